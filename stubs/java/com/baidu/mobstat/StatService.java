/*
 * Stand-in for Baidu Mobile Statistics, which is not rebuilt here: page visits are not counted.
 */
package com.baidu.mobstat;

import android.support.v4.app.Fragment;

public class StatService {

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
