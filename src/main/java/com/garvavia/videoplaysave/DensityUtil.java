/*
 * Converts dp to pixels and gives the screen's width and height in pixels.
 */
package com.garvavia.videoplaysave;

import android.content.Context;

/**
 * dp 与像素的换算，屏幕的宽高
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	// 屏幕宽度（像素）
	public static int getWidthInPx(Context context) {
		// The width follows the current orientation, so width and height swap when the device
		// turns.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// 屏幕高度（像素）
	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
