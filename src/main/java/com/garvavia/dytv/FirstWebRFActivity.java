/*
 * Opens the url extra in a WebView with JavaScript enabled, under a heading taken from the title
 * extra.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 首页快捷入口打开的网页：标题为 title，网页为 url
 */
public class FirstWebRFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstweb);
		((TextView) findViewById(R.id.tv_web_title)).setText(getIntent()
				.getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.wv_first);
		// WebView disables JavaScript by default, so it has to be switched on here.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
