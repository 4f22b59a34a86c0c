/*
 * Filters out repeated taps.
 */
package com.garvavia.utils;

/**
 * 点击相关的工具
 */
public class CommonUtils {

	private static long lastClickTime;

	// 距上一次点击不到 1 秒，算作连续点击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		// The time is only recorded when a click is accepted, so taps at 0, 600 and 1100 ms give
		// false, true and false.
		lastClickTime = time;
		return false;
	}
}
