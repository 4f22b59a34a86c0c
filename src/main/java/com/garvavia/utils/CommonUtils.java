package com.garvavia.utils;

/**
 * 防止连续点击
 */
public class CommonUtils {

	private static long lastClickTime;

	/** 离上次点击不到半秒时为 true（这次点击不算） */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
