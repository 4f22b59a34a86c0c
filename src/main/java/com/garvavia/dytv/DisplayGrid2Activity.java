/*
 * Plays a collection of video URLs handed in through the launching intent, with a grid of the
 * collection's items below the player. onCreate reads the serialized bean, wires the grid, binds
 * the header views, then livePlay checks the network state and the first URL before binding the
 * player controls and calling playVideo. playVideo adds a time-based auth query to the URL, starts
 * playback once the video is prepared, and starts a one-second Timer whose messages the Handler
 * turns into time-label and seek-bar updates. Taps on the video and seek-bar releases drive
 * showOrHide, which animates the top and bottom control bars in or out, with a five-second
 * auto-hide. screen_btn switches between a portrait layout and a fullscreen landscape layout,
 * tracked by flag and biaoshis.
 */
package com.garvavia.dytv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvavia.adapter.GridCollectionAdapter;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.network.NetWorkState;
import com.garvavia.videoplaysave.DensityUtil;
import com.garvavia.videoplaysave.FullScreenVideoView;
import com.garvavia.utils.AppTools;
import com.garvavia.utils.CommonUtils;
import com.garvavia.utils.Md5;
import com.garvavia.utils.ShowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DisplayGrid2Activity extends Activity implements View.OnClickListener {

	private TextView tv_title;// 节目名称
	private TextView tv_resouce;// 来源
	private TextView tv_time;// 时间
	private ImageButton ib_back;// 退出按钮
	private ImageButton ib_download;// 下载按钮
	private ImageButton ib_comment;// 底部评论按钮
	private ImageButton ib_share;// 分享按钮
	private RelativeLayout rl_comment;// 底部评论item

	/**
	 * True after screen_btn applies the landscape fullscreen layout; the next screen_btn tap reads
	 * it to switch back to portrait.
	 */
	private boolean flag = false;// 是否全屏状态
	private RelativeLayout relativelist;// 底部节目播放
	private LinearLayout linelivelist;// 大节目列表
	private ImageView screen_btn;// 全屏、半屏按钮
	private ImageView mPlay;// 播放、暂停按钮
	/**
	 * Display size in pixels, captured when screen_btn is tapped or playback completes; the
	 * prepared listener passes these to the video view, and they are 0 until the first capture.
	 */
	private int s_height;
	private int s_width;
	private TextView mPlayTime;// 节目已播时间
	private TextView mDurationTime;// 节目播放时间
	private SeekBar mSeekBar;// 播放的 重节目滑动条Bar
	private FullScreenVideoView mVideo;// 播放控件
	private LinearLayout playrelative, progline;
	private View mTopView;
	private View mBottomView;

	/**
	 * Bar heights are fractions of the screen height from findView, truncated by integer division;
	 * with 1920 px they are 112 and 128 in portrait and 147 and 192 in landscape.
	 */
	private RelativeLayout.LayoutParams params_landscape_TopView;
	private RelativeLayout.LayoutParams params_landscape_BottomView;
	private RelativeLayout.LayoutParams params_portrait_TopView;
	private RelativeLayout.LayoutParams params_portrait_BottomView;
	/**
	 * Refreshed in onConfigurationChanged, where the two DensityUtil values are swapped in
	 * landscape.
	 */
	private float width;
	private float height;
	/**
	 * Set in livePlay to 18 dp in pixels; a finger that moves less than this counts as a tap.
	 */
	private int threshold;
	private static final int HIDE_TIME = 5000;
	private int startX;
	private int startY;
	private MainJsonBean mainJsonBean;
	private List<String> collectionList;// 合集集合
	private GridView gridView;
	private GridCollectionAdapter adapter;// 合集GridView的适配器
	private String playUrl;// 节目播放地址
	private ImageButton img_btn;
	private int screenHeight;
	/**
	 * When non-zero, the prepared listener seeks to this many milliseconds right after starting.
	 */
	private int playTime;

	/**
	 * Index into the play list used for the first playback in livePlay.
	 */
	private int currentPlayPosition = 0;// 当前播放的合集位置
	private Timer timer;// 进度定时器

	/**
	 * The order matters: getData fills collectionList before the adapter is built, findView sets
	 * screenHeight and the bar params that livePlay reads, and initView1 needs ib_comment and
	 * ib_share found first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_grid2);
		getData();
		initView();
		findView();
		initView1();
	}

	/**
	 * 获得上一个界面传递过来的数据
	 */
	private void getData() {
		// If the extra is missing, mainJsonBean stays null and collectionList stays null, and the
		// grid adapter is built with that null list.
		mainJsonBean = (MainJsonBean) getIntent().getSerializableExtra("mainJsonBean");
		if (mainJsonBean != null) {
			collectionList = mainJsonBean.getPlayList();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridViewCollections);
		adapter = new GridCollectionAdapter(collectionList, this);// 合集GridView的适配器
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mVideo is assigned only in livePlay, after the network and URL checks pass, so
				// grid taps do nothing until then.
				if (mVideo == null) {
					return;
				}
				// The raw URL from the list replaces playUrl, so playVideo attaches exactly one
				// auth query for each tap.
				playUrl = collectionList.get(position);
				playVideo();
				if (adapter != null) {
					// Tells the adapter which cell is now playing.
					adapter.setPlayPosition(position);
				}
				
			}
		});
	}

	/**
	 * 控件绑定初始化
	 */
	public void findView() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		screenHeight = displayMetrics.heightPixels;
		params_portrait_TopView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 17);
		params_portrait_BottomView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 15);
		params_landscape_TopView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 13);
		params_landscape_BottomView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 10);

		progline = (LinearLayout) findViewById(R.id.progline);
		playrelative = (LinearLayout) findViewById(R.id.playrelative);
		linelivelist = (LinearLayout) findViewById(R.id.linelivelist);
		relativelist = (RelativeLayout) findViewById(R.id.bottomrelative);
		rl_comment = (RelativeLayout)findViewById(R.id.rl_comment);

		tv_title = (TextView) findViewById(R.id.tv_demand_name);//节目名称
		if(mainJsonBean!=null){
			// Concatenating with an empty string turns the name into a String for setText.
			tv_title.setText(mainJsonBean.getName()+"");
		}
		
		tv_resouce = (TextView) findViewById(R.id.tv_demand_resouce);//来源
		tv_time = (TextView) findViewById(R.id.tv_demand_time);//时间
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		ib_download = (ImageButton) findViewById(R.id.ib_download);
		ib_download.setOnClickListener(this);
		ib_comment=(ImageButton)findViewById(R.id.ib_comment);
		// ib_comment and ib_share get their listeners later, in initView1.
		ib_share=(ImageButton)findViewById(R.id.ib_share);
	}
	
	private void initView1() {
		//底部的评论按钮
		ib_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Reads mainJsonBean directly, so it needs the bean to have arrived through
					// getData.
					Intent intent = new Intent(DisplayGrid2Activity.this,NoCommentActivity.class);
					intent.putExtra("newId",mainJsonBean.getId());//评论新闻id
					intent.putExtra("title",mainJsonBean.getName());
					intent.putExtra("resouce",mainJsonBean.getNewsSource());
					intent.putExtra("time",mainJsonBean.getPubtime());
					intent.putExtra("comment_num",mainJsonBean.getCommnetNum());
					startActivity(intent);
			}
		});
		//底部的分享点击
		ib_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isFastDoubleClick filters repeated taps so one press opens one share dialog.
				if (!CommonUtils.isFastDoubleClick()) {
					
					showShare(false, null, false);
				}
			}
		});
		livePlay();
	}

	private void livePlay() {
		// When NetWorkState reports 3, a toast is shown and setup stops; on the first call
		// mSeekBar has not been found yet, so the listener line inside does nothing.
		if (NetWorkState.getState(this) == 3) {
			if (mSeekBar != null) {
				mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);// 节目播放滑动条改变的监听
			}
			ShowToast.Showtoasts(this, "网络异常，暂时不能播放");
			return;
		}
		if (mainJsonBean != null) {
			if (mainJsonBean.getPlayList().size() > 0) {
				// The chosen URL must be non-empty after trimming and start with "http", or a
				// toast is shown and the player stays unbound.
				playUrl = mainJsonBean.getPlayList().get(currentPlayPosition).trim();
				if (playUrl == null || "".equals(playUrl) || !playUrl.startsWith("http")) {
					if (mSeekBar != null) {
						mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);// 节目播放滑动条改变的监听
					}
					ShowToast.Showtoasts(this, "播放地址无效");
					return;
				}
				// Player views are found only on this path, so mVideo, mPlay, mSeekBar and the
				// bars stay null when the checks above return early.
				mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
				mVideo.setVideoHeight(screenHeight);
				mPlayTime = (TextView) findViewById(R.id.play_time);// 节目播放已播时间
				mDurationTime = (TextView) findViewById(R.id.total_time);// 节目播放时间
				mPlay = (ImageView) findViewById(R.id.play_btn);
				mSeekBar = (SeekBar) findViewById(R.id.seekbar);
				mTopView = findViewById(R.id.top_layout);
				mBottomView = findViewById(R.id.bottom_layout);
				screen_btn = (ImageView) findViewById(R.id.screen_btn);
				width = DensityUtil.getWidthInPx(this);
				height = DensityUtil.getHeightInPx(this);
				threshold = DensityUtil.dip2px(this, 18);
				mPlay.setOnClickListener(this);//  播放、暂停点击监听
				screen_btn.setOnClickListener(this);
				mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);// 节目播放滑动条改变的监听

				// Starts in portrait, with the top bar pinned to the parent's top and the bottom
				// bar aligned to the video view's bottom.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				params_portrait_TopView.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 设置对齐方式
				mTopView.setLayoutParams(params_portrait_TopView);// 顶部布局
				params_portrait_BottomView.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoview);// 底部与播放控件底部对齐
				mBottomView.setLayoutParams(params_portrait_BottomView);// 底部布局
				playVideo();
			}

		}
	}

	/**
	 * The timer is cancelled so its thread stops posting message 1, then every pending message and
	 * callback, hideRunnable included, is dropped from the handler.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(0);
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Only pauses; playback resumes through the play button.
	 */
	protected void onPause() {
		super.onPause();
		if (mVideo != null) {
			mVideo.pause();
		}
	}

	/*
	 * 监听横竖屏的改变
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		// In landscape, height takes the value from getWidthInPx and width the one from
		// getHeightInPx.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = DensityUtil.getWidthInPx(this);
			width = DensityUtil.getHeightInPx(this);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = DensityUtil.getWidthInPx(this);
			height = DensityUtil.getHeightInPx(this);
		}
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * 进度条的监控
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Schedules the bars to hide five seconds after the drag ends.
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Progress is a percentage of the duration in milliseconds: with a duration of
				// 200000 and progress 25, the video seeks to 50000. Only user drags seek, so the
				// handler's own setProgress calls do not loop back into seeks.
				int mvideo = mVideo.getDuration() * progress / 100;
				System.out.println("mvideo" + mvideo);
				System.out.println("mvideo" + mVideo.getDuration());
				mVideo.seekTo(mvideo);
			}
		}
	};

	/**
	 * 播放控件  激活网络播放
	 */
	private void playVideo() {
		// guanggaourl is only ever set to the empty string in this class, so the else branch runs
		// and plays playUrl.
		if (!guanggaourl.equals("")) {
			mVideo.setVideoPath(guanggaourl + "?" + getAuthString());
		}
		else {
			playUrl = playUrl + "?" + getAuthString();
			mVideo.setVideoPath(playUrl);
		}
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);// 节目播放滑动条改变的监听
		mVideo.requestFocus();
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer myed) {
				// s_width and s_height are still 0 if neither screen_btn nor completion has
				// captured the display size.
				mVideo.setVideoWidth(s_width);
				mVideo.setVideoHeight(s_height);
				// Hides the loading strip once the stream is ready.
				progline.setVisibility(View.GONE);
				mVideo.start();
				if (playTime != 0) {
					mVideo.seekTo(playTime);
				}
				// Removing before posting keeps a single auto-hide pending.
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				mDurationTime.setText(formatTime(mVideo.getDuration()));
				// Cancels any earlier timer so a replay does not leave two timers posting updates.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();// 定时器
				timer.schedule(new TimerTask() { // 初始化定时器任务

							@Override
							public void run() {
								// Runs on the Timer's own thread, so it only sends message 1; the
								// handler does the view updates on the thread it was created on.
								mHandler.sendEmptyMessage(1);
							}
						}, 0, 1000);
			}
		});
		mVideo.setOnTouchListener(mTouchListener);
		
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer arg0) {
				if (playUrl != null) {
					if (!guanggaourl.equals("")) {
						// biaoshis is 0 after a switch to portrait and 2 after a switch to
						// landscape; the else branch first restores the portrait layout, then
						// plays playUrl.
						if (biaoshis == 0) {
							mVideo.setVideoPath(playUrl);
							progline.setVisibility(View.VISIBLE);
						}
						else {
							Display display = getWindowManager().getDefaultDisplay();
							DisplayMetrics displayMetrics = new DisplayMetrics();
							display.getMetrics(displayMetrics);
							s_width = displayMetrics.widthPixels;
							s_height = displayMetrics.heightPixels;
							// flag is set true and tested at once, so the portrait restore always
							// runs and leaves flag false.
							flag = true;
							if (flag) {
								getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								relativelist.setVisibility(View.VISIBLE);
								ViewGroup.LayoutParams linearpars = playrelative
										.getLayoutParams();
								// The player strip is one third of the captured width, for example
								// 360 px for a 1080 px wide display.
								linearpars.height = s_width / 3;
								linearpars.width = s_height;
								playrelative.setLayoutParams(linearpars);
								mVideo.setLayoutParams(new RelativeLayout.LayoutParams(s_height, s_width));
								params_portrait_TopView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								mTopView.setLayoutParams(params_portrait_TopView);
								params_portrait_BottomView.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoview);
								mBottomView.setLayoutParams(params_portrait_BottomView);
								flag = false;
								mVideo.setVideoPath(playUrl);
							}
						}
					}
					else {
						// With no guanggaourl, completion resets the play icon, the time label and
						// the seek bar to the start.
						mPlay.setImageResource(R.drawable.video_btn_on01);
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
				}
			}
		});
	}

	/**
	 * 调用分享SDK的操作
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		// The SDK is initialised on every share before the one-key dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		// title标题
		oks.setTitle(mainJsonBean.getName());
		// text是分享文本
		oks.setText(mainJsonBean.getNewsAbstract());
		// The dialog's title, text, image and links are all taken from mainJsonBean.
		oks.setImageUrl(mainJsonBean.getNewsPic());
		// 分享链接
		oks.setUrl(mainJsonBean.getNewsurl());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mainJsonBean.getNewsurl());

		// 启动分享界面
		oks.show(this);
	}

	/*
	 * 变换时间描述
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		// Formats milliseconds as minutes and seconds of a Date, so minutes wrap at 60: 125000
		// gives "02:05", and so does 3725000.
		DateFormat formatter;
		formatter = new SimpleDateFormat("mm:ss");
		return formatter.format(new Date(time));
	}

	/**
	 * The last point the move handling accepted; it is reset on finger up.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Cleared when a gesture moves beyond threshold, so the finger up is not taken as a tap.
	 */
	private boolean isClick = true;
	/**
	 * When non-empty, playVideo plays it with an auth query first, and the completion listener
	 * then loads playUrl.
	 */
	private String guanggaourl = "";
	/**
	 * Set to 0 or 2 by screen_btn and read in the completion listener to choose whether to restore
	 * the portrait layout.
	 */
	private int biaoshis = 0;
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;
					startX = (int) x;
					startY = (int) y;
					break;
				case MotionEvent.ACTION_UP:
					// A tap means the finger ended within threshold of where it went down on both
					// axes; with a threshold of 54 px, a 30 px drift still toggles the bars.
					if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
						isClick = false;
					}
					mLastMotionX = 0;
					mLastMotionY = 0;
					startX = 0;
					if (isClick) {
						showOrHide();
					}
					// Reset so the next gesture starts out counted as a tap.
					isClick = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// Deltas are measured from the last accepted point. Moves under threshold on
					// both axes return early without updating it, so small motions add up until
					// one axis crosses. With a threshold of 54, dx 10 and dy 60 count as vertical.
					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					boolean isAdjustAudio = false;
					if (absDeltaX > threshold && absDeltaY > threshold) {
						if (absDeltaX < absDeltaY) {
							isAdjustAudio = true;
						}
						else {
							isAdjustAudio = false;
						}
					}
					else if (absDeltaX < threshold && absDeltaY > threshold) {
						isAdjustAudio = true;
					}
					else if (absDeltaX > threshold && absDeltaY < threshold) {
						isAdjustAudio = false;
					}
					else {
						return true;
					}
					mLastMotionX = x;
					mLastMotionY = y;
			}
			// Every event is consumed, so the video view gets no default touch handling.
			return true;
		}
	};

	/*
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.play_btn: {
				// Toggles playback and swaps the icon to match the new state.
				if (mVideo.isPlaying()) {
					mVideo.pause();
					mPlay.setImageResource(R.drawable.video_btn_on01);
				}
				else {
					mVideo.start();
					mPlay.setImageResource(R.drawable.video_btn_on02);
				}
				break;
			}
			// 控制横竖屏的转换
			case R.id.screen_btn: {
				// Reads the display size before the orientation change takes effect; s_width and
				// s_height are then used swapped, for the new orientation.
				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);
				s_width = displayMetrics.widthPixels;
				s_height = displayMetrics.heightPixels;
				if (flag) {
					biaoshis = 0;
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					relativelist.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams linearpars = playrelative.getLayoutParams();
					// In portrait the strip is a third of the width minus 20 px, for example 340
					// px for a 1080 px wide display.
					linearpars.height = s_width / 3 - 20;

					linearpars.width = s_height;
					playrelative.setLayoutParams(linearpars);
					mVideo.setLayoutParams(new RelativeLayout.LayoutParams(s_height, s_width));
					params_portrait_TopView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					mTopView.setLayoutParams(params_portrait_TopView);
					params_portrait_BottomView.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoview);
					mBottomView.setLayoutParams(params_portrait_BottomView);
					flag = false;
				}
				else {
					biaoshis = 2;
					// Landscape goes fullscreen, fills the strip with the whole display, and hides
					// the program list.
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					ViewGroup.LayoutParams linearpars = playrelative.getLayoutParams();
					linearpars.height = s_width;
					linearpars.width = s_height;
					playrelative.setLayoutParams(linearpars);
					mVideo.setLayoutParams(new RelativeLayout.LayoutParams(s_height, s_width));
					relativelist.setVisibility(View.GONE);
					params_landscape_TopView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					mTopView.setLayoutParams(params_landscape_TopView);
					params_landscape_BottomView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mBottomView.setLayoutParams(params_landscape_BottomView);
					flag = true;
				}
				break;
			}
			case R.id.ib_back:
				finish();
				break;
		}
	}

	/**
	 * Created without a Looper in a field initializer, so it handles messages on the thread that
	 * builds the activity. Message 1 comes from the timer and updates progress; message 2 toggles
	 * the bars.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (mVideo.getCurrentPosition() > 0) {
						mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
						// Position as a whole percentage of the duration: 50000 of 200000 gives
						// 25.
						int progress = (mVideo.getCurrentPosition() * 100 / mVideo.getDuration());
						mSeekBar.setProgress(progress);
						// Within the last 100 ms, the label and bar are reset to the start.
						if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
							mPlayTime.setText("00:00");
							mSeekBar.setProgress(0);
						}
						// The buffered percentage is shown as secondary progress.
						mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
					}
					else {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					break;
				case 2:
					showOrHide();
					break;
			}
			super.handleMessage(msg);
		}
	};

	private Runnable hideRunnable = new Runnable() {
		public void run() {
			showOrHide();
		}
	};

	private void showOrHide() {
		// Visible bars slide out and turn GONE when their animation ends; hidden bars become
		// visible at once, slide in, and get a fresh five-second auto-hide.
		if (mTopView.getVisibility() == View.VISIBLE) {
			mTopView.clearAnimation();
			// Clears any running animation first so the new one starts from a known state.
			Animation localAnimation = AnimationUtils.loadAnimation(DisplayGrid2Activity.this, R.anim.option_leave_from_top);
			localAnimation.setAnimationListener(new AnimationImp() {
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mTopView.setVisibility(View.GONE);
				}
			});
			mTopView.startAnimation(localAnimation);
			mBottomView.clearAnimation();
			Animation localAnimation2 = AnimationUtils.loadAnimation(DisplayGrid2Activity.this, R.anim.option_leave_from_bottom);
			localAnimation2.setAnimationListener(new AnimationImp() {
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.GONE);
				}
			});
			mBottomView.startAnimation(localAnimation2);
		}
		else {
			mTopView.setVisibility(View.VISIBLE);
			mTopView.clearAnimation();
			Animation localAnimation3 = AnimationUtils.loadAnimation(DisplayGrid2Activity.this, R.anim.option_entry_from_top);
			mTopView.startAnimation(localAnimation3);
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation localAnimation4 = AnimationUtils.loadAnimation(DisplayGrid2Activity.this, R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(localAnimation4);
			// Removing before posting keeps only one auto-hide pending.
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	/**
	 * 生成播放地址后附加的鉴权参数
	 */
	private static String getAuthString() {
		// Builds "auth=", a random number, sTime, another random number, "@", nSeq, "@", and an
		// MD5 over sTime, a fixed string and nSeq. nSeq is local and starts at 0, so it is always
		// 1.0, and it is written as "1.0".
		float nSeq = (float) 0.0;
		Calendar calendar = Calendar.getInstance();
		int nMonth = calendar.get(Calendar.MONTH) + 1;
		int nDay = calendar.get(Calendar.DATE);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMin = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);
		// A pseudo-timestamp that treats every month as 30 days: with nMonth 2, nDay 5 and a time
		// of 0:00:00, (60 + 5) * 86400 gives 5616000.
		long lTime = (long) ((nMonth * 30 + nDay) * 24 * 3600 + nHour * 3600 + nMin * 60 + nSecond);
		String sTime = lTime + "";
		nSeq = (nSeq + 1) % 10000;
		Md5 md5 = new Md5();
		StringBuffer sAuth = new StringBuffer();
		sAuth.append("auth=");
		sAuth.append(AppTools.createRandomNum(4, 1));
		sAuth.append(sTime);
		sAuth.append(AppTools.createRandomNum(4, 1));
		sAuth.append("@");
		sAuth.append(nSeq);
		sAuth.append("@");
		sAuth.append(md5.getMD5ofStr(sTime + "AUTH_SALT_PLACEHOLDER" + nSeq));
		return sAuth.toString();
	}

	/**
	 * Empty listener so that the anonymous subclasses in showOrHide override only onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	

}
