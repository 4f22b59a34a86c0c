/*
 * Stand-in for the ShareSDK share panel that the framework's Go2Util.goShareActivity opens: the
 * sharing service is not rebuilt here, so the page shows what would be shared (the Bundle extra
 * "extra": title, content, content_url, pic_url) and sends nothing.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extra = getIntent().getBundleExtra("extra");
		if (extra == null) {
			extra = new Bundle();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		add(layout, "分享");
		add(layout, extra.getString("title", ""));
		add(layout, extra.getString("content", ""));
		add(layout, extra.getString("content_url", ""));
		add(layout, extra.getString("pic_url", ""));
		add(layout, "分享服务未接入，没有发送任何内容");
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}

	private void add(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(0xff333333);
		view.setPadding(0, 10, 0, 10);
		layout.addView(view);
	}
}
