/*
 * Stand-in for the ShareSDK sharing service, which is not rebuilt here: there is nothing to set
 * up; OnekeyShare shows what would be shared.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
