/*
 * Shows on-demand film items in a grid. The cached reply for the same URL is parsed first so the
 * grid fills at once, then a fresh request replaces the data when it returns a non-empty list.
 * Tapping an item opens ShowDetailVideoMainActivity with that bean.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvavia.adapter.FirstLeftProgramGridView;
import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.garvavia.videoplaysave.ShowDetailVideoMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 睛彩影城：点播（Demend_Code）的影视节目。先显示缓存，再显示服务器的；点一项播放它的播放列表
 */
public class YingshiDemandActivity extends Activity implements
		DateDealMainJsonInterFace {

	private String url = Configs.getRecommDateUrl + Configs.Demend_Code;
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private FirstLeftProgramGridView adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingshi_demand);
		// The same url goes to InteractHttpUntils_3, whose get() writes the reply to
		// Configs.getFilePath of it, so the next start finds that reply here.
		List<MainJsonBean> cached = Parse.getMainJson(Configs.getFilePath(url));
		if (cached != null) {
			list = cached;
		}
		adapter = new FirstLeftProgramGridView(this, list);
		GridView gridView = (GridView) findViewById(R.id.gv_yingshi);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YingshiDemandActivity.this,
						ShowDetailVideoMainActivity.class);
				// list is replaced together with adapter.setData, so the tapped position always
				// indexes the data being shown.
				intent.putExtra("newsbean", list.get(position));
				startActivity(intent);
			}
		});
		new InteractHttpUntils_3(this, this, url, Configs.Demend_Code, 0)
				.execute();
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean,
			int code, int biaozhi) {
		// A null or empty reply keeps whatever is shown, cached data included, and only shows a
		// toast.
		if (mainbean != null && mainbean.size() > 0) {
			list = mainbean;
			adapter.setData(list);
		} else {
			ShowToast.Showtoasts(this, "服务器有点懒，请稍后再试");
		}
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
		return null;
	}
}
