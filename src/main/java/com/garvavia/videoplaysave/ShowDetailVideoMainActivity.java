/*
 * Plays the video list carried by the "newsbean" intent extra. After the controls are wired, the
 * extra's play list picks the address to play. It falls back to the built-in address when the
 * extra or its list is missing or empty, and it fills the episode list with one numbered title per
 * address. Clicks on the screen, about and definition controls go to the FullScreenVideoView. This
 * activity receives the player's share, lock, collect and like callbacks as a VideoExpandListener
 * and answers them with toasts.
 */
package com.garvavia.videoplaysave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情播放页面：播放 newsbean 的播放列表，选集为列表的每一项
 */
public class ShowDetailVideoMainActivity extends Activity implements
		FullScreenVideoView.VideoExpandListener {
	/**
	 * Found in onCreate; every click handler and onDestroy act on this view.
	 */
	private FullScreenVideoView mVideo;
	/**
	 * 播放地址
	 */
	private String videoUrl = "http://video.example/CardImage/21/video/20140305/20140305124807_37734.mp4";
	/**
	 * 控件的结构的清楚&TopView&BottomView
	 */
	private View mTopView, mBottomView;

	/**
	 * 横竖屏切换下的界面
	 */
	private TextView tv_view;
	private ImageView back, previous, next, locked, prise, collect, scteen,
			share, download;

	private TextView about,liuchang;

	/**
	 * Episode list read by the about button when it is clicked, so entries added late in onCreate
	 * still show.
	 */
	ArrayList<PlayListBean> list = new ArrayList<PlayListBean>();
	/**
	 * Seven bottom-bar views given to ControllBottomView at start and after each orientation
	 * toggle.
	 */
	List<View> view_list = new ArrayList<View>();

	@SuppressLint({ "NewApi", "WrongCall" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 音量处理 */
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 获得系统音频
		// Lowers the volume one step each time the page is created, before the layout loads.
		audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 100);
		 
		setContentView(R.layout.video_smallfull_main_news);
		// 加载播放界面
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
		// 播放时间显示
		TextView mPlayTime = (TextView) findViewById(R.id.play_time);
		// 总播放时间
		TextView mDurationTime = (TextView) findViewById(R.id.total_time);
		// 设置播放的按钮监听事件
		final ImageView mPlay = (ImageView) findViewById(R.id.play_btn);
		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks pause or start from the player's state; the icon becomes video_btn_on01
				// after pausing and video_btn_on02 after starting.
				if (mVideo.isPlaying()) {
					mVideo.pause();
					mPlay.setImageResource(R.drawable.video_btn_on01);
				} else {
					mVideo.start();
					mPlay.setImageResource(R.drawable.video_btn_on02);
				}
			}
		});
		// 播放滑动条
		SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mTopView = (View) findViewById(R.id.top_layout);
		mBottomView = (View) findViewById(R.id.bottom_layout);
		scteen = (ImageView) findViewById(R.id.screen_btn);
		scteen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches orientation first, then passes the same bottom views again.
				mVideo.ConTrollerViewOrientation(scteen);
				mVideo.ControllBottomView(view_list);
			}
		});

		LinearLayout proline = (LinearLayout) findViewById(R.id.progline);
		RelativeLayout lineaout = (RelativeLayout) findViewById(R.id.relativemain);
		
		/**
		 * 初始化播放器中的数据和设置
		 */
		mVideo.intitSettingVideo(mVideo, this, mSeekBar, mDurationTime, mPlay,
				mPlayTime, mTopView, mBottomView, lineaout, proline);
		
		about = (TextView) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mVideo.VideoAnthology(ShowDetailVideoMainActivity.this, mTopView, list);
					}
				});

		liuchang = (TextView) findViewById(R.id.liuchang);
		liuchang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mVideo.VideoDefinition(ShowDetailVideoMainActivity.this, mTopView);
					}
				});
		
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);
		locked = (ImageView) findViewById(R.id.locked);
		prise = (ImageView) findViewById(R.id.prise);
		collect = (ImageView) findViewById(R.id.collect);
		share = (ImageView) findViewById(R.id.share);
		download = (ImageView) findViewById(R.id.download);
		view_list.add(locked);
		view_list.add(prise);
		view_list.add(collect);
		view_list.add(share);
		view_list.add(download);
		view_list.add(about);
		view_list.add(liuchang);
		
		// Bottom views are registered before the extra is read and playback begins.
		mVideo.ControllBottomView(view_list);
		// Gives null when the extra is absent; the next line treats that like an empty list.
		MainJsonBean news = (MainJsonBean) getIntent().getSerializableExtra("newsbean");
		// An empty list keeps the default address and leaves the episode list empty, so the later
		// loop never reaches news.getName() while news is null.
		List<String> playList = news == null || news.getPlayList() == null ? new ArrayList<String>()
				: news.getPlayList();
		if (playList.size() > 0) {
			// Only the first address is played here; with three addresses, entry 0 plays.
			videoUrl = playList.get(0);
		}
		// 播放视频
		mVideo.playVideo(videoUrl);

		tv_view = (TextView) findViewById(R.id.quanpingid);
		tv_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mVideo.TopFullFrame(tv_view);
			}
		});
		// Runs once at setup as well as on each click of the frame view.
		mVideo.TopFullFrame(tv_view);

		// The episode list holds one entry per play-list address; the about handler reads this
		// same list when clicked, so entries added here appear there.
		for (int i = 0; i < playList.size(); i++) {
			PlayListBean bean = new PlayListBean();
			// Numbering starts at one; a name "News" with two addresses gives "News 1" and "News
			// 2".
			bean.setTitle(news.getName() + " " + (i + 1));
			list.add(bean);
		}

		// Each action button is handed to the player through its own setter.
		mVideo.setOnShareListener(share);
		mVideo.setOnLockListener(locked);
		mVideo.setOnPriseListener(prise);
		mVideo.setOnCollectListener(collect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released after the superclass teardown.
		mVideo.Destory();
	}

	@Override
	public void share() {
		Toast.makeText(this, "分享", Toast.LENGTH_LONG).show();
	}

	@Override
	public void download(int totleSize, int alldownSize) {

	}

	@Override
	public void locked() {
		Toast.makeText(this, "锁屏", Toast.LENGTH_LONG).show();
	}

	@Override
	public void collection() {
		Toast.makeText(this, "收藏", Toast.LENGTH_LONG).show();
	}

	@Override
	public void unLock() {

	}

	@Override
	public void playbiaoqing() {

	}
	@Override
	public void playgaoqing() {

	}

	@Override
	public void prisetovide() {
		Toast.makeText(this, "赞", Toast.LENGTH_LONG).show();
	}

}
