/*
 * Shows one web page full screen by loading the "url" extra into the mainback layout's WebView,
 * with JavaScript turned on.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用页（NewWebActivity）里点开的链接：整页显示 url，页内的链接也在这里打开
 */
public class AppDetialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainback);
		WebView webView = (WebView) findViewById(R.id.mywebview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps taps on links inside this WebView instead of handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
