/*
 * Lists the programme columns under one menu path and opens DemandFragmentActivity for the column
 * tapped. The path is cut from the "str" extra and appended to Configs.IndexList. The reply is
 * parsed into the list field, whose names feed the ListView, so rows and list positions share one
 * order. A progress bar stays visible until the request ends, whether it succeeds or fails.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelItem;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首播剧场：extra str 为菜单地址（"APPURL:n,路径"），路径下的栏目（与首页的电视栏目同一地址），点开看栏目的节目
 */
public class TVShowFragmentActivity extends FragmentActivity {
	/**
	 * Null until the reply is parsed; taps can only happen after the adapter has been built from
	 * it.
	 */
	private List<ChannelItem> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_fragment);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView listView = (ListView) findViewById(R.id.lv_directory_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TVShowFragmentActivity.this, DemandFragmentActivity.class);
				intent.putExtra("id", String.valueOf(list.get(position).getId()));
				intent.putExtra("name", list.get(position).getName());
				startActivity(intent);
			}
		});
		// The extra must contain a comma; only the text between the first and second comma is
		// used, so "APPURL:3,a/b" gives "a/b".
		String path = getIntent().getStringExtra("str").split(",")[1];
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Configs.IndexList + path, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The bar is hidden on both success and failure.
				findViewById(R.id.bar).setVisibility(View.GONE);
				list = Parse.getTVProgrom(responseInfo.result);
				// A null parse result is treated the same as a failed request.
				if (list == null) {
					ShowToast.Showtoasts(TVShowFragmentActivity.this, "服务器有点懒，请稍后试试吧");
					return;
				}
				List<String> names = new ArrayList<String>();
				for (ChannelItem item : list) {
					names.add(item.getName());
				}
				listView.setAdapter(new ArrayAdapter<String>(TVShowFragmentActivity.this,
						android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				findViewById(R.id.bar).setVisibility(View.GONE);
				ShowToast.Showtoasts(TVShowFragmentActivity.this, "服务器有点懒，请稍后试试吧");
			}
		});
	}
}
