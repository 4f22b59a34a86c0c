/*
 * Shows the logged-in user's browsing history. onCreate requests it from getHistoryUrl with the
 * URL-encoded username. setMainJsonBean then turns each returned bean into a two-line row with the
 * name above the publish time. The empty text reports either a failed load or, after a successful
 * but empty reply, that there is no history.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近浏览：登录用户看过的节目（Configs.getHistoryUrl + 用户名），名称和时间
 */
public class HistoryActivity extends Activity implements DateDealMainJsonInterFace {

	private ListView listView;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list);
		((TextView) findViewById(R.id.me_title)).setText(R.string.me_history);
		listView = (ListView) findViewById(R.id.me_list);
		empty = (TextView) findViewById(R.id.me_empty);
		listView.setEmptyView(empty);
		// With no saved username, the request is sent with an empty name.
		String user = getSharedPreferences(Configs.PREFERENCES_NAME, MODE_PRIVATE).getString("username", "");
		new InteractHttpUntils_3(this, this, Configs.getHistoryUrl + Uri.encode(user), Configs.Histroy, 0).execute("");
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag) {
		// A null list means the request failed. An empty list still reaches the adapter, and the
		// no-history text is shown.
		if (list == null) {
			empty.setText(R.string.me_failed);
			return null;
		}
		empty.setText(R.string.me_no_history);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (MainJsonBean bean : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", bean.getName());
			row.put("time", bean.getPubtime());
			rows.add(row);
		}
		// simple_list_item_2 pairs the keys with the ids in order: name goes to text1 and time to
		// text2.
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int flag) {
		return null;
	}
}
