/*
 * Shows the "my collection" screen in the shared me_list layout: it sets the title and the empty
 * text and makes that text the list's empty view, and never attaches an adapter.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 我的收藏。播放页的收藏按钮（collection()）什么也不存，所以列表总是空的
 */
public class CollectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call has to come before setContentView, or Android rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list);
		((TextView) findViewById(R.id.me_title)).setText(R.string.me_collect);
		TextView empty = (TextView) findViewById(R.id.me_empty);
		empty.setText(R.string.me_no_collect);
		((ListView) findViewById(R.id.me_list)).setEmptyView(empty);
	}
}
