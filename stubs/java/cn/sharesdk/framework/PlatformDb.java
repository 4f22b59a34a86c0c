/*
 * Stand-in for the account data of a ShareSDK platform: no third-party account is signed in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserName() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}
}
