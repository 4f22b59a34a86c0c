/*
 * Application subclass that starts push messaging at launch and holds app-wide state: a static
 * self-reference set in onCreate, a shared WebView, a list of integers, a URL, and the signed-in
 * sharing platform, whose user name it copies into Configs.UserName.
 */
package com.garvavia.app;

import android.app.Application;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

public class JNApplication extends com.zenbefen.android.factory.base.BaseApplication {
	private static JNApplication instance;
	private WebView webview;
	private List<Integer> shanchuList = new ArrayList<Integer>();
	private static String url;

	private static Platform pluserinfo;

	@Override
	public void onCreate() {

		super.onCreate();
		// getContext returns null until this line has run.
		instance = (JNApplication) this.getApplicationContext();
		JPushInterface.setDebugMode(true);

		JPushInterface.init(this);
	}

	public WebView getWebview() {
		return webview;
	}

	public void setWebview(WebView webview) {
		this.webview = webview;
	}

	public List<Integer> getShanchuList() {
		return shanchuList;
	}

	public void setShanchuList(List<Integer> shanchuList) {
		this.shanchuList = shanchuList;
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		JNApplication.url = url;
	}

	public static Platform getPluserinfo() {
		return pluserinfo;
	}

	public static void setPluserinfo(Platform pluserinfo) {
		JNApplication.pluserinfo = pluserinfo;
		// The platform is stored before its name is read, so a null argument is kept and then
		// throws NullPointerException here.
		Configs.UserName =  pluserinfo.getDb().getUserName();
	}
	
	public static JNApplication getContext() {
		return instance;
	}

}
