/*
 * Builds a tabbed screen of news channels: a row of radio buttons in a horizontal scroller above a
 * ViewPager holding one NewsFragment1 per channel. The channel list newlist is first read from a
 * cached file in onCreate, then requested from the server. A successful reply arrives in
 * setNewsPrograms and is posted to mHandler, which rebuilds the tabs and writes the list to the
 * database on a background thread. The page-change and checked-change listeners keep tab and page
 * in step through the shared index that doubles as each button's id. When the channel activity
 * returns CHANNELRESULT, the list is reloaded from the database.
 */
package com.garvavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelItem;
import com.garvavia.dao.ChannelManage;
import com.garvavia.dbuntls.DBHelper;
import com.garvavia.dytv.ChannelActivity;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.R;
import com.garvavia.intface.DateDealNewsProgram;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;
import com.garvavia.view.SyncHorizontalScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 最新报料一级栏目Fragment
 * 
 * */
public final class NewsFragmentActivity extends Fragment implements
		DateDealNewsProgram {
	
	// 标题栏控件
	private ImageView imgChannel;
	/** 频道管理页面-频道选中结果讷回 */
	public final static int CHANNELREQUEST = 1;
	/** 频道管理编辑状态-返回结果 */
	public final static int CHANNELRESULT = 10;

	/**
	 * Host activity, used for screen metrics, the inflater and starting activities.
	 */
	private Activity context;
	/**
	 * Drives the tabs, the pager pages and the database save; cache, server and database each
	 * replace the whole list.
	 */
	private List<ChannelItem> newlist;
	private ViewPager mViewPager;
	private RadioGroup rg_nav_content;
	/**
	 * Left edge of the last checked tab, used as the start of the next indicator animation.
	 */
	private int currentIndicatorLeft = 0; // title距离左边的宽度
	private SyncHorizontalScrollView mHsv; // 自定义的HSV，方便设置单独的滚动
											// rg_nav_content
	private LayoutInflater mInflater;
	/**
	 * Screen width split over at most five tabs: a 1080 px screen gives 216 px with eight channels
	 * and 360 px with three.
	 */
	private int indicatorWidth; // 每个栏目按钮的宽度
	private ProgressBar bar;
	private FrameLayout fl_news;
	/**
	 * Scratch values written by getItem for each page it builds.
	 */
	private String nodeids;
	private View view;
	private FragmentManager manager;
	private LinearLayout ll_news;
	private RelativeLayout rl_nav;
	private TabFragmentPagerAdapter mAdapter;
	private String title;
	
	
		// 摄像头按钮
		private ImageView camerabar;
		// 点击显示或者隐藏摄像头
		private ImageView camera_xianshiorshow;
		// 显示隐藏标志位
		private boolean flagxian = true;
		
		private InteractHttpUntils_3 httpUntils;
		private String getUrl;

	/**
	 * Code 1 means a non-empty channel list arrived, so the tabs are rebuilt and the list is
	 * saved; code 2 shows a grey background and a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the page was left finds no activity and is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				initView();
				saveChannel();
				break;
			case 2:
				fl_news.setBackgroundColor(0xffe2e2e2);
				ShowToast.Showtoasts(context, "服务器有点懒，请稍后试试吧");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only this constructor sets context; with the no-argument one, onCreate takes it from the host
	 * activity, so findView and initView can rely on it.
	 */
	public NewsFragmentActivity(Context context) {
		this.context = (Activity) context;
	}

	public NewsFragmentActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newlist = new ArrayList<>();
		manager = getChildFragmentManager();
		if (context == null) {
			context = getActivity();
		}
		// Loads the cached channel list so that onCreateView's initView can draw tabs before the
		// server replies.
		initLocalData();


	}
	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are reported per resume and pause, and the shared title is set on each
		// resume.
		StatService.onResume(this);
		TitleManager.getInstance().changeTitle("最新报料");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		
	}
	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the support library's private child fragment manager field by reflection, so a
		// detached manager is not kept. If the field is not found or not accessible, the error is
		// rethrown unchecked.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.main_center_layout_1, container,
					false);
		} 
		// findView must run first because initView and setListener use the views it looks up;
		// initData then asks the server for a newer list.
		findView();
		initView();
		setListener();
		initData();

		return view;
	}

	private void findView() {

		imgChannel = (ImageView) view.findViewById(R.id.imgChannel);
		imgChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_channel = new Intent(context,
						ChannelActivity.class);
				startActivityForResult(intent_channel, CHANNELREQUEST);
			}
		});
		bar = (ProgressBar) view.findViewById(R.id.bar);
		fl_news = (FrameLayout) view.findViewById(R.id.fl_news);
		ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager_1);
		camerabar = (ImageView) view.findViewById(R.id.camerashouye);
		camera_xianshiorshow = (ImageView) view
				.findViewById(R.id.camera_xianshiorshow);
		camerabar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到发表状态的界面
				Intent intent_publish_state = new Intent(getActivity(),
						EditActivity.class);
				intent_publish_state.putExtra("data", "data");
				startActivity(intent_publish_state);
			}
		});
		camera_xianshiorshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flagxian) {
					// 设置打开以后摄像头像素样式
					camera_xianshiorshow
							.setBackgroundResource(R.drawable.tabbar_camera_show);
					// 设置摄像头显示
					camerabar.setVisibility(View.VISIBLE);
					flagxian = false;
				} else {
					// 设置关闭以后摄像头的样式
					camera_xianshiorshow
							.setBackgroundResource(R.drawable.tabbar_camera_show_hign);
					// 设置摄像头隐藏
					camerabar.setVisibility(View.GONE);
					flagxian = true;
				}

			}
		});
	}

	// 加载本地数据
	private void initLocalData() {

		newlist.clear();
		// URL whose mapped file path holds the cached channel list.
		getUrl=Configs.ICON_URL+"/mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByAttr"+"&nodeAttr=1003";
		System.out.println("getUrl=="+getUrl);
		newlist = Parse.getNewsProgram(Configs.getFilePath(getUrl));

	}
	// 加载数据
	private void initData() {
		// Replies with code NewProgramCode and flag 1, which are the values setNewsPrograms
		// checks.
		httpUntils=new InteractHttpUntils_3(context, this,
				"/mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=1003",
				Configs.NewProgramCode, 1);
		httpUntils.execute(new String[] {""});
		
	}

	// 重置频道
	private void resetChangelView() {
		initColumnData();
		initView();
	}

	/** 初始化频道列表 */
	private void initColumnData() {
		newlist.clear();
		// The cast requires getUserChannel to return an ArrayList, or a ClassCastException
		// follows.
		newlist = (ArrayList<ChannelItem>) ChannelManage.getManage(
				DBHelper.getInstance(context)).getUserChannel();
	}

	// 保存频道到数据库
	private void saveChannel() {
		// Runs off the main thread: all stored channels are deleted first, so the saved set
		// replaces the old one rather than adding to it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (newlist != null) {
					ChannelManage.getManage(DBHelper.getInstance(context))
							.deleteAllChannel();
					ChannelManage.getManage(DBHelper.getInstance(context))
							.saveUserChannel(newlist);
					ChannelManage.getManage(DBHelper.getInstance(context))
							.saveOtherChannel(null);

				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANNELREQUEST:
			// Only CHANNELRESULT from the channel page rebuilds the tabs from the database.
			if (resultCode == CHANNELRESULT) {
				resetChangelView();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		// The emptiness check also keeps the division by newlist.size() from dividing by zero;
		// with no channels, only the progress bar is shown.
		if (newlist != null && newlist.size() > 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			if (newlist.size() > 5) {
				indicatorWidth = dm.widthPixels / 5;
			} else {
				indicatorWidth = dm.widthPixels / newlist.size();
			}
			if (context != null) {
				mHsv.setSomeParam(rl_nav, null, null, context);
			}
			mInflater = LayoutInflater.from(context);
			initNavigationHSV();
			mAdapter = new TabFragmentPagerAdapter(manager);
			mViewPager.setAdapter(mAdapter);
			// Keeps up to five pages on each side of the current one alive.
			mViewPager.setOffscreenPageLimit(5);
			// Checks the first tab so the screen opens on the first channel.
			rg_nav_content.getChildAt(0).performClick();
			ll_news.setVisibility(View.VISIBLE);
		} else {
			bar.setVisibility(View.VISIBLE);
		}
	}

	private void initNavigationHSV() {
		// Cleared first so that a rebuild does not add a second set of buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < newlist.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id equals the list index, which onCheckedChanged uses both as child index and
			// page index.
			rb.setId(i);
			rb.setText(newlist.get(i).getName());

			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	private void setListener() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// Bounds check so a page without a matching button is ignored.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
			}
		});

		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							animation.setFillAfter(true);

							mViewPager.setCurrentItem(checkedId); // ViewPager
																	// 跟随一起
																	// 滑动

							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// Scrolls so the checked tab has one tab to its left. With 216 px
							// tabs, id 4 gives 864 - 216 = 648. Ids 0 and 1 give a target of zero
							// minus the second tab's left, which is at or before the start.
							mHsv.smoothScrollTo(
									(checkedId > 1 ? ((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft()
											: 0)
											- (rg_nav_content.getChildAt(1) != null
													? ((RadioButton) rg_nav_content
															.getChildAt(1)).getLeft()
													: 0),
									0);
						}
					}
				});
	}


	/**
	 * Builds each page on demand as a NewsFragment1 whose "arg" is the channel id and "title" the
	 * channel name.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			NewsFragment1 f = new NewsFragment1();
			Bundle args = new Bundle();
			nodeids = String.valueOf(newlist.get(position).getId());
			title = newlist.get(position).getName();
			args.putString("arg", nodeids);
			args.putString("title", title);
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			// Follows the current newlist, so the page count matches the tab count.
			return newlist.size();
		}

		// 栏目改过以后，每页按栏目找回自己的 Fragment，而不是按位置
		@Override
		public long getItemId(int position) {
			return newlist.get(position).getId();
		}
	}
	@Override
	public void setNewsPrograms(List<ChannelItem> list, int code, int biaoshi) {
		if (code == Configs.NewProgramCode && biaoshi == 1) {
			bar.setVisibility(View.GONE);
			if (list != null && list.size() > 0) {
				// The reply list becomes newlist before the handler rebuilds the tabs from it and
				// saves it.
				newlist = list;
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			}
		}
	}
}
