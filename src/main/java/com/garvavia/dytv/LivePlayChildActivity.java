/*
 * Shows one live TV channel. It plays the channel's stream in a custom video view and lets the
 * user switch addresses, lock the controls, share the channel and post a comment, with a five-day
 * programme guide in a swipeable pager below. onCreate reads the channel and its guide dates from
 * the launching intent and starts playback, then builds the day tabs and pager from those dates.
 * Every replay after the first goes through mHandler message 5, which setPlayUrl and
 * onActivityResult send after storing a new address in playUrl. Comment results come back through
 * CommitComment and reach the user as toasts through mHandler messages 10 and 11.
 */
package com.garvavia.dytv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelBean;
import com.garvavia.bean.CommentsBean;
import com.garvavia.bean.DataBean;
import com.garvavia.bean.LiveDateBean;
import com.garvavia.bean.ResultBean;
import com.garvavia.fragment.JieMuDanFragment;
import com.garvavia.intface.All_CommentInterface;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.CommonUtils;
import com.garvavia.utils.ShowToast;
import com.garvavia.videoplaysave.FullScreenVideoView;
import com.garvavia.videoplaysave.LightnessController;
import com.garvavia.videoplaysave.MyUtil;
import com.garvavia.videoplaysave.PlayListBean;
import com.garvavia.videoplaysave.VolumnController;
import com.garvavia.view.SyncHorizontalScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 直播详情页
 */
public class LivePlayChildActivity extends FragmentActivity implements View.OnClickListener, All_CommentInterface,FullScreenVideoView.VideoExpandListener {
	private Context context;
	/**
	 * Channel id; it is also sent as the news id when posting a comment and when opening the
	 * comment list.
	 */
	private String newsid;// 当前直播的新闻ID
	private String mTitle;// 新闻title
	private TextView textview;// 标题名
	private ImageView back;

	private SharedPreferences msp;// 保存数据
	private ImageView live_pinglun;// 标题栏的评论按钮
	private RelativeLayout rl_comment;// 评论框

	private ImageButton title_back;// 返回
	private String userId;// 用户名

	private PopupWindow popupWindow_pinglun;// 评论弹出框

	private EditText tv_content;
	private InteractHttpUntils_3 httpUntils;// 网络请求

	private FullScreenVideoView videoview;// 播放控件
	private ImageView screen_btn;// 屏幕缩放
	private ImageButton ib_back, ib_comment, ib_share;

	private AudioManager mAudioManager;// 音量管理

	/**
	 * Last comment result, stored by CommitComment before message 10 is posted and read when the
	 * handler runs.
	 */
	private ResultBean resultbean;
	private ChannelBean channelBean;// 频道实体类
	// 接收EPG的时间数据
	private LiveDateBean datebean;// 时间
	/**
	 * Guide node id, passed to every day's guide fragment.
	 */
	private String nodeid;// 节目单节点ID
	private DataBean jin;
	private DataBean qian_one;// 昨天的数据
	private DataBean hou_one;// 明天的数据
	private DataBean qian_two;// 前天的数据
	private DataBean hou_two;// 后天的数据
	/**
	 * The five guide days in tab order: two days back, yesterday, today, tomorrow, two days ahead.
	 * Index i pairs with TITLE[i] and with pager page i.
	 */
	private List<DataBean> beanlist = new ArrayList<DataBean>();
	/**
	 * Extra player buttons (lock and share) handed to the video view so it can show or hide them
	 * with its controls.
	 */
	List<View> view_list = new ArrayList<View>();// 播放器底部的控制按钮

	// 左右滑动的导航条
	private RelativeLayout rl_nav;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;

	private LayoutInflater mInflater;

	private SyncHorizontalScrollView mHsv;
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Set by getDate; its length is both the tab count and the page count.
	 */
	private String[] TITLE;// 导航条上各天的中文名称
	/**
	 * Width in pixels of each day tab, a fifth of the screen width.
	 */
	private int indicatorWidth;

	private ImageView locked;// 锁屏
	private ImageView share;// 分享
	private ImageView previous;
	private ImageView next;
	private LinearLayout progline;
	private LinearLayout playrelative;
	private TextView liuchang;
	private LinearLayout popuwindowsuo;

	/**
	 * Address being played; setPlayUrl and onActivityResult write it before asking the handler to
	 * replay.
	 */
	private String playUrl;
	private String videoUrl = "http://www.video.example/CardImage/21/video/20140305/20140305124807_37734.mp4";
	
	private RelativeLayout reltalvil;
	private LinearLayout linelivelist;
	private LinearLayout relativelist;
	
	private static final int HIDE_TIME = 5000;
	private VolumnController volumnController;
	public static int position = 0;
	int screenHeight;
	private int playTime;
	/**
	 * Screen brightness read in onCreate and restored in onPause.
	 */
	private int orginalLight;
	ArrayList<PlayListBean> list = new ArrayList<PlayListBean>();
	private ImageView mPlay;
	private TextView mPlayTime;
	private TextView mDurationTime;
	private SeekBar mSeekBar;
	private View mTopView;
	private View mBottomView;
	
	/**
	 * The call order matters. init loads channelBean, which livePlay(0) inside findView needs.
	 * getDate fills TITLE and beanlist, which initView uses to build the tabs and pager. The
	 * no-argument findViewById must run before initView, because initView uses the views it looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveframes);
		// 获取数据和初始化
		init();
		// 获取界面控件
		findView();
		// 获取并处理EPG的时间
		getDate();
		findViewById();
		initView();
		setListener();
		 //-----------获取屏幕亮度-----
		orginalLight = LightnessController.getLightness(this);

	}

	// 初始化数据
	private void init() {
		// Both extras are required: channelBean is read right away here, and datebean is read in
		// getDate.
		context = getApplicationContext();
		channelBean = (ChannelBean) getIntent().getSerializableExtra("bean");// 频道实体类
		mTitle = channelBean.getName();// 频道名称
		newsid = channelBean.getId();// 频道ID
		datebean = (LiveDateBean) getIntent().getSerializableExtra("datebean");// 频道ID时间
	}

	// 获取声明控件
	public void findView() {
		textview = (TextView) findViewById(R.id.tv_title);
		title_back = (ImageButton) findViewById(R.id.title_back);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progline = (LinearLayout) findViewById(R.id.proglinelinerop);
		playrelative = (LinearLayout) findViewById(R.id.playrelative);

		reltalvil = (RelativeLayout) findViewById(R.id.reltalvil);
		linelivelist = (LinearLayout) findViewById(R.id.linelivelist);
		relativelist = (LinearLayout) findViewById(R.id.bottomrelative);

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		ib_comment = (ImageButton) findViewById(R.id.ib_comment);
		ib_share = (ImageButton) findViewById(R.id.ib_share);
		ib_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPopupWindow_pinglun();
			}
		});
		ib_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					showShare(false, null, false);
				}
			}
		});
		// Starts the channel's own stream once the title controls are wired.
		livePlay(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result intent the current stream keeps playing. Otherwise the playUrl extra
		// becomes the address, and message 5 replays it through livePlay(1).
		if (data != null) {
			String playurl = data.getStringExtra("playUrl");
			this.playUrl = playurl;
			System.out.println("playurl" + playUrl);
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 直播播放
	 */
	private void livePlay(int num) {
		// num 0 takes the channel's HLS address; num 1 keeps the address already in playUrl. The
		// player is set up only when the address is non-empty and starts with http, so any other
		// address leaves the player as it was.
		if (channelBean != null) {
			if (num == 1) {
				playUrl = this.playUrl;
			} else {
				playUrl = channelBean.getAddressHLSURL();
			}
			if (playUrl != null && !"".equals(playUrl)
					&& playUrl.startsWith("http")) {
				videoview = (FullScreenVideoView) findViewById(R.id.videoview);
				// The volume controller is created only on the channel-address call; replays with
				// num 1 keep the existing one.
				if(num == 0){
					volumnController = new VolumnController(this);
				}
				mPlayTime = (TextView) findViewById(R.id.play_time);
				mDurationTime = (TextView) findViewById(R.id.total_time);
				mPlay = (ImageView) findViewById(R.id.play_btn);
				mPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The icon reflects the state after the toggle: pausing shows
						// video_btn_on01, starting shows video_btn_on02.
						if(videoview.isPlaying()){
							videoview.pause();
							mPlay.setImageResource(R.drawable.video_btn_on01);
						}else{
							videoview.start();
							mPlay.setImageResource(R.drawable.video_btn_on02);
						}
					}
				});
				mSeekBar = (SeekBar) findViewById(R.id.seekbar);
				mTopView = (View) findViewById(R.id.top_layout);
				mBottomView = (View) findViewById(R.id.bottom_layout);
				screen_btn=(ImageView) findViewById(R.id.screen_btn);
				screen_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// FullScreenVideoView.flag is static and shared by all instances. It is
						// read here before the video view's own calls below run. When it is true
						// this branch returns to portrait and shows the comment bar and both
						// lists; otherwise the window goes full screen in landscape and hides
						// them.
						if(FullScreenVideoView.flag){
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
							rl_comment.setVisibility(View.VISIBLE);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							linelivelist.setVisibility(View.VISIBLE);
							relativelist.setVisibility(View.VISIBLE);
						}else{
							getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
							rl_comment.setVisibility(View.GONE);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							linelivelist.setVisibility(View.GONE);
							relativelist.setVisibility(View.GONE);
							progline.setVisibility(View.GONE);
						}
						videoview.ConTrollerViewOrientation(screen_btn);
						videoview.ControllBottomView(view_list);
					}
				});
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativemain);
				// Hands the seek bar, time labels, play button, overlays, root layout and progress
				// line to the video view, which drives them during playback.
				videoview.intitSettingVideo(videoview, this, mSeekBar,
						mDurationTime, mPlay, mPlayTime, mTopView,
						mBottomView,layout,progline);
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				liuchang = (TextView) findViewById(R.id.liuchang);
				liuchang.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						videoview.VideoDefinition(LivePlayChildActivity.this, mTopView);
					}
				});

				// The definition switcher is wired to the video view but kept hidden.
				liuchang.setVisibility(View.GONE);

				previous = (ImageView) findViewById(R.id.previous);
				next = (ImageView) findViewById(R.id.next);
				locked = (ImageView) findViewById(R.id.locked);
				share = (ImageView) findViewById(R.id.share);
				
				view_list.add(locked);
				view_list.add(share);
				videoview.ControllBottomView(view_list);

				popuwindowsuo = (LinearLayout) findViewById(R.id.ppopuwindowsuoping);

				// Tapping the lock overlay is how the user leaves the state set by locked().
				popuwindowsuo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						unLock();
					}
				});
				// Playback is started only after the controls above are bound to the video view.
				videoview.playVideo(playUrl);
				final TextView quanpingid = (TextView) findViewById(R.id.quanpingid);// 全屏
				quanpingid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						videoview.TopFullFrame(quanpingid);
					}
				});
				// Applied once up front as well as on each tap of the full-screen label.
				videoview.TopFullFrame(quanpingid);
				videoview.setOnShareListener(share);
				videoview.setOnLockListener(locked);
			}
		}
	}

	/**
	 * 获取时间
	 */
	public void getDate() {
		// Loads the five guide days from datebean's map by fixed keys into beanlist in tab order.
		// It then picks the tab labels from today's weekday: the outer labels name the days two
		// back and two ahead. For 星期一 (Monday) the first tab is 周六 (Saturday) and the last is 周三
		// (Wednesday).
		nodeid = datebean.getNodeid();
		Map<String, DataBean> map = datebean.getDate();
		qian_two = map.get("qian_two");
		qian_one = map.get("qian_one");
		jin = map.get("jin");
		hou_one = map.get("hou_one");
		hou_two = map.get("hou_two");
		beanlist.add(qian_two);
		beanlist.add(qian_one);
		beanlist.add(jin);
		beanlist.add(hou_one);
		beanlist.add(hou_two);
		// 根据今天是星期几生成导航条标题
		if (jin.getXingqi().equals("星期一")) {
			TITLE = new String[] { "周六", "昨天", "今天", "明天", "周三" };
		} else if (jin.getXingqi().equals("星期二")) {
			TITLE = new String[] { "周日", "昨天", "今天", "明天", "周四" };
		} else if (jin.getXingqi().equals("星期三")) {
			TITLE = new String[] { "周一", "昨天", "今天", "明天", "周五" };
		} else if (jin.getXingqi().equals("星期四")) {
			TITLE = new String[] { "周二", "昨天", "今天", "明天", "周六" };
		} else if (jin.getXingqi().equals("星期五")) {
			TITLE = new String[] { "周三", "昨天", "今天", "明天", "周日" };
		} else if (jin.getXingqi().equals("星期六")) {
			TITLE = new String[] { "周四", "昨天", "今天", "明天", "周一" };
		} else if (jin.getXingqi().equals("星期日")) {
			TITLE = new String[] { "周五", "昨天", "今天", "明天", "周二" };
		}
	}

	/**
	 * A no-argument overload, separate from Activity.findViewById(int) used elsewhere; it looks up
	 * only the day-tab and pager views.
	 */
	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	private void initView() {
		// 获取屏幕的宽度，初始化框的大小
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕长宽的尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 初始化标题的宽度为屏幕宽度的五分之一
		indicatorWidth = dm.widthPixels / 5;

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		// 获取布局填充器
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 初始化导航条
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		// 声明适配器
		mViewPager.setAdapter(mAdapter);
		// Page 2 is today, the middle of the five days. Clicking its tab also runs the check
		// listener, so the bar scrolls to match.
		mViewPager.setCurrentItem(2);
		// 默认选中今天
		rg_nav_content.getChildAt(2).performClick();
	}

	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		// 为每个标题添加一个单选按钮
		for (int i = 0; i < TITLE.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id equals the index, so the check listener can use checkedId both as a child
			// index and as a page number.
			rb.setId(i);
			rb.setText(this.TITLE[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	private void setListener() {
		// These two listeners keep the pager and the tabs in step. Clicking a tab that is already
		// checked does not fire the check listener again, and selecting the current page does not
		// fire onPageSelected, so they do not call each other endlessly.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 页面切换时同步选中对应的导航按钮
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Scrolls so the chosen tab sits where tab 2 starts, while tabs 0 and 1 go to the
				// bar's start. With a 1080-pixel screen and tabs edge to edge (216 wide), tab 3
				// gives 648 − 432 = 216 and tab 4 gives 864 − 432 = 432. Tabs 0 and 1 give 0 −
				// 432, a negative offset.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					mViewPager.setCurrentItem(checkedId);
					// 前两项滚动到导航头部，其余以第三项的位置为基准滚动
					int scrollX = (checkedId > 1 ? ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) rg_nav_content.getChildAt(2))
									.getLeft();
					// 滚动导航条
					mHsv.smoothScrollTo(scrollX, 0);
				}
			}
		});
	}

	// 标题点击的事件
	@Override
	public void onClick(View v) {
		// ib_back closes the screen; comment_deta opens the comment list with the channel title
		// and id.
		switch (v.getId()) {
		case R.id.ib_back:// 返回键
			this.finish();
			break;
		case R.id.comment_deta:
			Intent intent = new Intent(this, NoCommentActivity.class);
			intent.putExtra("title", mTitle);
			intent.putExtra("newid", newsid);
			startActivity(intent);
			break;
		}
	}

	/**
	 * True while the controls are locked. locked() sets it, unLock() clears it and onBackPressed
	 * checks it.
	 */
	private boolean flagbiaoshi = false;

	// 退出窗口事件
	@Override
	public void onBackPressed() {
		// While locked, back is swallowed and only a toast appears. Otherwise the shared static
		// full-screen flag is reset, so the next player's full-screen button starts from its
		// non-full-screen branch.
		if (flagbiaoshi) {
			Toast.makeText(this, "已锁屏", Toast.LENGTH_LONG).show();
		} else {
			super.onBackPressed();
			FullScreenVideoView.flag = false;
		}
	}

	// 显示或隐藏评论弹出框
	public void getPopupWindow_pinglun() {
		// The popup is built once, on first use. Later taps toggle it, showing it 25 pixels below
		// the comment button.
		if (popupWindow_pinglun != null) {
			if (popupWindow_pinglun.isShowing()) {
				popupWindow_pinglun.dismiss();
			} else {
				popupWindow_pinglun.showAsDropDown(this.ib_comment, 0, 25);
			}
		} else {
			showWindow();
		}
	}

	// 初始化评论界面
	private void showWindow() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full screen width and a quarter of the screen height, for example
		// 480 pixels on a 1920-pixel-high display.
		int h = wm.getDefaultDisplay().getHeight() / 4;
		int w = wm.getDefaultDisplay().getWidth();
		View view = View.inflate(this, R.layout.live_comment, null);

		tv_content = (EditText) view.findViewById(R.id.et_content);// 评论文本
		ImageButton imageButton_quxiao = (ImageButton) view
				.findViewById(R.id.pinglun_quxiao);
		imageButton_quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				LivePlayChildActivity.this.popupWindow_pinglun.dismiss();
			}
		});
		ImageButton imageButton_queding = (ImageButton) view
				.findViewById(R.id.pinglun_tijiao);
		imageButton_queding.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only exactly empty text is refused; text made only of spaces is still sent.
				if ("".equals(tv_content.getText().toString())) {
					ShowToast.Showtoasts(context, "评论内容不能为空");
				} else {
					CommitData();// 提交数据
					// 设置为空
					tv_content.setText("");
					// 关闭评论框
					popupWindow_pinglun.dismiss();

				}
			}
		});
		// The focusable flag lets the text field take keyboard input inside the popup.
		popupWindow_pinglun = new PopupWindow(view, w, h, true);
		// 设置背景透明
		popupWindow_pinglun.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_pinglun.showAsDropDown(ib_comment, 0, 25);
	}

	// 提交事件
	private void CommitData() {
		// Posts the comment through a new request task each time. Its result arrives in
		// CommitComment with code Configs.Commit.
		String content = tv_content.getText().toString();// 评论文本

		msp = this.getSharedPreferences("JWZT_Configuration", MODE_PRIVATE);
		String username = msp.getString("username", "");// 登陆用户名
		// A missing or empty saved user name is replaced by the anonymous label before encoding.
		if (username.equals("")) {// 匿名用户
			username = "匿名用户";
		}
		// 将用户名和评论内容转码
		try {
			// Both values are URL-encoded as UTF-8 before they are handed to the request.
			userId = URLEncoder.encode(username, "utf-8");
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String type = "1";// 评论级别
		String commentId = "100";
		String leavrId = "100";
		httpUntils = new InteractHttpUntils_3(this, type, newsid,
				commentId, leavrId, userId, mTitle, content,
				Configs.Commit);
		httpUntils.execute();

	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// The share dialog offers the channel name as title and text, the channel picture and its
		// http address.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		// 分享标题
		oks.setTitle(channelBean.getName());
		// 分享文本
		oks.setText(channelBean.getName());
		// 图片的网络路径
		oks.setImageUrl(channelBean.getChannelPic());
		// 分享链接
		oks.setUrl(channelBean.getAddresshttpURL());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Runs on the main thread. Message 5 restarts playback from playUrl, 10 reports the stored
	 * comment result, and 11 reports a network error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				livePlay(1);
				break;
			case 10:// 提交结果
				// Success is judged only by the result message being exactly success.
				if ("success".equals(resultbean.getMessage())) {
					ShowToast.Showtoasts(context, "提交成功");
				} else {
					ShowToast.Showtoasts(context, "提交失败");
				}
				break;
			case 11:// 网络错误
				ShowToast.Showtoasts(context, "网络出现异常，请检查网络");
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Supplies one programme guide fragment per tab. Page i gets the guide node id and the day
	 * string of beanlist[i].
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = new JieMuDanFragment(LivePlayChildActivity.this);
			Bundle args = new Bundle();
			args.putString("arg", nodeid);
			args.putString("date", beanlist.get(position).getDataday());
			ft.setArguments(args);
			return ft;
		}

		@Override
		public int getCount() {
			// Five pages, since every weekday branch in getDate sets five labels.
			return TITLE.length;
		}
	}

	@Override
	public void share() {
		 showShare(false, null, false);
	}

	@Override
	public void download(int totleSize, int alldownSize) {
	}

	@Override
	public void InComment(List<CommentsBean> mlist, int code) {
	}

	@Override
	public void CommitComment(ResultBean mresultbean, int code) {
		// Only results of the comment request are handled. A result posts message 10 after two
		// seconds; a null result counts as a network failure and posts 11 after one second.
		if (code == Configs.Commit) {
			if (mresultbean != null) {
				System.out.println("ResultBean有数据");
				resultbean = mresultbean;
				Message message = mHandler.obtainMessage();
				message.what = 10;
				mHandler.sendMessageDelayed(message, 2000);
			} else {
				Message message = mHandler.obtainMessage();
				message.what = 11;
				mHandler.sendMessageDelayed(message, 1000);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止播放进度的计时器
		if (videoview != null) {
			videoview.Destory();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the brightness captured in onCreate whenever the screen leaves the foreground.
		LightnessController.setLightness(this, orginalLight);
	}
	@SuppressLint("SimpleDateFormat") private String formatTime(long time) {
		  // Formats a millisecond count as minutes and seconds; for example, 125000 gives 02:05.
		  DateFormat formatter = new SimpleDateFormat("mm:ss");
		  return formatter.format(new Date(time));
	}

	/**
	 * playUrl must not be null, since equals is called on it; an empty string is the way to return
	 * to the channel stream.
	 */
	public void setPlayUrl(String playUrl) {
		// 设置播放地址
		progline.setVisibility(View.VISIBLE);
		// An empty address goes back to the channel's own stream. Otherwise the new address is
		// stored and played through the handler with mode 1.
		if(playUrl.equals("")){
			livePlay(0);
		}else{
			this.playUrl = playUrl;
			System.out.println("playurl" + this.playUrl);
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void locked() {
		// Sets the flag that makes back ignored and shows the overlay whose tap calls unLock.
		flagbiaoshi = true;
		videoview.setLockerFlag(popuwindowsuo);
		popuwindowsuo.setVisibility(View.VISIBLE);
		new MyUtil().setScreenLock(this, true);
	}

	@Override
	public void unLock() {
		// Undoes locked(): back works again and the overlay is hidden.
		flagbiaoshi = false;
		videoview.setUnLockerFlag();
		popuwindowsuo.setVisibility(View.GONE);
	}

	@Override
	public void collection() {
	}
	@Override
	public void prisetovide() {
	}

	@Override
	public void playbiaoqing() {
		// Both definition choices only show a switching toast and hide the player controls.
		Toast.makeText(LivePlayChildActivity.this, "正在切换", Toast.LENGTH_LONG).show();
		videoview.dismissCotroller();
	}

	@Override
	public void playgaoqing() {
		Toast.makeText(LivePlayChildActivity.this, "正在切换", Toast.LENGTH_LONG).show();
		videoview.dismissCotroller();
	}

}
