/*
 * Stand-in for the framework's Baidu location library: Baidu's location service is not rebuilt
 * here, so no place is ever found. getLocation answers at once that locating failed; Variable.LAT,
 * LNG and LOCATION_PROVINCE_NAME keep what they hold (empty).
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

public class LocationUtil {

	public static void getLocation(Context context, CurrentLocationListener listener) {
		listener.onReceiveLocationFail();
	}
}
