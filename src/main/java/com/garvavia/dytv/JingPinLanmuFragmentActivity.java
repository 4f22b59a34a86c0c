/*
 * Shows a grid of programme columns fetched from the URL that listUrl returns, titled by the name
 * extra. onCreate sends an xUtils GET request. On success, Parse.getDemenMain turns the reply into
 * the list field, the loading bar is hidden and LanmuAdpater fills the grid. Tapping a cell opens
 * DemandFragmentActivity with that column's id and name. Subclasses change only listUrl.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garvavia.adapter.LanmuAdpater;
import com.garvavia.app.Configs;
import com.garvavia.bean.DemendAllBean;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 精品栏目（extra name 为标题）：Dianbo_jingPin 的栏目，点开看栏目的节目（DemandFragmentActivity）
 */
public class JingPinLanmuFragmentActivity extends FragmentActivity {
	/**
	 * This is null until a reply parses. The grid has no adapter before then, so no click can
	 * index it early.
	 */
	private List<DemendAllBean> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling this after super.onCreate still works because it comes before setContentView,
		// which is the order that matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_lanmudatim);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final GridView gridView = (GridView) findViewById(R.id.gv_lanmu);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JingPinLanmuFragmentActivity.this, DemandFragmentActivity.class);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("name", list.get(position).getName());
				startActivity(intent);
			}
		});
		new HttpUtils().send(HttpRequest.HttpMethod.GET, listUrl(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading bar is hidden on both success and failure.
				findViewById(R.id.linelayoutbar).setVisibility(View.GONE);
				list = Parse.getDemenMain(responseInfo.result);
				// A null result from the parser means the reply could not be read; it gets the
				// same toast as a network failure.
				if (list != null) {
					gridView.setAdapter(new LanmuAdpater(JingPinLanmuFragmentActivity.this, list));
				} else {
					ShowToast.Showtoasts(JingPinLanmuFragmentActivity.this, "服务器有点懒，请稍后试试吧");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				findViewById(R.id.linelayoutbar).setVisibility(View.GONE);
				ShowToast.Showtoasts(JingPinLanmuFragmentActivity.this, "服务器有点懒，请稍后试试吧");
			}
		});
	}

	/** 栏目列表的地址 */
	protected String listUrl() {
		// JujiBaseFragmentActivity overrides this. onCreate reads it once, when it sends the
		// request.
		return Configs.Dianbo_jingPin;
	}
}
