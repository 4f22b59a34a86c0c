/*
 * Reports the current connection as a number: 1 for Wi-Fi, 2 for any other connected network, and
 * 3 when there is no active network or it is not connected.
 */
package com.garvavia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：1 为 WIFI，2 为其他网络，3 为没有网络
 */
public class NetWorkState {

	public static int getState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 3;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
