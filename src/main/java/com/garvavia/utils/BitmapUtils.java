/*
 * Loads drawable resources as bitmaps while keeping memory use low.
 */
package com.garvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class BitmapUtils {

	/** 以省内存的 RGB_565 读一张图片资源，做背景用 */
	public static Drawable readBitMap2Drawable(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops the alpha channel,
		// which fits opaque backgrounds.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
