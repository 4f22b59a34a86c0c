/*
 * Shows a pull-to-refresh XListView whose header holds an auto-advancing ViewPager banner with a
 * dot per item and a title line. onCreate reads cached lists through Parse. onCreateView builds
 * the views and starts two InteractHttpUntils_3 requests: one fills the list through an inline
 * callback, and the other reports back through this class's SubjectInterFace methods to fill the
 * banner. Every callback and timer tick only posts a message, so view changes happen in the
 * handler. The timer is cancelled in onPause and recreated in onResume.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.adapter.InfoMainAdapter1;
import com.garvavia.adapter.TitleAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.SubjectBean;
import com.garvavia.core.opensorce.mylistview.XListView;
import com.garvavia.dytv.R;
import com.garvavia.intface.DateDealNewsProgram;
import com.garvavia.intface.SubjectInterFace;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 活动列表
 * */
public final class ZhuantiMainFragment extends Fragment implements
		SubjectInterFace, ViewPager.OnPageChangeListener {
	private XListView listView;
	private View view;
	private InfoMainAdapter1 adapter;
	/**
	 * Decides whether message 3 updates the existing adapter or creates and attaches a new one.
	 */
	private boolean adpatered = false;
	private boolean titled = false;
	private Context context;
	private ProgressBar bar;
	public ZhuantiMainFragment() {
		super();
	}
	private ViewPager pager;
	private ImageView last;
	/**
	 * Number of banner items; onPageSelected takes positions modulo this value to pick a dot and
	 * title.
	 */
	private int picSize;
	private Timer timer;
	/**
	 * Pager position that message 5 moves to before incrementing it; onPageSelected also resets it
	 * to the selected page.
	 */
	private int picIndex;
	private TimerTask task;
	/**
	 * Milliseconds between automatic banner advances; the first advance comes after 1000 ms.
	 */
	private static final int INTERNAL = 5 * 1000;
	private TitleAdapter titleAdapter;
	private TextView title;
	private LinearLayout pointLayout;
	private List<SubjectBean> titleList;
	private List<SubjectBean> mainlist;
	private List<String> strlist;
	private int picId = -1;
	private String getUrl;
	private FrameLayout fl_subject;
	private List<ChannelItem> getid1;
	private InteractHttpUntils_3 httpUntils;

	

	/**
	 * strlist must hold at least three entries, because index 1 and index 2 are read when building
	 * request paths.
	 */
	public ZhuantiMainFragment(Context context, List<String> strlist) {
		super();
		this.context = context;
		this.strlist = strlist;
		
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleList = new ArrayList<SubjectBean>();
		mainlist = new ArrayList<SubjectBean>();
		getid1=new ArrayList<ChannelItem>();
		// Done before initLocalData and initView, since initView inflates the banner header
		// through this context.
		if (context == null) {
			context = getActivity();
		}
		initLocalData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wsubject_main, null);
		// initView must run before either request, because the handler cases that take the replies
		// use listView, bar, pager and the point views.
		initView();
		initData();
		initData_main();
		
		return view;
	}

	private void initData() {
		httpUntils = new InteractHttpUntils_3(new DateDealNewsProgram() {
			
			@Override 
			public void setNewsPrograms(List<ChannelItem> newsPrograms,
					int code, int index) {
				// The reply replaces the list, and message 3 hands it to the handler for display.
				getid1 = newsPrograms;
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);
				
			}
		}, "2001", Configs.GetIdCode);
		httpUntils.execute();
	}
	private void initData_main() {
		String path = null;
		if (null != strlist && !"".equals(strlist)) {
			// Entry 2 of strlist is appended to Configs.ICON_URL; passing this registers the
			// fragment for the setTitle and setMain replies.
			path = Configs.ICON_URL+ strlist.get(2).trim();
			httpUntils = new InteractHttpUntils_3(context, this, path, Configs.MAINCODE);	
			httpUntils.execute(); 
		}
	}

	/***
	 * 获取本地数据
	 * */
	private void initLocalData() {
		if (strlist != null && !"".equals(strlist)) {
			// 画廊 
			getUrl = Configs.GyPic + picId + "&currpage=1&pageSize=5";
			// Configs.getFilePath maps the request URL to a local file, which Parse reads as the
			// cached gallery titles.
			titleList = Parse
					.getSubTitle(Configs.getFilePath(getUrl));

			// 专题列表
			getUrl = Configs.ICON_URL + strlist.get(1);
			// The cached topic list is read from the file mapped from Configs.ZtList.
			getUrl = Configs.ZtList;
			mainlist = Parse.getSubMain(Configs
					.getFilePath(getUrl));
		}
	}
	/***
	 * 初始化view
	 */
	private void initView() {
		fl_subject = (FrameLayout) view.findViewById(R.id.fl_subject);
		bar = (ProgressBar) view.findViewById(R.id.bar);
		listView = (XListView) view.findViewById(R.id.subject_list);		
		// Only pull-to-refresh is offered; loading more on scroll is off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(listViewListener);
		View header = LayoutInflater.from(context).inflate(
				R.layout.wsubject_main_scroll, null);
		pager = (ViewPager) header.findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pointLayout = (LinearLayout) header.findViewById(R.id.points);
		title = (TextView) header.findViewById(R.id.title);
		// The header is fixed at 350 pixels high and needs AbsListView.LayoutParams because it
		// lives inside a list.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 350));
		listView.addHeaderView(header);
	}
	private void initTitleView() {
		if (mainlist != null) {
			// The banner pages come from mainlist, the setMain data.
			titleAdapter = new TitleAdapter(mainlist, context);
			pager.setAdapter(titleAdapter);
			picSize = mainlist.size();
			picIndex = 0;
			handlePoints();
			// A repeated setMain reply stops the old timer first, so two timers never advance the
			// pager together.
			if (timer != null && task != null) {
				timer.cancel();
				task.cancel();
			}
			// 定时滚动
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, INTERNAL);
		}
	}
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Refreshing only re-requests the banner data, and onLoad closes the refresh header
			// right away instead of waiting for the reply.
			initData_main();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			onLoad();
		}
	};

	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * 轮播第一个
	 */
	private void handlePoints() {
		if (mainlist != null && mainlist.size() > 0) {
			title.setText(mainlist.get(0).getName().trim());
			// 更新轮播点
			// 首先，清楚所有的数据
			if (pointLayout.getChildCount() > 0) {
				// Old dots are removed so a rebuilt banner shows exactly one dot per item.
				pointLayout.removeAllViews();
			}
			// 添加改变后的数据
			for (int i = 0; i < mainlist.size(); i++) {
				ImageView p = new ImageView(context);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pa.setMargins(10, 0, 10, 3);
				p.setLayoutParams(pa);
				p.setImageResource(R.drawable.point_light);
				pointLayout.addView(p, i);
			}
			// last tracks the highlighted dot so onPageSelected can dim it before lighting the
			// next one.
			last = (ImageView) pointLayout.getChildAt(0);
			last.setImageResource(R.drawable.point);
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TitleManager.getInstance().changeTitle("活动");
		// The timer is restarted only after the banner has moved at least once; before that,
		// initTitleView starts it.
		if (picIndex > 0) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, INTERNAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null && task != null) {
			task.cancel();
			timer.cancel();
		}
		// Clearing both fields lets initTitleView skip cancelling an already stopped timer.
		task = null;
		timer = null;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mainlist != null && mainlist.size() > 0) {
			last.setImageResource(R.drawable.point_light);
			((ImageView) pointLayout.getChildAt(position % picSize))
					.setImageResource(R.drawable.point);
			// Example: with picSize 4, position 6 lights dot 2 and shows the name of item 2.
			title.setText(mainlist.get(position % picSize).getName().trim());
			last = (ImageView) pointLayout.getChildAt(position % picSize);
			picIndex = position;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				
				initTitleView();				
				break;
			case 3:
				if(getid1!=null&&getid1.toString()!=""&&getid1.toString()!="[]"){
					if (adpatered) {
						adapter.setList(getid1);
						adapter.notifyDataSetChanged();
					} else {  
						adapter = new InfoMainAdapter1(context, getid1,"zhuanti");
						listView.setAdapter(adapter);
						listView.setVisibility(View.VISIBLE);
						bar.setVisibility(View.GONE);
					}
				}
				break;
			case 5:
				// Moves to the current picIndex, then increments it for the next tick.
				pager.setCurrentItem(picIndex++, true);
				break;
			case 6:
				// msg.obj carries the request code; only a failed MAINCODE request greys the
				// background, hides the spinner and shows the toast.
				int code = (Integer)msg.obj;
				if(code == Configs.MAINCODE) {
					fl_subject.setBackgroundColor(0xffe2e2e2);
					bar.setVisibility(View.GONE);
					ShowToast.Showtoasts(context, "服务器有点懒，请稍后试试吧");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts message 5 and lets the handler move the
	 * pager.
	 */
	private class MTask extends TimerTask {

		@Override
		public void run() {
			Message m = handler.obtainMessage(5);
			handler.sendMessage(m);
		}

	}

	@Override
	public void setTitle(List<SubjectBean> titleList, int code) {
		// A null or empty reply is reported as message 6 together with its request code.
		if(titleList != null && titleList.size() > 0){
			this.titleList = titleList;
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setMain(List<SubjectBean> mainList, int code) {
		// A non-empty reply replaces mainlist, and message 2 rebuilds the banner and restarts its
		// timer.
		if(mainList != null && mainList.size() > 0){
			this.mainlist = mainList;
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

}
