/*
 * Shows the items of one on-demand category, chosen by the id and name extras, in a grid and opens
 * DemandPlayActivity for the tapped item. onCreate reads the extras first, because findView sets
 * the title from the name and both loads build on the id. initLocalData parses a cached copy of
 * the page-1, 20-item list into list. An InteractHttpUntils_3 task then fetches the list and
 * reports through a PhotoInterFace callback. A non-empty result replaces list and posts message 1,
 * on which mHandler builds the adapter on the UI thread.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.adapter.DemandAdpater;
import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.intface.PhotoInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public final class DemandFragmentActivity extends Activity implements
		DateDealMainJsonInterFace {

	private List<MainJsonBean> list;
	private GridView gridView;
	private TextView tv_title;
	private String id, nametitle;
	private DemandAdpater mAdapter;
	private InteractHttpUntils_3 httpUntils;
	private ImageButton tv_back;
	private String getUrl;

	private View view;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xinwenlianbo);
		id = getIntent().getStringExtra("id");
		nametitle = getIntent().getStringExtra("name");
		list = new ArrayList<MainJsonBean>();
		findView();
		initLocalData();
		initData_base();
	}

	private void findView() {
		gridView = (GridView) findViewById(R.id.gv_demand);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back = (ImageButton) findViewById(R.id.title_back);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText(nametitle);
	}

	private void initLocalData() {
		// Example: id 12 gives Configs.GyChildList + "12&currpage=1&pageSize=20";
		// Configs.getFilePath turns that string into the cached file's path.
		getUrl = Configs.GyChildList + id + "&currpage=1&pageSize=20";
		// Whatever Parse reads from that file replaces the empty list; the grid gets no adapter
		// until message 1 arrives.
		list = Parse.getMainJson(Configs.getFilePath(getUrl));
	}

	public void initData_base() {

		// The callback filters on Configs.DianboCode, the same code passed as this task's last
		// argument.
		httpUntils = new InteractHttpUntils_3(this, new PhotoInterFace() {

			@Override
			public void setPhoto(List<MainJsonBean> mainJsonBeans, int code) {
				if (code == Configs.DianboCode) {
					if (mainJsonBeans != null && mainJsonBeans.size() > 0) {
						// Only a non-empty result replaces list, so an empty or null load keeps
						// the locally parsed one.
						list = mainJsonBeans;
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}

			}

		}, id, Configs.DianboCode);

		httpUntils.execute("");
	}

	/**
	 * Created during construction on the UI thread, so handleMessage runs there; only what 1
	 * touches the grid, while 0, 4 and 5 each show a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;

			case 0:
				ShowToast.Showtoasts(DemandFragmentActivity.this, "更新失败");
				break;
			case 4:
				ShowToast.Showtoasts(DemandFragmentActivity.this,
						"服务器有点懒，请稍后试试吧");
				break;
			case 5:
				ShowToast.Showtoasts(DemandFragmentActivity.this, "没有更多了");
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initView() {
		// A new adapter is built on each call, bound to the list instance current at that moment.
		mAdapter = new DemandAdpater(this, list);
		gridView.setAdapter(mAdapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guards the empty case; with items present, position indexes the same list the
			// adapter was built from.
			if (list.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(DemandFragmentActivity.this,
						DemandPlayActivity.class);
				intent.putExtra("newsId", list.get(position).getId());
				// newsId carries the item's id and nodeId its node id for DemandPlayActivity.
				intent.putExtra("nodeId", list.get(position).getNodeid());
				startActivity(intent);
			} else {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(DemandFragmentActivity.this, "暂无新闻，请稍后重试", 1)
						.show();
			}
		};
	};

	/**
	 * Returns null and ignores its arguments; this screen's data arrives through the
	 * PhotoInterFace callback instead.
	 */
	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code,
			int biaozhi) {
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
		return null;
	}

}
