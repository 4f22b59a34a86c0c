/*
 * Stand-in for ShareSDK's one-key share panel, which is not rebuilt here (no third-party platform
 * can be reached): show() opens a dialog with what would be shared.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {

	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;

	/**
	 * Does nothing here; in ShareSDK it turns off SSO sign-in.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		StringBuilder message = new StringBuilder();
		for (String part : new String[] { text, url, imageUrl, site, siteUrl }) {
			if (part != null && part.length() > 0) {
				message.append(part).append('\n');
			}
		}
		new AlertDialog.Builder(context).setTitle("分享：" + title).setMessage(message.toString().trim())
				.setPositiveButton("关闭", null).show();
	}
}
