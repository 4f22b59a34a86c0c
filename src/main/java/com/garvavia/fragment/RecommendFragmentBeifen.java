/*
 * Builds a home screen with an auto-advancing headline carousel above a paged news list, first
 * from cached files and then from the network. The constructor keeps the caller's channel names
 * after dropping the first one, and onCreate turns them into cached channel ids, news rows and
 * headlines. Each onCreateView wires the views and starts two requests: the base request yields
 * channel ids, whose callback posts message 0 to fetch the first news page, and that callback
 * posts message 1 to bind the list. A separate headline request posts message 4, which rebuilds
 * the carousel and starts a timer whose ticks (message 5) turn the pager. Network callbacks hand
 * results to the UI only through the shared handler, and empty results post message 3 to hide the
 * loading bar and show a toast.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.adapter.CopyOfTuijianAdpater;
import com.garvavia.adapter.TitleShouYeAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.BaseJsonBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.core.opensorce.mylistview.XListView;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;
import com.garvavia.dytv.ShowDtailOfNewsVideoActiviy;
import com.garvavia.dytv.WebRFActivity;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.garvavia.videoplaysave.FullScreenVideoView;
import com.garvavia.videoplaysave.ShowDetailVideoMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻fragment
 * 
 * */
public final class RecommendFragmentBeifen extends Fragment implements Runnable,
		View.OnClickListener, DateDealMainJsonInterFace,ViewPager.OnPageChangeListener{

	// 标识
	public final static int BASEJSON = 11;
	/**
	 * BASEJSON and MAINJSON are the tags passed to InteractHttpUntils_3 and checked in the
	 * callbacks to tell a base (channel id) response from a news-page response.
	 */
	public final static int MAINJSON = 12;

	private InteractHttpUntils_3 untils;
	private View view;
	private Context context;

	// 首页list
	private List<MainJsonBean> list;

	/**
	 * Filled by initLocalData with the cached news rows of every cached channel id, in id order.
	 */
	private List<MainJsonBean> mainjsonlist = new ArrayList<MainJsonBean>();
	private List<MainJsonBean> titleList;

	// ######--------XListView---------#######
	private XListView xlistview;
	private CopyOfTuijianAdpater adpater;

	/**
	 * Page numbers start at 1; pull-to-refresh resets to 1 and load-more increments before
	 * requesting.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	private List<String> strlist;
	/**
	 * Starts with ids read from cache and is replaced wholesale by the ids from the base response
	 * in setBaseJsonBean.
	 */
	private List<String> idlist = new ArrayList<String>();
	private String getUrl;

	private LinearLayout bar;

	int count = 1;
	
	private boolean adpatered = false;

	// #########------滚动广告条------#########
	private ViewPager pager;
	private ImageView last;
	private TitleShouYeAdapter titleAdapter;
	private LinearLayout pointLayout;
	private int picIndex;
	private int picSize;
	private static final int INTERNAL = 5000;
	private Timer timer;
	private TimerTask task;
	private TextView title;

	// 播放条目视频
	private FullScreenVideoView videoScreen;
	/**
	 * False until the first headline set creates the pager adapter; after that, reloads only swap
	 * the adapter's list.
	 */
	private boolean titled = false;

	// 弹出图层
	LayoutInflater layout_menu ;
	public RecommendFragmentBeifen() {
	}

	/**
	 * context comes from the constructor. When the no-argument constructor is used, onCreate takes
	 * it from the host activity.
	 */
	public RecommendFragmentBeifen(Context context, List<String> list) {

		// The caller's list is shortened in place and kept as strlist; for example ["a","b","c"]
		// becomes ["b","c"]. An empty list throws from get(0).
		this.context = context;
		
		// 移除第一项
		if(list.remove(list.get(0))){
			this.strlist = list;
		}

	}
	
	public RecommendFragmentBeifen(Context context) {
		this.context = context;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null when the no-argument constructor was used, so the host activity serves as context.
		if (context == null) {
			context = getActivity();
		}

		list = new ArrayList<MainJsonBean>();
		titleList = new ArrayList<MainJsonBean>();

		// Reads cache only when strlist was set, so a fragment built without a channel list starts
		// with empty lists.
		initLocalData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context ctx = new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme);

		// 使用带主题的 inflater
		LayoutInflater mLayoutInflater = inflater.cloneInContext(ctx);
		// The view is inflated once and reused when the fragment's view is recreated.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.activity_ptr_list_fragment, null);
		}

		// 设置title
		TitleManager.getInstance().changeTitle("首页");
		
		// A reused view can still be attached to its old container, and a View with a parent
		// cannot be added again, so it is detached first.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}

		// initView must run before the loads because the handler cases use bar, xlistview and
		// pager, which it looks up.
		initView();
		initData_base();
		initData_title();

		return view;
	}

	private void initLocalData() {

		if (strlist != null) {

			for (int i = 0; i < strlist.size(); i++) {

				// For each channel name the cached file for its index URL is parsed, and the id of
				// the first base entry is kept.
				getUrl = Configs.IndexList + strlist.get(i).trim();

				List<BaseJsonBean> mainlist = Parse.getBase(Configs
						.getFilePath(getUrl.trim()));

				if (mainlist != null && mainlist.size() > 0) {

					idlist.add(mainlist.get(0).getId());
				}
			}

			if (idlist != null && idlist.size() > 0) {

				for (int i = 0; i < idlist.size(); i++) {

					// Example: id "7" with page 1 and size 20 gives getIndexList +
					// "7&currpage=1&pageSize=20".
					getUrl = Configs.getIndexList + idlist.get(i).trim()
							+ "&currpage=" + currentPage + "&pageSize="
							+ pageSize;
					System.out.println("getUrl" + getUrl);
					List<MainJsonBean> mainlist = Parse.getMainJson(Configs
							.getFilePath(getUrl.trim()));

					if (mainlist != null) {
						mainjsonlist.addAll(mainlist);
					}
				}

			}

			// 标题本地数据
			getUrl = Configs.IndexPic.trim();

			// May set titleList to null; initTitleView, handlePoints and onPageSelected all check
			// for null.
			titleList = Parse.getMainJson(Configs.getFilePath(getUrl.trim()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TitleManager.getInstance().changeTitle("首页");
		
	}

	@Override
	public void onDestroyView() {
		// Stops the carousel timer, and removing pending message 5 keeps a queued tick from
		// turning a pager whose view is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		handler.removeMessages(5);
		super.onDestroyView();
	}

	private void initView() {

		bar = (LinearLayout) view.findViewById(R.id.linelayoutbar);
		// The loading bar stays visible until message 1 or message 3 hides it.
		bar.setVisibility(View.VISIBLE);

		// -----------------------------------------------------------
		xlistview = (XListView) view.findViewById(R.id.frag_ptr_list);

		// Enables the footer that triggers onLoadMore.
		xlistview.setPullLoadEnable(true);
		xlistview.setDivider(null);
		xlistview.setXListViewListener(listViewListener);
		xlistview.setOnItemClickListener(itemClickListener);

		xlistview.setCacheColorHint(0);

		// 滚动广告条
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pointLayout = (LinearLayout) view.findViewById(R.id.points);
		title = (TextView) view.findViewById(R.id.title);

		xlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		FrameLayout camerabar = (FrameLayout) view
				.findViewById(R.id.camerashouye);
		camerabar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent editIntent = new Intent(getActivity(), EditActivity.class);
				editIntent.putExtra("data", "data");
				startActivity(editIntent);
			}
		});

	}

	// 标题滚动
	private void initTitleView() {
		if (titleList != null) {

			if (titled) {
				titleAdapter.setList(titleList);
				titleAdapter.notifyDataSetChanged();
			} else {
				// 创建适配器
				titleAdapter = new TitleShouYeAdapter(titleList, context);
				pager.setAdapter(titleAdapter);

				titled = true;
			}
			// picSize is the modulus onPageSelected uses to map pager positions to dots and
			// headlines.
			this.picSize = titleList.size();
			// 初始化第一个位置

			picIndex = 0;
			handlePoints();

			// 定时发送消息到主线程（handler）
			// 用timer定时发送消息
			if (timer != null && task != null) {
				// The old timer is cancelled before a new one is made, so only one timer posts
				// ticks; the first tick comes after 1000 ms and then one every INTERNAL (5000 ms).
				timer.cancel();
				task.cancel();
			}
			timer = new Timer();
			task = new MTask();
			// 一秒钟后执行一次，每五秒执行一次。
			timer.schedule(task, 1000, INTERNAL);
		}
	}

	// ###########---------标题圆点广告条--------#############
	private void handlePoints() {
		if (titleList != null && titleList.size() > 0) {

			// Shows the first headline and rebuilds one dot per headline, with the first dot
			// highlighted.
			title.setText(titleList.get(0).getName().trim());

			// Old dots are cleared so a reload does not add a second set.
			if (pointLayout.getChildCount() > 0) {
				pointLayout.removeAllViews();
			}
			for (int i = 0; i < titleList.size(); i++) {
				ImageView p = new ImageView(context);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pa.setMargins(10, 0, 10, 3);
				p.setLayoutParams(pa);
				p.setImageResource(R.drawable.point_light);
				pointLayout.addView(p, i);
			}

			// 将第一个点设为选中状态
			last = (ImageView) pointLayout.getChildAt(0);
			last.setImageResource(R.drawable.point);
		}
	}

	private class MTask extends TimerTask {

		@Override
		public void run() {

			// 5: 广告条翻页
			Message m = handler.obtainMessage(5);
			handler.sendMessage(m);

		}

	}

	// #----------填充适配器数据方法--------#

	private void initAdapter() {

		// Each message 1 builds a new adapter over the current first page, replacing any earlier
		// one.
		if (list != null) {
			adpater = new CopyOfTuijianAdpater(context, list,0,0);
			xlistview.setAdapter(adpater);
			xlistview.setVisibility(View.VISIBLE);
		}
	}

	public void initData_base() {

		// ##-------网络加载--------##
		untils = new InteractHttpUntils_3(context, this, strlist, Configs.RecommendBaseJson,BASEJSON);
		untils.execute();
	}

	public void initData_main() {
		// ##-------网络加载--------##
		untils = new InteractHttpUntils_3(context, this, idlist, Configs.RecommendMainJson,MAINJSON);
		// Page number and size are passed as strings to the request.
		untils.execute(currentPage + "", pageSize + "");
	}

	private void loadMore() {

		// ##-------网络加载--------##
		untils = new InteractHttpUntils_3(
				context, new DateDealMainJsonInterFace() {

					@Override
					public MainJsonBean setMainJsonBean(
							List<MainJsonBean> mainbean,
							int code, int biaozhi) {


						// 12 is the value of MAINJSON.
						if (code == Configs.RecommendMainJson
								&& biaozhi == 12) {

							if (mainbean != null && mainbean.size() > 0) {

								// Each further page goes through the adapter's bindData, which
								// appends to the list field that clicks index into.
								adpater.bindData(mainbean);

							} else {

								// An empty further page takes the same path as a failed load:
								// message 3 hides the bar and shows a toast.
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}

						return null;
					}

					@Override
					public MainJsonBean setBaseJsonBean(
							List<String> idlist, int biaozhi) {

						return null;
					}

				}, idlist, Configs.RecommendMainJson,MAINJSON);
		untils.execute(currentPage + "", pageSize + "");
	}

	private void initData_title() {

		// Runs only when the fragment was built with a channel list.
		if (strlist != null && !"".equals(strlist)) {

			// -------------------添加滚动广告条某一页数据-------------------//
			untils = new InteractHttpUntils_3(
					context, new DateDealMainJsonInterFace() {

						@Override
						public MainJsonBean setMainJsonBean(
								List<MainJsonBean> mainbean,
								int code, int biaozhi) {

							if (mainbean != null && mainbean.size() > 0) {

								// The network headlines replace the cached ones, and message 4
								// rebuilds the carousel from them.
								titleList = mainbean;

								Message msg = handler.obtainMessage();
								msg.what = 4;
								handler.sendMessage(msg);
							} else {

								Message msg = handler.obtainMessage();
								msg.what = 6;
								msg.obj = code;
								handler.sendMessage(msg);
							}
							return null;
						}

						@Override
						public MainJsonBean setBaseJsonBean(
								List<String> idlist, int biaozhi) {
							return null;
						}

					}, Configs.IndexPic, Configs.TITLESHOUYECODE,0);

			untils.execute();
		}
	}

	/**
	 * Message codes: 0 base ids arrived, fetch page 1; 1 page 1 arrived, bind list; 2 periodic
	 * refresh, refetch base; 3 empty response; 4 headlines arrived; 5 timer tick.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {

			case 0:

				initData_main();
				break;
			case 1:
				
				bar.setVisibility(View.GONE);
				
				initAdapter();

				break;
			case 2:

				refresh();
				break;
			case 3:

				bar.setVisibility(View.GONE);

				ShowToast.Showtoasts(context, "服务器有点懒，请稍后试试吧");

				break;

			case 4:

				initTitleView();

				break;

			case 5:

				// Post-increment passes the current index and then advances it; onPageSelected
				// also writes picIndex, so the two together decide the next target.
				pager.setCurrentItem(picIndex++, true);

				break;
			}

		};

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {

			// List index is position minus one, so row position 1 opens list item 0. newsattr must
			// be numeric text, or Integer.valueOf throws; values not handled below do nothing.
			int newsattr = Integer.valueOf(list.get(position - 1).getNewsAttr()
					.trim());

			Intent intent = new Intent();

			switch (newsattr) {

			case 0:

				// Attribute 0 opens the news video screen, 1 the video player screen, and 2 and 3
				// both open the gallery screen.
				intent.setClass(context, ShowDtailOfNewsVideoActiviy.class);
				intent.putExtra("newsbean", list.get(position - 1));
				startActivity(intent);
				break;

			case 1:

				intent.setClass(context, ShowDetailVideoMainActivity.class);
				MainJsonBean jsobean = list.get(position - 1);

				intent.putExtra("newsbean", jsobean);

				startActivity(intent);
				break;

			case 2:

				MainJsonBean mainJsonBeans = list.get(position - 1);

				if (mainJsonBeans != null) {

					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBeans);

					startActivity(intent);
				}

				break;
			case 3:

				MainJsonBean mainJsonBean = list.get(position - 1);

				if (mainJsonBean != null) {

					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBean);

					startActivity(intent);
				}

				break;
				
			case 12:
				
				MainJsonBean mainJsonBean_bao = list.get(position - 1);
				
				if (mainJsonBean_bao != null) {

					// Attributes 12, 13 and 14 open the web screen, each with the URL from a
					// different getter and "biaoshi" set to the attribute as text.
					intent.setClass(context, WebRFActivity.class);
					intent.putExtra("url", mainJsonBean_bao.getVoteUrl().trim());
					intent.putExtra("biaoshi", "12");
					startActivity(intent);
				}
				break;
				
			case 13:
				
				MainJsonBean mainJsonBean_tou = list.get(position - 1);
				
				if (mainJsonBean_tou != null) {

					intent.setClass(context, WebRFActivity.class);
					intent.putExtra("url", mainJsonBean_tou.getFormUrl().trim());
					intent.putExtra("biaoshi", "13");
					startActivity(intent);
				}
				
				break;
				
			case 14:
				
				MainJsonBean mainJsonBean_wen = list.get(position - 1);
				
				if (mainJsonBean_wen != null) {

					intent.setClass(context, WebRFActivity.class);
					intent.putExtra("url", mainJsonBean_wen.getResearchUrl().trim());
					intent.putExtra("biaoshi", "14");
					startActivity(intent);
				}
				
				break;
			}
		}
	};

	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

			// Refresh reloads page 1 with the current ids and does not refetch the base ids.
			currentPage = 1;

			initData_main();
			// Called right after the request starts, so the header and footer stop before the
			// response arrives.
			onLoad();

		}

		@Override
		public void onLoadMore() {

			// The page number advances even if the page comes back empty.
			currentPage++;

			loadMore();
			onLoad();
		}
	};

	protected void onLoad() {
		// The formatted time is shown in the list header as the last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(str);
	}

	private void refresh() {
		initData_base();
	}

	@Override
	public void run() {
		// Every 30 minutes (1,800,000 ms) posts message 2, which refetches the base ids and thus
		// the first page; an interrupt is printed and the loop continues.
		while (true) {
			try {
				Thread.sleep(1000 * 60 * 30);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		}
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code, int biaozhi) {

		// Only news-page responses are handled here; they replace list with the first page, which
		// item clicks index into.
		if (code == Configs.RecommendMainJson && biaozhi == MAINJSON) {

			if (mainbean != null && mainbean.size() > 0) {

				list = mainbean;
				Message msg = new Message();
				msg.what = 1;

				handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 3;

				handler.sendMessage(msg);
			}
		}
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {

		// The new ids replace idlist before message 0 is posted, so the page request uses the
		// network ids.
		if (biaozhi == BASEJSON) {

			if (idlist != null && idlist.size() > 0) {

				this.idlist = idlist;

				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Positions wrap by picSize; for example, with 4 headlines position 6 lights dot 2 and
		// shows headline 2, while the previously lit dot is dimmed.
		if (titleList != null && titleList.size() > 0) {
			last.setImageResource(R.drawable.point_light);

			((ImageView) pointLayout.getChildAt(position % picSize))
					.setImageResource(R.drawable.point);

			// 改变title
			title.setText(titleList.get(position % picSize).getName().trim());

			last = (ImageView) pointLayout.getChildAt(position % picSize);

			picIndex = position;
		}

	}

}
