/*
 * Reads and sets the brightness of a single activity window, on a scale from 0 to 255, without
 * changing the system setting.
 */
package com.garvavia.videoplaysave;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 播放界面的亮度，0 到 255，只改本窗口
 */
public class LightnessController {

	/** 本窗口的亮度，没设过时为系统亮度 */
	public static int getLightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value, such as -1, means the window follows the system brightness.
		if (brightness >= 0) {
			return (int) (brightness * 255);
		}
		// Falls back to 255 when the system setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** 设本窗口的亮度，超出 1 到 255 的取边界 */
	public static void setLightness(Activity activity, int lightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// The value is clamped to the range 1 to 255 and then scaled to 0 to 1: 300 becomes 1.0,
		// and 0 becomes 1/255, so the window is never fully dark.
		params.screenBrightness = Math.max(1, Math.min(255, lightness)) / 255f;
		activity.getWindow().setAttributes(params);
	}
}
