/*
 * Stand-in for the JPush push service, which is not rebuilt here: it takes the calls that
 * JNApplication makes and registers nothing, so no push message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			android.util.Log.d("JPushInterface", "push stand-in: nothing is registered");
		}
	}
}
