/*
 * A VideoView subclass that also drives the player controls around it. The host Activity hands it
 * the seek bar, time labels, top and bottom bars, container and loading view through
 * intitSettingVideo, which must run before playback or any control method. playVideo installs a
 * prepared listener that starts playback and a one-second Timer. Each tick reaches the UI thread
 * through handler and refreshes the time label and seek bar. Taps show or hide the bars with a
 * timed auto-hide, and swipes change brightness, volume or position; a lock flag suspends both,
 * and button clicks go to the Activity as VideoExpandListener callbacks.
 */
package com.garvavia.videoplaysave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.dytv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handler callbacks, listeners and gesture methods act on the static mVideoview rather than on
 * this. The static context must be an Activity that implements VideoExpandListener, as the casts
 * in onClick and elsewhere require.
 */
public class FullScreenVideoView extends VideoView implements
		PlayControllerInface, View.OnClickListener {

	private ImageView mPlay;
	private TextView mPlayTime;
	private TextView mDurationTime;
	/**
	 * Position in milliseconds that is sought to right after preparation when it is not zero.
	 */
	private int playTime;
	private SeekBar mSeekBar;
	/** 视频的高度 */
	private int videoHeight;
	/** 视频的宽 */
	private int videoWidth;
	/** 屏幕的高度 */
	private int screenHeight;
	/** 屏幕的宽度 */
	private int screenWidth;
	/** 画面比例状态 */
	private int FrameBili = -1;
	/** 上方的主要组件 */
	private View mTopView;
	/** 下方的主要组件 */
	private View mBottomView;
	/** 整个布局的Relative对象 */
	private RelativeLayout relativemain;
	/** 宽 */
	private int FrameWidth;
	/** 高 */
	private int FrameHeight;
	/** 清晰度选择的窗口对象 */
	private PopupWindow popupWindowOrDefinition;
	/** 选集列表的窗口对象 */
	private PopupWindow popupWindowOrDefini;
	/** 锁屏隐藏时显示的controller窗口对象 */
	private LinearLayout popuwindowsuos;
	/** 加载 */
	private LinearLayout proline;
	/** 音频管理 */
	private AudioManager mAudioManager;
	/**
	 * Shows the new volume as a percentage after each volume swipe.
	 */
	private VolumnController volumnController;
	/**
	 * Minimum movement in pixels, 18 dp converted in intitSettingVideo, that an axis must exceed
	 * before a swipe counts; it also separates taps from drags.
	 */
	private int threshold;
	/**
	 * Position of the last handled move event; it stays unchanged while movement is under
	 * threshold, so small moves add up until one axis passes it.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Where the current touch began, compared on release to decide whether it was a tap.
	 */
	private int startX;
	private int startY;
	private VideoExpandListener videoexpandlistenr;
	/**
	 * Only read and written through its getter and setter here.
	 */
	private boolean videoPlayerResolution;
	/**
	 * Cleared on release when the touch moved past threshold, and set back to true at the end of
	 * every release.
	 */
	private boolean isClick = true;
	// 全局自定义view对象
	private static FullScreenVideoView mVideoview;
	// 上下文
	private static Context context;
	/** 显示controller的时间 */
	private static int HIDE_TIME = 5000;
	/** 是否横屏 */
	public static boolean flag = false;

	/**
	 * True while the controls are unlocked; the lock button in onClick flips it, and while it is
	 * false swipes do nothing and taps toggle only the lock panel.
	 */
	private boolean suopingflag = true;
	/** 播放进度的计时器 */
	private Timer timer;

	/**
	 * Runs on the thread that created the view: message 1 comes from the playback Timer once a
	 * second and refreshes the progress display, message 2 toggles the bars.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mVideoview.getCurrentPosition() > 0) {
					mPlayTime.setText(formatTime(mVideoview
							.getCurrentPosition()));
					if (mVideoview.getDuration() > 0) {
						// Progress is a percentage of the duration: 30000 ms played of 120000
						// gives 25.
						int pos = mVideoview.getCurrentPosition() * 100
								/ mVideoview.getDuration();
						mSeekBar.setProgress(pos);
					}
					// 如果时间播放到尾巴的时候SEEKBAR归“0”
					if (mVideoview.getCurrentPosition() > mVideoview
							.getDuration() - 100) {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// Buffered percentage becomes the secondary progress on the same 0 to 100
					// scale.
					int index = mVideoview.getBufferPercentage();
					mSeekBar.setSecondaryProgress(index);
				} else {
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				showOrHide();
				break;
			}
		};
	};

	/**
	 * Dragging the seek bar cancels the auto-hide countdown, and releasing restarts it for
	 * HIDE_TIME.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			handler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			handler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				// Only user drags seek: progress 50 on a 120000 ms video seeks to 60000;
				// multiplying before dividing keeps integer precision.
				int time = progress * mVideoview.getDuration() / 100;
				System.out.println("time" + time);
				mVideoview.seekTo(time);
			}
		}
	};

	/**
	 * Posted with a HIDE_TIME delay to hide the bars; it is removed whenever the bars are shown
	 * again or the seek bar is touched.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};

	/**
	 * Consumes every event by returning true.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float currentX = event.getX();
			float currentY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = currentX;
				mLastMotionY = currentY;
				startX = (int) currentX;
				startY = (int) currentY;
				break;
			case MotionEvent.ACTION_MOVE:
				if (suopingflag) {
					// Distances are measured from the last handled move, not from the touch start.
					float distanceX = currentX - mLastMotionX;
					float distanceY = currentY - mLastMotionY;
					float absDistanceX = Math.abs(distanceX);
					float absDistanceY = Math.abs(distanceY);
					boolean tag;
					// When both axes pass threshold the larger one decides: 40 px sideways and 60
					// px down at a 36 px threshold counts as vertical.
					if (absDistanceX > threshold && absDistanceY > threshold) {
						if (absDistanceX < absDistanceY)
							tag = true;
						else
							tag = false;
					} else if (absDistanceX < threshold && absDistanceY > threshold) {
						tag = true;
					} else if (absDistanceX > threshold
							&& absDistanceY < threshold) {
						tag = false;
					} else {
						// Neither axis has passed threshold, so this leaves the switch before the
						// last position is updated and the movement keeps adding up.
						break;
					}
					if (tag) {
						// Vertical swipes on the left half of screenWidth change brightness, and
						// on the right half volume; downward is positive Y.
						if (currentX < screenWidth / 2) {
							if (distanceY > 0) {
								lightDown(absDistanceY);// 屏幕左侧向下滑动，降低亮度
							} else if (distanceY < 0) {
								lightUp(absDistanceY);// 屏幕左侧向上滑动，增加亮度
							}
						} else {
							if (distanceY > 0) {
								volumeDown(absDistanceY);// 屏幕右侧向下滑动，降低音量
							} else if (distanceY < 0) {
								volumeUp(absDistanceY);// 屏幕右侧向上滑动，增加音量
							}
						}
					} else {
						if (distanceX > 0) {
							forward(absDistanceX);// 水平向右滑动，快进
						} else if (distanceX < 0) {
							backward(absDistanceX); // 水平向左滑动，快退
						}
					}
				}
				mLastMotionX = currentX;
				mLastMotionY = currentY;
				break;
			case MotionEvent.ACTION_UP:
				// A release farther than threshold from the touch start on either axis is a drag,
				// not a tap.
				if (Math.abs(currentX - startX) > threshold
						|| Math.abs(currentY - startY) > threshold) {
					isClick = false;
				}
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				// A tap toggles the bars and closes the quality popup, or the episode popup if the
				// quality one was never created, restoring the 5000 ms auto-hide that those popups
				// raise.
				if (isClick) {
					showOrHide();
					if (popupWindowOrDefinition != null) {
						popupWindowOrDefinition.dismiss();
						HIDE_TIME = 5000;
					} else if (popupWindowOrDefini != null) {
						popupWindowOrDefini.dismiss();
						HIDE_TIME = 5000;
					}
				}
				isClick = true;
				break;
			}
			return true;
		}
	};

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isVideoPlayerResolution() {
		return videoPlayerResolution;
	}

	public void setVideoPlayerResolution(boolean videoPlayerResolution) {
		this.videoPlayerResolution = videoPlayerResolution;
	}

	/**
	 * 获取单例模式
	 * 
	 * @param context
	 *            上下文
	 * @return FullScreenVideoView
	 */
	public static FullScreenVideoView getInstance(Context context) {
		// Double-checked lazy creation of the shared static mVideoview; intitSettingVideo later
		// replaces that same static with the view it is given.
		if (mVideoview == null)
			synchronized (FullScreenVideoView.class) {
				if (mVideoview == null)
					mVideoview = new FullScreenVideoView(context);
			}
		return mVideoview;
	}

	@Override
	protected void onMeasure(int measureWidth, int measureHeight) {
		int width = getDefaultSize(videoWidth, measureWidth);
		int height = getDefaultSize(videoHeight, measureHeight);
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > videoHeight * width) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = height * videoWidth / videoHeight;
			}
		}
		// The measured size is exactly videoWidth by videoHeight, the fields set by TopFullFrame,
		// Scele and ConTrollerViewOrientation.
		setMeasuredDimension(videoWidth, videoHeight);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	/**
	 * Must run before any other control method. context is stored before showOrHide because that
	 * call loads animations with it, and it must be an Activity for getVideoHeightAndWeight.
	 */
	public void intitSettingVideo(FullScreenVideoView videoview,
			Context context, SeekBar mseek, TextView mDurationTime,
			ImageView mPlays, TextView mPlayTimes, View mTopView,
			View mBottomView, RelativeLayout raleative, LinearLayout progres) {
		this.mVideoview = videoview;
		this.context = context;
		this.mDurationTime = mDurationTime;
		this.mPlay = mPlays;
		this.mPlayTime = mPlayTimes;
		this.mTopView = mTopView;
		this.mBottomView = mBottomView;
		this.mSeekBar = mseek;
		/* 整个视频对象的大布局 */
		this.relativemain = raleative;
		threshold = DensityUtil.dip2px(context, 18);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		// With the lock off this toggles the bars: visible bars slide out, and hidden ones slide
		// in and start the auto-hide countdown.
		showOrHide();
		// 获取手机屏幕的分辨率的信息 宽/高
		getVideoHeightAndWeight();
		this.proline = progres;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		volumnController = new VolumnController(context);
	}

	/**
	 * When unlocked, visible bars slide out and become GONE when their animation ends, while
	 * hidden bars turn visible, slide in and get a fresh auto-hide after HIDE_TIME. When locked,
	 * both bars hide at once and the lock panel stored by setLockerFlag is toggled.
	 */
	public void showOrHide() {
		if (suopingflag) {
			if (mTopView.getVisibility() == View.VISIBLE) {
				mTopView.clearAnimation();
				Animation topAnimation = AnimationUtils.loadAnimation(context,
						R.anim.option_leave_from_top);
				topAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mTopView.setVisibility(View.GONE);
					}
				});
				mTopView.startAnimation(topAnimation);
				mBottomView.clearAnimation();
				Animation bottomAnimation = AnimationUtils.loadAnimation(
						context, R.anim.option_leave_from_bottom);
				bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mBottomView.setVisibility(View.GONE);
					}
				});
				mBottomView.startAnimation(bottomAnimation);
			} else {
				mTopView.setVisibility(View.VISIBLE);
				mTopView.clearAnimation();
				Animation topAnimation = AnimationUtils.loadAnimation(context,
						R.anim.option_entry_from_top);
				mTopView.startAnimation(topAnimation);
				mBottomView.setVisibility(View.VISIBLE);
				mBottomView.clearAnimation();
				Animation bottomAnimation = AnimationUtils.loadAnimation(
						context, R.anim.option_entry_from_bottom);
				mBottomView.startAnimation(bottomAnimation);
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, HIDE_TIME);
			}
		} else {
			mBottomView.setVisibility(View.GONE);
			mTopView.setVisibility(View.GONE);
			if (popuwindowsuos.getVisibility() == VISIBLE) {
				popuwindowsuos.setVisibility(View.GONE);
			} else
				popuwindowsuos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Touch gestures are wired here, so swipes and taps take effect only after this call.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void playVideo(String videourl) {
		mVideoview.setVideoPath(videourl);
		mVideoview.requestFocus();
		// 视频准备完成后获取视频信息并开始播放
		mVideoview
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (proline != null)
							proline.setVisibility(View.GONE);
						// 高
						FrameHeight = mp.getVideoHeight();
						// 宽
						FrameWidth = mp.getVideoWidth();
						// FrameWidth and FrameHeight, just read from the player, are the frame
						// size that Scele later fits to the screen.
						mVideoview.setVideoWidth(videoWidth);
						mVideoview.setVideoHeight(videoHeight);
						mVideoview.start();
						// A non-zero playTime resumes from that position after start.
						if (playTime != 0)
							mVideoview.seekTo(playTime);
						handler.removeCallbacks(hideRunnable);
						handler.postDelayed(hideRunnable, HIDE_TIME);
						mDurationTime.setText(formatTime(mVideoview
								.getDuration()));
						// Ticks every 1000 ms starting at once, each tick posting message 1 to the
						// UI thread through handler. The previous preparation's timer stops first.
						if (timer != null)
							timer.cancel();
						timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								handler.sendEmptyMessage(1);
							}
						}, 0, 1000);
					}
				});
		// At completion the play button shows its idle image and the time label resets.
		mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlay.setImageResource(R.drawable.video_btn_on01);
				mPlayTime.setText("00:00");
			}
		});
		mVideoview.setOnTouchListener(mTouchListener);
	}

	/**
	 * Prepares and starts only the second URL and hides the loading view; it installs no timer,
	 * touch or completion listener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void playVideo(String videourl, String videoguanggaourl) {
		mVideoview.setVideoPath(videoguanggaourl);
		mVideoview
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (proline != null)
							proline.setVisibility(View.GONE);
						mVideoview.start();
					}
				});
	}

	/**
	 * Formats the millisecond count as a Date with the pattern mm:ss, so only the minute and
	 * second fields appear.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		Date curDate = new Date(time);
		String timestr = formatter.format(curDate);
		return timestr;
	}

	public void Destory() {

		// The timer stops ticking; removeCallbacksAndMessages(null) drops every pending message
		// and runnable, including timer ticks and the hide countdown.
		if (timer != null)
			timer.cancel();
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Uses the static context, so it works only after intitSettingVideo; 18 dp at density 2.0
	 * gives 36.5, truncated to 36.
	 */
	public static int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Cycles FrameBili. From -1 it goes to 1 with the portrait size and keeps the label. From 1 it
	 * goes to 0, filling the screen in landscape or the top third in portrait, and shows 4:3. From
	 * 0 it goes back to 1, fitting the frame with Scele in landscape or inset by 30 and 20 px in
	 * portrait.
	 */
	@Override
	public void TopFullFrame(View view) {
		TextView tv = (TextView) view;
		if (FrameBili == 1) {
			if (flag) {
				videoWidth = screenHeight;
				videoHeight = screenWidth;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						screenHeight, screenWidth);
				relativemain.setLayoutParams(lp);
			} else {
				videoWidth = screenWidth;
				videoHeight = screenHeight / 3;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						screenWidth, screenHeight / 3);
				relativemain.setLayoutParams(lp);
			}
			FrameBili = 0;
			tv.setText("4:3");

		} else if (FrameBili == 0) {
			if (flag) {
				Scele();
				requestLayout();
			} else {
				videoWidth = screenWidth - 30;
				videoHeight = screenHeight / 3 - 20;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						screenWidth, screenHeight / 3);
				relativemain.setLayoutParams(lp);
			}
			FrameBili = 1;
			tv.setText("全屏");
		} else {
			videoWidth = screenWidth;
			videoHeight = screenHeight / 3;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight / 3);
			relativemain.setLayoutParams(lp);
			FrameBili = 1;
		}
	}

	/**
	 * The frame is fitted into the landscape screen, with 25 px held back from the long side.
	 * Example: a 1280x720 frame on a 1080x1920 screen gives area 1895x1080; 1280*1080 > 1895*720,
	 * so height becomes 1895*720/1280 = 1065, and 40 is taken off the width for 1855.
	 */
	public void Scele() {
		// The locals shadow the fields; the frame size comes from the prepared player, and the fit
		// is skipped when either side is zero.
		int videoWidth = FrameWidth;
		int videoHeight = FrameHeight;
		int mHeight = screenWidth;
		int mWidth = screenHeight - 25;
		// 按视频帧的宽高比缩放到屏幕内
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * mHeight > mWidth * videoHeight) {
				mHeight = mWidth * videoHeight / videoWidth;
			} else if (videoWidth * mHeight < mWidth * videoHeight) {
				mWidth = mHeight * videoWidth / videoHeight;
			}
		}
		this.videoWidth = mWidth - 40;
		this.videoHeight = mHeight;
	}

	/**
	 * Toggles flag. Landscape swaps the stored screen size for the view and the container.
	 * Portrait uses the full width and a third of the height, 1080 by 640 on a 1080x1920 screen,
	 * and each case swaps the button image.
	 */
	@Override
	public void ConTrollerViewOrientation(View v) {
		Activity activity = (Activity) context;
		ImageView imgview = (ImageView) v;
		if (flag) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			videoWidth = screenWidth;
			videoHeight = screenHeight / 3;
			imgview.setBackgroundResource(R.drawable.btn_2large_normal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight / 3);
			relativemain.setLayoutParams(lp);

			flag = false;

		} else {

			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videoWidth = screenHeight;
			videoHeight = screenWidth;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					screenHeight, screenWidth);
			relativemain.setLayoutParams(lp);
			imgview.setBackgroundResource(R.drawable.btn_2small_normal);
			flag = true;
		}
	}

	/**
	 * 获取分辨率
	 */
	public void getVideoHeightAndWeight() {
		// Stores the display size in pixels as it is at call time; other methods reuse these
		// values without reading them again.
		Activity activity = (Activity) context;
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * 竖屏时隐藏、横屏时显示给定的底部组件
	 */
	public void ControllBottomView(List<View> view) {
		// INVISIBLE keeps the views' layout space, and the choice follows flag as it is at call
		// time.
		if (!flag) {
			for (int x = 0; x < view.size(); x++) {
				view.get(x).setVisibility(INVISIBLE);
			}
		} else {
			for (int x = 0; x < view.size(); x++) {
				view.get(x).setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Keeps the bars up by cancelling the auto-hide and raising HIDE_TIME to 2000000 ms while the
	 * quality popup is open; a tap restores 5000. The popup is built once, sized by the
	 * orientation at that first call, then reused; margin is 100 dp, 300 px at density 3.
	 */
	@Override
	public void VideoDefinition(Context context, View view) {
		handler.removeCallbacks(hideRunnable);
		mTopView.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 2000000;
		View contentview = null;
		Activity activity = (Activity) context;
		final float scale = activity.getResources().getDisplayMetrics().density;
		int margin = (int) (100 * scale);
		contentview = LayoutInflater.from(context).inflate(
				R.layout.playgriddefinition, null);
		TextView biaoqing = (TextView) contentview
				.findViewById(R.id.video_tv_biaoqing);
		TextView gaoqing = (TextView) contentview
				.findViewById(R.id.video_tv_gaoqing);
		gaoqing.setOnClickListener(this);
		biaoqing.setOnClickListener(this);

		if (popupWindowOrDefinition == null) {
			if (flag) {
				popupWindowOrDefinition = new PopupWindow(contentview,
						screenHeight / 4, screenWidth - margin);
			} else {
				popupWindowOrDefinition = new PopupWindow(contentview, 500,
						screenHeight - 100);
			}
		}
		popupWindowOrDefinition.setBackgroundDrawable(new ColorDrawable(0));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The popup is gravity-right, offset by the anchor view's position on screen.
		popupWindowOrDefinition.showAtLocation(view, Gravity.RIGHT,
				location[0], location[1]);
		popupWindowOrDefinition.setFocusable(true);
		popupWindowOrDefinition.setOutsideTouchable(false);

	}

	/**
	 * Closes the quality popup if it was ever created; the popup object is kept for reuse.
	 */
	public void dismissCotroller() {
		if (popupWindowOrDefinition != null)
			popupWindowOrDefinition.dismiss();
	}

	/**
	 * Same bar and timeout handling as VideoDefinition, for an episode popup whose list view gets
	 * a PlayListAdapter over list.
	 */
	@Override
	public void VideoAnthology(Context context, View view,
			ArrayList<PlayListBean> list) {
		handler.removeCallbacks(hideRunnable);
		mTopView.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 2000000;
		View contentview = null;
		Activity activity = (Activity) context;
		final float scale = activity.getResources().getDisplayMetrics().density;
		int margin = (int) (100 * scale);
		contentview = LayoutInflater.from(context).inflate(R.layout.playlist,
				null);
		if (popupWindowOrDefini == null) {
			if (flag) {
				popupWindowOrDefini = new PopupWindow(contentview, 500,
						screenWidth - margin);
			} else {
				popupWindowOrDefini = new PopupWindow(contentview, 500,
						screenHeight - 100);
			}
		}
		popupWindowOrDefini.setBackgroundDrawable(new ColorDrawable(0));
		ListView listView = (ListView) contentview
				.findViewById(R.id.playlist_listview);
		PlayListAdapter adapter = new PlayListAdapter(list, context);
		listView.setAdapter(adapter);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindowOrDefini.showAtLocation(view, Gravity.RIGHT, location[0],
				location[1]);
		popupWindowOrDefini.setFocusable(true);
		popupWindowOrDefini.setOutsideTouchable(false);
	}

	/**
	 * Forwards quality, collect, like and share clicks to the Activity; the lock button calls
	 * locked or unLock and flips suopingflag after the callback returns.
	 */
	@Override
	public void onClick(View v) {
		final VideoExpandListener activity = (VideoExpandListener) context;
		switch (v.getId()) {
		case R.id.video_tv_biaoqing:
			activity.playbiaoqing();
			break;
		case R.id.video_tv_gaoqing:
			activity.playgaoqing();
			break;
		case R.id.locked:
			if (suopingflag) {
				activity.locked();
				suopingflag = false;
			} else {
				activity.unLock();
				suopingflag = true;
			}
			break;
		case R.id.collect:
			activity.collection();
			break;
		case R.id.prise:
			activity.prisetovide();
			break;
		case R.id.share:
			activity.share();
			break;
		}

	}

	/**
	 * Callbacks that the Activity behind context must implement, since onClick casts context to
	 * this type.
	 */
	public interface VideoExpandListener {
		public void playbiaoqing();

		public void playgaoqing();

		public void locked();

		public void unLock();

		public void collection();

		public void prisetovide();

		public void share();

		public void download(int position, int size);

	}

	/**
	 * These setters route clicks on the given views to onClick, which dispatches by view id.
	 */
	public void setOnShareListener(View view) {
		view.setOnClickListener(this);
	}

	public void setOnLockListener(View view) {
		view.setOnClickListener(this);
	}

	public void setOnCollectListener(View view) {
		view.setOnClickListener(this);
	}

	public void setOnPriseListener(View view) {
		view.setOnClickListener(this);
	}

	/**
	 * Brightness moves by the swipe's share of screenHeight times 765: 120 px on a 1920 px screen
	 * gives 47.
	 */
	private void lightDown(float delatY) {
		int down = (int) (delatY / screenHeight * 255 * 3);
		int transformatLight = LightnessController.getLightness((Activity) context) - down;
		LightnessController.setLightness((Activity) context,transformatLight);
	}

	private void lightUp(float delatY) {
		int up = (int) (delatY / screenHeight * 255 * 3);
		int transformatLight = LightnessController.getLightness((Activity) context) + up;
		LightnessController.setLightness((Activity) context, transformatLight);
	}

	/**
	 * Volume drops by the swipe's share of screenHeight times three times the stream maximum,
	 * floored at 0. With max 15, current 10 and 200 px on 1920, down is 4 and volume 6, shown as
	 * 40 percent.
	 */
	private void volumeDown(float delatY) {
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int) (delatY / screenHeight * max * 3);
		int volume = Math.max(current - down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				volume, 0);
		int transformatVolume=(volume*100)/max;
		volumnController.show(transformatVolume);
	}

	/**
	 * Mirror of volumeDown, capped at the stream maximum.
	 */
	private void volumeUp(float delatY) {
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / screenHeight * max * 3);
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				volume, 0);
		int transformatVolume=(volume*100)/max;
		volumnController.show(transformatVolume);
	}

	/* 快退，后退时长按滑动距离占屏幕宽度的比例计算 */
	private void backward(float delataX) {
		// Seeks back by the swipe's share of screenWidth times the duration: 54 px on 1080 of a
		// 600000 ms video is 30000 ms. It does nothing until playback has a position and a
		// duration.
		int current = mVideoview.getCurrentPosition();
		if (current > 0 && mVideoview.getDuration() > 0) {
			int backwardTime = (int) (delataX / screenWidth * mVideoview
					.getDuration());
			int currentTime = current - backwardTime;
			mVideoview.seekTo(currentTime);
			mSeekBar.setProgress(currentTime * 100
					/ mVideoview.getDuration());
			mPlayTime.setText(formatTime(currentTime));
		}
	}

	/* 快进，前进时长按滑动距离占屏幕宽度的比例计算 */
	private void forward(float delataX) {
		// Forward counterpart: the same 54 px move adds 30000 ms.
		int current = mVideoview.getCurrentPosition();
		if (current > 0 && mVideoview.getDuration() > 0) {
			int forwardTime = (int) (delataX / screenWidth * mVideoview
					.getDuration());
			int currentTime = current + forwardTime;
			mVideoview.seekTo(currentTime);
			mSeekBar.setProgress(currentTime * 100
					/ mVideoview.getDuration());
			mPlayTime.setText(formatTime(currentTime));
		}
	}

	/**
	 * Stores the lock panel that showOrHide toggles while locked, hides both bars and sets
	 * HIDE_TIME to 0; what the following showOrHide does depends on suopingflag at that moment.
	 */
	public void setLockerFlag(LinearLayout popuwindowsuo) {
		this.popuwindowsuos = popuwindowsuo;
		mTopView.setVisibility(View.GONE);
		mBottomView.setVisibility(View.GONE);
		HIDE_TIME = 0;
		showOrHide();
	}

	/**
	 * showOrHide runs before suopingflag is set back to true, so if the view is still locked it
	 * toggles the lock panel; if it is already unlocked, the now visible bars slide out.
	 */
	public void setUnLockerFlag() {
		mTopView.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 5000;
		showOrHide();
		this.suopingflag = true;
	}

}
