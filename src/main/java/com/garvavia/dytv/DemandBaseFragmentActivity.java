/*
 * Shows the top-level on-demand categories in a grid and opens DemandFragmentActivity for the
 * tapped one. onCreate shows the loading bar and starts two loads: an xUtils GET on
 * Configs.DianboList, and an InteractHttpUntils_3 task that answers through setDateOfDemend. Each
 * load stores its list in list_1 and posts a message to mHandler. On the UI thread, message 0
 * hides the bar and rebuilds the grid from list_1, and message 2 tints the layout and shows a
 * toast. Item clicks read list_1 by position, so the load that posts last decides what is shown
 * and tapped.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.adapter.LanmuAdpater;
import com.garvavia.app.Configs;
import com.garvavia.bean.DemendAllBean;
import com.garvavia.intface.DatedealDemenInface;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.garvavia.view.SyncHorizontalScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public final class DemandBaseFragmentActivity extends FragmentActivity implements DatedealDemenInface{
	/**
	 * Backs the grid; either network callback replaces it wholesale, and item clicks index it by
	 * position, so it must match the adapter last built by initView.
	 */
	private List<DemendAllBean> list_1;
	private GridView gridView;
	private TextView tv_title;
	private ImageButton img_btn;
	private LinearLayout bar, ll_news, fl_news;
	private List<String> strlist = new ArrayList<String>();// 用于存储线程中获取到的list内容
	private InteractHttpUntils_3 httpUntils;
	private String getUrl;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_lanmudatim);
		// Starts empty so the list is never null before a load completes.
		list_1 = new ArrayList<DemendAllBean>();
		findView();
		initData_base();
	}

	private void initLocalData() {
		getUrl = Configs.DianboList;
		list_1 = Parse.getDemen(Configs.getFilePath(getUrl));
	}

	public void initData_base() {
		HttpUtils http = new HttpUtils();
		// xUtils keeps the response to this request cached for 10000 ms (10 seconds), so a repeat
		// GET within that time can reuse it.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, Configs.DianboList,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// The bar stays visible until message 0 hides it.
						bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The grid is not touched here; message 0 makes mHandler hide the bar and
						// rebuild the grid from the list just stored.
						list_1 = Parse.getDemenMain(responseInfo.result);
						Message msg = mHandler.obtainMessage();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
		
		// Second, independent load whose result returns through setDateOfDemend tagged with
		// Configs.Demend_Code, so the grid may be rebuilt twice.
		httpUntils = new InteractHttpUntils_3(this, this, strlist,
				Configs.Demend_Code);
		httpUntils.execute("");
	}

	private void findView() {
		bar = (LinearLayout) findViewById(R.id.linelayoutbar);
		fl_news = (LinearLayout) findViewById(R.id.fl_news);
		img_btn = (ImageButton) findViewById(R.id.title_back);
		img_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_news = (LinearLayout) findViewById(R.id.ll_news);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		// Visible from the start, so progress shows before either request begins.
		bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a fresh adapter over the current list_1 on every call; gridView is looked up here, so
	 * it is only set after the first message 0.
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gv_lanmu);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		LanmuAdpater mAdapter = new LanmuAdpater(this, list_1);
		gridView.setAdapter(mAdapter);
	}

	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
	
			case 0:
				bar.setVisibility(View.GONE);
				initView();
				break;
			case 2:
				fl_news.setBackgroundColor(0xffe2e2e2);
				ShowToast.Showtoasts(DemandBaseFragmentActivity.this,
						"服务器有点懒，请稍后试试吧");
				break;
			}
			super.handleMessage(msg);
		}

	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(DemandBaseFragmentActivity.this,
					DemandFragmentActivity.class);
			// The same id goes into both the id and nodeId extras; DemandFragmentActivity reads id
			// and name.
			intent.putExtra("id", list_1.get(position).getId());
			intent.putExtra("nodeId", list_1.get(position).getId());
			intent.putExtra("name", list_1.get(position).getName());
			startActivity(intent);
		};
	};

	@Override
	public void setDateOfDemend(List<DemendAllBean> list, int code) {
		
		// Results tagged with any other code are ignored.
		if (code==Configs.Demend_Code) {
			// A null or empty list leaves list_1 unchanged and posts message 2 instead, so the
			// loading bar stays up while the toast appears.
			if (list!=null&&list.size()>0) {
			list_1 = list;
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			mHandler.sendMessage(msg);
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
		}
	}

}
