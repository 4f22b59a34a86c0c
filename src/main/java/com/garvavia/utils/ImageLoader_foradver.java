/*
 * Loads images like ImageLoader and provides a helper that gives a bitmap rounded corners.
 */
package com.garvavia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 加载头像：ImageLoader 取图，toRoundCorner 处理成圆角
 */
public class ImageLoader_foradver extends ImageLoader {

	public ImageLoader_foradver(Activity activity) {
		super(activity);
	}

	/** 圆角图片，pixels 为圆角半径；bitmap 为 null 时返回 null */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Draws the rounded shape first as an opaque mask; its radius is pixels in both x and y.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the mask is drawn, so anything outside the
		// rounded rectangle becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
