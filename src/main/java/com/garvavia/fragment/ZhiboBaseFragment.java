/*
 * Shows a list of LeftProgramBean entries in a ListView through ZhiboInfoAdapter, and opens a
 * different activity when an entry is tapped, chosen by matching the entry's name against fixed
 * labels. onCreateView inflates the layout, fills in a missing context or list, wires the views
 * and then attaches the adapter. onCreate and onResume both set the shared TitleManager title, and
 * onResume also reports the page to StatService.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.garvavia.adapter.ZhiboInfoAdapter;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.dytv.DemandBaseFragmentActivity;
import com.garvavia.dytv.DemandFragmentActivity;
import com.garvavia.dytv.JingPinLanmuFragmentActivity;
import com.garvavia.dytv.JujiBaseFragmentActivity;
import com.garvavia.dytv.Live_DianshiActivity;
import com.garvavia.dytv.Live_GuangboActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.TVShowFragmentActivity;
import com.garvavia.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

public final class ZhiboBaseFragment extends Fragment {
	/**
	 * Both the adapter and the click handler read this one list, so a tapped position indexes
	 * straight into it.
	 */
	private List<LeftProgramBean> strlist;
	private ListView listView;
	private View view;
	private ProgressBar bar;
	private Context context;
	public ZhiboBaseFragment() {
		super();
	}

	/**
	 * The no-argument constructor leaves context and strlist null; onCreateView then falls back to
	 * the host activity and an empty list.
	 */
	public ZhiboBaseFragment(Context context, List<LeftProgramBean> list) {
		super();
		this.context = context;
		this.strlist = list;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume sets the title again, so it is restored after another screen has changed the
		// shared TitleManager title.
		TitleManager.getInstance().changeTitle("直播");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this fragment as a visible page to the Baidu statistics service.
		StatService.onResume(this); 
		TitleManager.getInstance().changeTitle("直播");
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root gets no layout parameters from the
		// container until the fragment manager attaches it.
		view = inflater.inflate(R.layout.zhibolive, null);
		if (context == null) {
			context = getActivity();
		}
		if (strlist == null) {
			strlist = new ArrayList<LeftProgramBean>();
		}
		// findView must run first, because initdata sets the adapter on the listView field that
		// findView assigns.
		findView();
		initdata();
		return view;
	}

	private void initdata() {
		ZhiboInfoAdapter adapter = new ZhiboInfoAdapter(context, strlist);
		listView.setAdapter(adapter);
	}

	private void findView() {
		bar = (ProgressBar) view.findViewById(R.id.bar);
		// The list is shown straight from the supplied data with no loading step, so the progress
		// bar is hidden at once.
		bar.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.lv_directory_list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header view is added, so position maps directly to strlist; a name that
				// matches none of the labels below does nothing.
				String name = strlist.get(position).getName();
				if (name.equals("广播直播")) {
					Intent istents=new Intent();
					istents.setClass(getActivity(), Live_GuangboActivity.class);
					context.startActivity(istents);
				}else if (name.equals("电视直播")) {
					Intent istents=new Intent();
					istents.setClass(getActivity(), Live_DianshiActivity.class);
					context.startActivity(istents);
				}else if(name.equals("新闻联播")){
					Intent istents=new Intent();
					istents.setClass(context,
							DemandFragmentActivity.class);
					// The target activity receives a fixed id and a display name as string extras.
					istents.putExtra("id","2685");
					istents.putExtra("name", "新闻联播");
					context.startActivity(istents);
				}else if(name.equals("行风热线")){
					Intent istents=new Intent();
					istents.setClass(context,
							DemandFragmentActivity.class);
					istents.putExtra("id", "2883");
					istents.putExtra("name", "行风热线");					
					context.startActivity(istents); 
				}else if(name.equals("精彩剧集")){
					Intent istents=new Intent();
					istents.setClass(context,
							 JujiBaseFragmentActivity.class);
					istents.putExtra("name", "精彩剧集");
					context.startActivity(istents);
				}else if(name.equals("栏目点播")){
					Intent istents=new Intent();
					istents.setClass(context,
							 DemandBaseFragmentActivity.class);
					istents.putExtra("id", "3233");
					istents.putExtra("name", "栏目点播");
					context.startActivity(istents);
				}else if(name.equals("精品栏目")){
					Intent istents=new Intent();
					istents.setClass(context,
							 JingPinLanmuFragmentActivity.class);
					istents.putExtra("name", "精品栏目");
					context.startActivity(istents);
				}else if(name.equals("首播剧场")){
					Intent istents=new Intent();
					istents.setClass(context,
							 TVShowFragmentActivity.class);
					// Only this branch passes data from the tapped entry itself: its menu URL,
					// under the key "str".
					istents.putExtra("str", strlist.get(position).getMenuUrl()); 
					istents.putExtra("name", "首播剧场");
					context.startActivity(istents);
				}
			}  
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};
}
