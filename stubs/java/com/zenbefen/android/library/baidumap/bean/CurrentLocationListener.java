/*
 * Part of the stand-in for the framework's Baidu location library (Baidu's location service is not
 * rebuilt here): what LocationUtil tells its caller.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

public interface CurrentLocationListener {

	void onReceiveLocationSuccess(BDLocation location);

	void onReceiveLocationFail();
}
