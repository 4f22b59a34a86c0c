/*
 * Stand-in for a ShareSDK sign-in platform (a third-party account), which is not rebuilt here:
 * nobody signs in through it, so its account data is empty.
 */
package cn.sharesdk.framework;

public class Platform {

	private final PlatformDb db = new PlatformDb();

	public PlatformDb getDb() {
		return db;
	}
}
