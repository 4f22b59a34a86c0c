/*
 * Shows the web page from the "url" extra in a WebView with JavaScript turned on, and takes its
 * title from the "biaoshi" extra.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 旧首页的投票（biaoshi 12）、报名（13）、问卷（14）网页，地址为 "url"
 */
public class WebRFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_rf);
		// Title choice: "12" gives 投票, "13" gives 报名, and any other value, null included, gives
		// 问卷.
		String biaoshi = getIntent().getStringExtra("biaoshi");
		((TextView) findViewById(R.id.web_title)).setText(
				"12".equals(biaoshi) ? "投票" : "13".equals(biaoshi) ? "报名" : "问卷");
		WebView webView = (WebView) findViewById(R.id.web_rf);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, tapped links would open outside the app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
