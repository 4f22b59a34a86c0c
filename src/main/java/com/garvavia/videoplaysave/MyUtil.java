/*
 * Locks the screen orientation of an activity or releases the lock.
 */
package com.garvavia.videoplaysave;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * 锁屏：锁住时屏幕方向固定为当前方向，解锁后随传感器
 */
public class MyUtil {

	public void setScreenLock(Activity activity, boolean lock) {
		if (!lock) {
			// Unlocking hands the orientation choice back to the system.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
