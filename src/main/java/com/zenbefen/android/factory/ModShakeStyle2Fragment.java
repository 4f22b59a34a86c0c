/*
 * Runs a shake-to-win screen. A device shake, or in debug builds a tap on the tip image, requests
 * a result for the chosen channel while flower animation and sound play. The answer opens a result
 * dialog, and the user's credits, shown as one digit wheel per digit, scroll up by the score won.
 * A two-level wheel picker, filled from a channel list request, sets currentId, which the
 * background and result requests both use. The flags running, isActive, inCurrentFragment,
 * can_show_dialog and needReShake decide when a shake is accepted and when the dialog may open.
 * Lifecycle callbacks set these flags through stopShake and resumeShake.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeChannelBean;
import com.zenbefen.android.factory.bean.ShakeSpecialBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WheelScrollUtil;
import com.zenbefen.android.factory.util.YaoJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements all three onChanged overloads of OnWheelChangedListener, but only the WheelView3 one,
 * fired by the two channel picker wheels, does any work.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(11)
public class ModShakeStyle2Fragment extends BaseSimpleFragment implements
		OnWheelChangedListener {
	// Menu id given to actionBar.addMenu in initActionBar and matched again in onMenuClick.
	protected final int MENU_Rule = 2;
	private ShakeListener mShakeListener = null; // 摇动感应器
	// Credit total the digit wheels show. getCredit sets it from the server, showShakeResultDialog
	// lowers it by a fresh win before rebuilding the wheels, and startScroll adds the win back.
	private int intScore = 0;
	private Animation bottomInAnimation;
	private Animation bottomOutAnimation;
	private Animation fadeOutAnimation;
	private ImageView main_image;
	private RelativeLayout main_layout;
	private ImageView shake_tip;
	private RelativeLayout current_channel_layout;
	private TextView current_channel_text;
	private TextView myscore_used;
	private LinearLayout myscore_layout;
	private ImageView myScore_img;
	private LinearLayout wheels_layout;
	private TextView gold_exchange_img;
	private ImageView shake_progress;
	private FlowerView flowerview;
	private ImageView gold_exchange_share;
	// When this equals "1", initMainBody hides the exchange button.
	private String hidenIntegralExchange = "";

	// The ids below are sample ids returned by SoundPool.load in initSound; playSound and
	// soundPool.stop take them.
	private SoundPool soundPool;
	private int soundId_start, soundId_shaking, soundId_show_score, soundId_add_score;

	// Set when the rule page opens, so stopGold skips the result dialog for a result that arrives
	// meanwhile; an accepted shake clears it.
	private boolean needReShake = false;
	// Last result stored by showData; the exchange button reads its start_flag and win_url.
	private ShakeBean shakeBean;
	// True while the fragment is shown to the user, kept by setUserVisibleHint and
	// onHiddenChanged; shakes, the start sound and resumeShake all need it.
	private boolean inCurrentFragment = true;
	// Filled by initMainBody from shakeShareData and read by the share button, which uses the keys
	// "shareTitle" and "shareUrl".
	private Map<String, String> shareMap = new HashMap<String, String>();
	// Entries are split on ';' and each entry on "||", e.g. "shareTitle||Win;shareUrl||page" gives
	// two map entries.
	private String shakeShareData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bottomInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in);
		bottomOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_out);
		fadeOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_fade_out);
		// Outside the more-module, the usable height is the screen height minus the menu height,
		// taken from menuActualHeight, else menuHeight, else 50, passed through Util.toDip. If
		// Util.toDip(50) is 150 on a 1920 screen, height is 1770.
		if (!ConfigureUtils.isMoreModule(sign)) {
			height = Variable.HEIGHT
					- Util.toDip(ConfigureUtils.getMultiNum(
							ConfigureUtils.config_map,
							"attrs/menuActualHeight",
							ConfigureUtils.getMultiNum(
									ConfigureUtils.config_map,
									"attrs/menuHeight", 50)));
		} else {
			height = Variable.HEIGHT;
		}

		// Used later as the text colour of the picker's cancel and confirm buttons.
		mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
				"attrs/colorScheme", "#ffffff");
	}
	
	@Override
	protected void initActionBar() {
		// Text view that serves as the rule menu entry; the trailing spaces pad it away from the
		// bar's edge.
		TextView mShakeRule = Util.getNewTextView(mContext);
		mShakeRule.setText(getString(R.string.shake_actionBar_rule) + "   ");
		mShakeRule.setGravity(Gravity.CENTER_VERTICAL);
		mShakeRule.setTextColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"attrs/navBarTitleColor", "#ffffff"));
		actionBar.addMenu(MENU_Rule, mShakeRule, false);
		super.initActionBar();
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_Rule:
			// Opening the rules marks needReShake, so a shake result that returns while the rule
			// page is shown does not pop the dialog.
			needReShake = true;
			Bundle bundle = new Bundle();
			bundle.putString("ABOUT_TYPE", "3");
			bundle.putString("url", ConfigureUtils.getUrl(api_data, "game_rule"));
			Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Inflated without a parent; the bottom padding and the picker layout params are set by
		// hand below.
		mContentView = inflater.inflate(R.layout.shake_main_gold, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		// Looks up module_data under "hidenIntegralExchange" first, then
		// "attrs/hidenIntegralExchange", defaulting to "".
		hidenIntegralExchange = ConfigureUtils.getMultiValueByMain(module_data,module_data,
				"hidenIntegralExchange", "attrs/hidenIntegralExchange", "");
		shakeShareData = ConfigureUtils.getMultiValue(module_data,"attrs/shakeShareData","");

		// Created before setListener attaches its callback and before resumeShake starts it.
		mShakeListener = new ShakeListener(getActivity());
		initViews(mContentView);

		// view is the channel picker panel. It slides in and out from the bottom and is checked by
		// the click and shake handlers.
		view = mContentView.findViewById(R.id.shake_channel_layout);
		mChannelParent = (WheelView3) view.findViewById(R.id.channel_parent);
		mChannelChild = (WheelView3) view.findViewById(R.id.channel_child);
		mChannelParent.addChangingListener(this);
		mChannelChild.addChangingListener(this);
		// Menu height from the fragment arguments. A 0 there falls back to the configured height,
		// except in the more-module, where it stays 0; the padding keeps content above the menu.
		int menuHight = Util.toDip(getArguments().getInt(Constants.MENU_HEIGHT));
		if((menuHight == 0) && !ConfigureUtils.isMoreModule(sign)){
			menuHight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight",
					ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuHeight",50)));
		}
		mContentView.setPadding(0, 0, 0, menuHight);

		// Order matters: initMainBody needs view and the views found above, and flowerview must be
		// sized before loadFlower and addRect. initSound must run before any playSound.
		// getChannelData leads to getBg, and resumeShake fetches credit and starts the sensor.
		initActionBar();
		initMainBody();
		//启动硬加速
		if(Build.VERSION.SDK_INT > 10){
			mActivity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		flowerview.setWH(Variable.WIDTH, height, Variable.DESITY);
		flowerview.loadFlower();
		flowerview.addRect();
		setListener();
		initSound();
		getChannelData();
		onGetLocation();
		resumeShake("life");
		// Paired with unregister in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		return mContentView;
	}

	// Only looks up child views; every later method relies on these fields being set here first.
	private void initViews(View view) {
		main_image = (ImageView) view.findViewById(R.id.main_image);
		main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
		shake_tip = (ImageView) view.findViewById(R.id.shake_tip);
		current_channel_layout = (RelativeLayout) view
				.findViewById(R.id.current_channel_layout);
		current_channel_text = (TextView) view
				.findViewById(R.id.current_channel_text);
		myscore_used = (TextView) view.findViewById(R.id.myscore_used);
		myscore_layout = (LinearLayout) view.findViewById(R.id.myscore_layout);
		myScore_img = (ImageView) view.findViewById(R.id.myScore_img);
		wheels_layout = (LinearLayout) view.findViewById(R.id.wheels_layout);
		gold_exchange_img = (TextView) view.findViewById(R.id.gold_exchange_img);
		shake_progress = (ImageView) view.findViewById(R.id.shake_progress);
		flowerview = (FlowerView) view.findViewById(R.id.flowerview);
		gold_exchange_share = (ImageView) view
				.findViewById(R.id.gold_exchange_share);
	}

	// Requests the background for currentId. A non-empty list sets the image and the score tip, an
	// empty list or an error falls back to shake_2_bg, and an error also hides the tip.
	private void getBg() {
		String url = ConfigureUtils.getUrl(api_data, "get_lottery_bg")
				+ "&sort_id=" + currentId;
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String obj) {
						List<ShakeSpecialBean> gifList = YaoJsonUtil.getShakeSpecialBeanList(obj);
						if(gifList != null && gifList.size() > 0){
							setBg(gifList);
							setDataToTip(gifList);
						}else{
							ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
						Util.setVisibility(myscore_used, View.GONE);
						if (!Util.isConnected()) {
							showToast(R.string.no_connection, 100);
						}
					}
				});
	}

	// Uses only the first element, so callers must pass a non-empty list; a missing bean, bg or
	// url shows the default drawable.
	protected void setBg(List<ShakeSpecialBean> list) {
		ShakeSpecialBean mSpecialBean = list.get(0);
		if (mSpecialBean != null && mSpecialBean.getBg() != null && !TextUtils.isEmpty(mSpecialBean.getBg().getUrl())) {
			ImageLoaderUtil.loadingImg(mContext, mSpecialBean.getBg().getUrl(), main_image);
		} else {
			ThemeUtil.setImageResource(mContext, main_image, R.drawable.shake_2_bg);
		}
	}

	@Override
	protected boolean isBelowActionBar(){
		return true;
	}

	// Pins the picker panel to the bottom with a margin of the configured menuHeight, default
	// "50". It stays 0 in the more-module or when the value does not parse, because the exception
	// is swallowed.
	private void initMainBody() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		int menuHight = 0;
		if (!ConfigureUtils.isMoreModule(sign)) {
			try {
				menuHight = ConvertUtils.toInt(ConfigureUtils.getSingleValue(
						ConfigureUtils.config_map, "attrs/menuHeight", "50"));
			} catch (Exception e) {
			}
		}
		layoutParams.bottomMargin = Util.toDip(menuHight);
		view.setLayoutParams(layoutParams);

		mCancelTv = (TextView) view.findViewById(R.id.shake_channel_cancel_tv);
		mConfirmTv = (TextView) view.findViewById(R.id.shake_channel_confirm_tv);
		mCancelTv.setTextColor(mainColor);
		mConfirmTv.setTextColor(mainColor);

		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mConfirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});

		// Score panel is 70% of the width with a 452:265 aspect ratio: for WIDTH 1080 it is 756
		// wide and 756*265/452 = 443 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (Variable.WIDTH * 0.7),  (int) (Variable.WIDTH * 0.7 * 265/452));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		myscore_layout.setLayoutParams(params);
		
		// Only on screens whose usable height is at least 960 are the main layout and image fixed
		// to height minus toDip(70) and cropped to fill.
		if(height >= 960){
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					Variable.WIDTH, height - Util.toDip(70.0f));
			main_layout.setLayoutParams(params1);
			main_image.setLayoutParams(params1);
			main_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Restores the exchange label cached by showData from an earlier win.
		if(!TextUtils.isEmpty(mSharedPreferenceService.get("SHAKE_WIN_TEXT", ""))){
			gold_exchange_img.setText(mSharedPreferenceService.get("SHAKE_WIN_TEXT", ""));
		}
		if(TextUtils.equals(hidenIntegralExchange, "1")){
			//隐藏积分兑换
			gold_exchange_img.setVisibility(View.GONE);
		}
		// Share button appears only when share data is configured. An entry without "||" throws
		// ArrayIndexOutOfBoundsException, which the catch skips, so the remaining entries still
		// load.
		if(!Util.isEmpty(shakeShareData)){
			Util.setVisibility(gold_exchange_share, View.VISIBLE);
			String[] shareParams = shakeShareData.split(";");
			if(shareParams != null && shareParams.length>0){
				for (String str : shareParams) {
					try {
						String[] columnarray = str.split("\\|\\|");
						shareMap.put(columnarray[0], columnarray[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			Util.setVisibility(gold_exchange_share, View.GONE);
		}
	}
	
	// Builds one WheelView2 per decimal digit, left to right, with index i. For "305" it adds
	// wheels showing 3, 0 and 5 and sets wheelNum to 2. An empty string returns early and leaves
	// the old wheels.
	private void initWheelLayout(String intScore) {
		if (TextUtils.isEmpty(intScore)) {
			return;
		}
		if (wheels_layout.getChildCount() > 0) {
			wheels_layout.removeAllViews();
		}
		wheelNum = intScore.length() - 1;
		int integralSize = intScore.length();
		for (int i = 0; i < integralSize; i++) {
			String temp = String.valueOf(intScore.charAt(i));
			if (TextUtils.isEmpty(temp)) {
				return;
			}
			int score = Integer.valueOf(temp);
			WheelView2 wheel = WheelScrollUtil.initWheel(getActivity(), i, score, 1);
			wheels_layout.addView(wheel);
		}
	}

	private void setListener() {
		// Acts only while running is true, so it does nothing between an accepted shake and the
		// closing of its result dialog.
		gold_exchange_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target priority is: the current result's win_url when it was started,
				// then the cached SHAKE_WIN_URL, then the configured credits shop URL.
				if (running) {
					String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "creditsshopurl");
					if(shakeBean != null && isStarted(shakeBean.getStart_flag())
							&& !TextUtils.isEmpty(shakeBean.getWin_url())){
						url = shakeBean.getWin_url();
					}else if(!TextUtils.isEmpty(mSharedPreferenceService.get("SHAKE_WIN_URL", ""))){
						url = mSharedPreferenceService.get("SHAKE_WIN_URL", "");
					}
					Go2Util.goTo(mContext, "", url, "", null);
				}
			}
		});
		// Debug-only trigger that skips the running and isActive checks and leaves needReShake and
		// running unchanged, unlike onShake.
		shake_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Variable.IS_DEBUG) {
					if (view.getVisibility() == View.VISIBLE) {
						viewAnimBottomOut();
					}
					// Without a user token, shows a toast and opens the login 2000 ms later, so
					// the toast can be read first.
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						showToast(getString(R.string.shake_login_for_shake), 0);
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
								LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
									@Override
									public void onLoginSuccess(Context mContext) {

									}
								});
							}
						}, 2000);
					} else {
						mShakeListener.stop();
						playSound(soundId_shaking);
						startGold();
						getShakeResult();
					}
				}
			}
		});
		// Toggles the channel picker panel with the slide animations.
		current_channel_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (view.getVisibility() == View.GONE) {
					viewAnimBottomIn();
				} else {
					viewAnimBottomOut();
				}
			}
		});

		// A shake counts only when the host's menu is closed and this fragment is visible.
		// mContext must implement HomeEvent. Any open picker panel is closed first, then running
		// and isActive must both hold and a token must exist.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				if (!((HomeEvent) mContext).isMenuOpen()
						&& inCurrentFragment) {
					if (view.getVisibility() == View.VISIBLE) {
						viewAnimBottomOut();
					}
					if (running && isActive) {
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
							showToast(getString(R.string.shake_login_for_shake), 0);
							Util.getHandler(mContext).postDelayed(new Runnable() {
								@Override
								public void run() {
									LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
										@Override
										public void onLoginSuccess(Context mContext) {
										}
									});
								}
							}, 2000);
						} else {
							// The listener is restarted, then running goes false to block further
							// shakes until the dialog closes. can_show_dialog is set again because
							// stopShake clears it.
							mShakeListener.stop();
							mShakeListener.start();
							needReShake = false;
							running = false;
							can_show_dialog = true;
							playSound(soundId_shaking);
							startGold();
							getShakeResult();
						}
					}
				}
			}

			@Override
			public void onShakeOver() {

			}

		});
		// Shares only when a shareUrl was configured; the title is null if shareTitle is missing.
		gold_exchange_share.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				String title = "";
				String contentUrl = "";
				if(shareMap.size()>0){
					title = shareMap.get("shareTitle");
					contentUrl = shareMap.get("shareUrl");
				}
				if(!Util.isEmpty(contentUrl)){
					Bundle bun = new Bundle();
					bun.putString("title", title);
					bun.putString("content_url", contentUrl);
					Go2Util.goShareActivity(mContext, sign, bun, null);
				}
			}
		});
	}

	// Needs a token and a request helper. A response containing "ErrorCode" is ignored.
	// credit.credit1 becomes intScore and reveals the wheels. A non-numeric value throws and is
	// caught before the wheels are rebuilt.
	private void getCredit() {
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && mDataRequestUtil!=null) {
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credits") + "&access_token=" + Variable.SETTING_USER_TOKEN;
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String obj) {
					if (!Util.isEmpty(obj) && !obj.contains("ErrorCode")) {
						try {
							JSONObject obj_ = new JSONObject(obj);
							JSONObject creObj = obj_.getJSONObject("credit");
							if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(creObj,"credit1"))){
								String credit1 = JsonUtil.parseJsonBykey(creObj,"credit1");
								intScore = Integer.parseInt(credit1);
								ThemeUtil.setImageResource(mContext, myScore_img, R.drawable.shake_2_score);
								wheels_layout.setVisibility(View.VISIBLE);
							}
							// Runs even when credit1 is empty, redrawing the wheels from the
							// previous intScore.
							initWheelLayout(intScore + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {

				}
			});
		}
	}

	// A non-empty channel list fills the picker wheels and shows the panel; an empty one hides it.
	// On error the toast depends on whether a connection exists.
	private void getChannelData() {
		String url = ConfigureUtils.getUrl(api_data, "tv_interact_sort");
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String obj) {
						ArrayList<ShakeBean> shakeBeanlist = YaoJsonUtil
								.getShakeList(obj);
						if (shakeBeanlist != null && shakeBeanlist.size() > 0) {
							setWheelData(shakeBeanlist);
							Util.setVisibility(view, View.VISIBLE);
						} else {
							Util.setVisibility(view, View.GONE);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						if ( Util.isConnected()) {
							showToast(R.string.error_connection, 100);
						} else {
							showToast(R.string.no_connection, 100);
						}
					}
				});
	}

	// Shows the score needed unless it is null or "0". Characters 6 up to 6 plus the score's
	// length are coloured red, so "20" colours 6 to 8. This matches the score only when
	// shake_pointstip is six characters long.
	private void setDataToTip(List<ShakeSpecialBean> gifList) {
		ShakeSpecialBean bean = gifList.get(0);
		if (bean.getNeed_score() != null
				&& !TextUtils.equals("0", bean.getNeed_score())) {
			String text = getString(R.string.shake_pointstip)
					+ bean.getNeed_score() + getString(R.string.shake_points);
			myscore_used.setText(SpannableStringUtil.addColor(mContext, text, 6,
					(6 + bean.getNeed_score().length()), Color.parseColor("#FF0000")));
			Util.setVisibility(myscore_used, View.VISIBLE);
		}
	}

	// The first location attempt runs without a progress dialog; later attempts show one.
	private boolean isFirstIn = true;
	private Dialog locationDialog;
	// Becomes true after a success that left a province name; from then on onGetLocation does
	// nothing.
	private boolean location_is_add = false;
	private String latitude = "";
	private String longitude = "";
	// True when a new shake may start; onShake clears it, and closing the dialog or a null result
	// in stopGold sets it again.
	private boolean running = true;
	// Cleared by stopShake and set again by an accepted shake; showShakeResultDialog builds
	// nothing while it is false.
	private boolean can_show_dialog = true;

	// Both the success and the failure callback close any progress dialog and copy the globals
	// Variable.LNG and Variable.LAT into the fields that getShakeResult sends.
	private void onGetLocation() {
		if (!location_is_add) {
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 0);
			} else {
				if (!isFirstIn) {
					locationDialog = MMProgress.showProgress(mContext,
							getString(R.string.shake_get_location), true);
				}
				LocationUtil.getLocation(BaseApplication.getInstance(),
						new CurrentLocationListener() {
							@Override
							public void onReceiveLocationSuccess(BDLocation location) {
								isFirstIn = false;
								if (locationDialog != null
										&& locationDialog.isShowing()) {
									locationDialog.dismiss();
								}
								longitude = Variable.LNG;
								latitude = Variable.LAT;
								if (!TextUtils
										.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
									location_is_add = true;
								}
							}

							@Override
							public void onReceiveLocationFail() {
								isFirstIn = false;
								if (locationDialog != null
										&& locationDialog.isShowing()) {
									locationDialog.dismiss();
								}
								longitude = Variable.LNG;
								latitude = Variable.LAT;
							}
						});
			}
		}
	}

	// Sends token, channel id and coordinates. On success showData is posted 2000 ms later, so the
	// flowers and shaking sound keep running until then, while getCredit starts at once. On error,
	// stopGold opens the dialog with an error text.
	private void getShakeResult() {
		String url = ConfigureUtils.getUrl(api_data, "tv_interact")
				+ "&access_token=" + Variable.SETTING_USER_TOKEN + "&sort_id="
				+ currentId + "&baidu_longitude=" + longitude
				+ "&baidu_latitude=" + latitude;
		mDataRequestUtil.request(url, 10000,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(final String obj) {
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
								showData(obj);
							}
						}, 2000);
						getCredit();
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						soundPool.stop(soundId_shaking);
						ShakeBean shakeBean = new ShakeBean();
						shakeBean.setUn_start_desc(getString(R.string.error_connection));
						stopGold(shakeBean);
						if ( Util.isConnected()) {
							showToast(R.string.error_connection, 100);
						} else {
							showToast(R.string.no_connection, 100);
						}
					}
				});
	}

	// ValidateHelper yields "success", "bind" or a message, and may call doNextAction to repeat
	// the request. On "success" the first bean is kept and its win text and url are cached in
	// preferences. On "bind" the bean stays null, so stopGold only sets running. Any other value,
	// or shake_not_open when empty, becomes the dialog text.
	private void showData(String json) {
		ShakeBean bean = null;
		String validResult = ValidateHelper.getHogeValidData(mContext, json, new ValidateHelper.IValidateListener() {
			@Override
			public void doNextAction() {
				getShakeResult();
			}
		});

		soundPool.stop(soundId_shaking);
		if (TextUtils.equals("success", validResult)) {
			List<ShakeBean> list = YaoJsonUtil.getShakeList(json);
			if (list != null && list.size() > 0) {
				bean = list.get(0);
				shakeBean = bean;
				String start_flag = bean.getStart_flag();
				if(!TextUtils.isEmpty(bean.getWin_text())){
					gold_exchange_img.setText(bean.getWin_text());
					mSharedPreferenceService.put("SHAKE_WIN_TEXT", bean.getWin_text());
				}
				if(!TextUtils.isEmpty(bean.getWin_url())){
					mSharedPreferenceService.put("SHAKE_WIN_URL", bean.getWin_url());
				}
				// The score wheels are revealed for either "1" or "true", as the dialog shows the
				// winning layout for both.
				if (TextUtils.equals(start_flag, "1")
						|| TextUtils.equals(start_flag, "true")) {
					successShow();
				}
			}
		}else if(!TextUtils.equals("bind", validResult)){
			bean = new ShakeBean();
			if(TextUtils.isEmpty(validResult)){
				validResult = getString(R.string.shake_not_open);
			}
			bean.setUn_start_desc(validResult);
			shakeBean = bean;
		}
		stopGold(bean);
	}

	// Views of the result dialog, looked up again each time a new dialog is built.
	private Dialog mResultDialog;
	private TextView mShakeTip;
	private TextView mBrief1;
	private TextView mScores;
	private TextView mScoresType;
	private TextView mOkBtn;
	private ImageView mCloseIcon;
	private ImageView mIcon;

	// Returns when inactive or when the activity is finishing. A null bean becomes a not-open
	// message. A dialog is built only when none exists and can_show_dialog holds, and it is shown
	// 400 ms later through showDialog.
	@SuppressLint("HandlerLeak")
	private void showShakeResultDialog(ShakeBean bean) {
		if(!isActive || getActivity().isFinishing()){
			return;
		}else{
			playSound(soundId_show_score);
		}

		if (bean == null){
			bean = new ShakeBean();
			bean.setUn_start_desc(getString(R.string.shake_not_open));
		}
		if (mResultDialog == null && can_show_dialog) {
			mResultDialog = new Dialog(mContext, R.style.shakeResultDialog);

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.shake_result_layout, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					(int) (Variable.WIDTH * 0.8 ),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mResultDialog.setContentView(view, params);
			mResultDialog.setCanceledOnTouchOutside(false);

			Window window = mResultDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.AnimTopIn);

			mShakeTip = (TextView) view.findViewById(R.id.shake_result_tip);
			mBrief1 = (TextView) view.findViewById(R.id.shake_result_brief);
			mScores = (TextView) view.findViewById(R.id.shake_result_score);
			mScoresType = (TextView) view.findViewById(R.id.shake_result_type);
			mOkBtn = (TextView) view.findViewById(R.id.shake_result_button);
			mIcon =  (ImageView) view.findViewById(R.id.shake_result_icon);
			final String startFlag = bean.getStart_flag();
			final String score = bean.getScores();
			final String exchange_url = bean.getExchange_url();

			// The wheels are rebuilt from intScore digit by digit. getCredit, asked as the shake
			// answered, already counts the scores won, which the scroll after the dialog adds: the
			// wheels start from the credits without them (wheelNum is the index of the last digit).
			if (isStarted(startFlag) && ConvertUtils.toInt(score) > 0) {
				// For credits of 1050 and a win of 60, intScore becomes 990 and wheelNum 2, so the
				// wheels show 9, 9 and 0 until startScroll adds the 60.
				intScore -= ConvertUtils.toInt(score);
				wheelNum = ("" + intScore).length() - 1;
			}
			if (wheels_layout.getChildCount() > 0) {
				wheels_layout.removeAllViews();
			}
			int lastIndex = wheelNum;
			for (int i = 0; i <= lastIndex; i++) {
				String temp = String.valueOf(("" + intScore).charAt(i));
				if (TextUtils.isEmpty(temp)) {
					return;
				}
				int score1 = ConvertUtils.toInt(temp, 0);
				WheelView2 wheel1 = WheelScrollUtil.initWheel(getActivity(), i,
						score1, 1);
				wheels_layout.addView(wheel1);
			}
			// Started results show type, score, description, tip and icon; the icon is sized to
			// 0.8 of the width minus 20 by 0.32 of the width. Other results show the un-start
			// description, and the tip view is hidden when there is no tip.
			if(isStarted(startFlag)){
				mScoresType.setText(bean.getScore_type());
				mScores.setText(bean.getScores());
				mBrief1.setText(bean.getSense_desc());
				mShakeTip.setText(bean.getSense_tip());

				if(!TextUtils.isEmpty(bean.getSense_icon())){
					ImageLoaderUtil.loadingImg(mContext, bean.getSense_icon(), mIcon,(int)(Variable.WIDTH*0.8-20),(int)(Variable.WIDTH*0.32));
				}
				if(!TextUtils.isEmpty(bean.getExchange_text())){
					mOkBtn.setText(bean.getExchange_text());
				}
			}else{
				mBrief1.setText(bean.getUn_start_desc());
				if(!TextUtils.isEmpty(bean.getUn_start_tip())){
					mShakeTip.setText(bean.getUn_start_tip());
				}else{
					mShakeTip.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(bean.getUn_start_icon())){
					ImageLoaderUtil.loadingImg(mContext, bean.getUn_start_icon(), mIcon,(int)(Variable.WIDTH*0.8-20),(int)(Variable.WIDTH*0.32));
				}
			}
			// Closing or confirming sets running back to true. A positive score on a started result
			// is then added to the wheels. Only the OK button also opens exchange_url.
			mOkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundPool.stop(soundId_show_score);
					dismissDialog();
					running = true;
					if(isStarted(startFlag)){
						int iscore = ConvertUtils.toInt(score);
						if(iscore > 0){
							startScroll(ConvertUtils.toInt(score));
						}
						if(!TextUtils.isEmpty(exchange_url)){
							Go2Util.goTo(mContext, "", exchange_url, "", null);
						}
					}
				}
			});
			mCloseIcon = (ImageView) view.findViewById(R.id.shake_result_close);
			mCloseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundPool.stop(soundId_show_score);
					dismissDialog();
					running = true;
					if(isStarted(startFlag)){
						int iscore = ConvertUtils.toInt(score);
						if(iscore > 0){
							startScroll(ConvertUtils.toInt(score));
						}
					}
				}
			});
			// Back-button cancel is routed to the close icon, so it also restores running and
			// scrolls in the win.
			mResultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCloseIcon.performClick();
				}
			});
			// The 400 ms delay pairs with showDialog, which does nothing if the dialog was
			// dismissed meanwhile.
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					showDialog();
				}
			}, 400);
		}
	}

	private ArrayList<ShakeBean> shakeBeanList = new ArrayList<ShakeBean>();
	private String currentChannel;
	private String currentId;

	// Returns null for a null or empty list, otherwise one name per parent channel in order.
	private String[] getChannelParentNames(ArrayList<ShakeBean> list) {
		String[] array = null;
		if (list != null && list.size() > 0) {
			array = new String[(list.size())];
			for (int j = 0; j < shakeBeanList.size(); j++) {
				ShakeBean item_parent = shakeBeanList.get(j);
				array[j] = item_parent.getName();
			}
		}
		return array;
	}

	// A parent without children yields a single " " entry, so the child wheel always has one item.
	private String[] getChannelChildNames(ShakeBean bean) {
		String[] strings = null;
		if (bean.getSubList() != null && bean.getSubList().size() > 0) {
			strings = new String[bean.getSubList().size()];
			for (int i = 0; i < bean.getSubList().size(); i++) {
				strings[i] = bean.getSubList().get(i).getName();
			}
		} else {
			strings = new String[] { " " };
		}
		return strings;
	}

	// Appends to shakeBeanList. The parent wheel is hidden when there is only one parent. The
	// default channel is the first child of the first parent, which also triggers getBg, and both
	// committed positions reset to 0.
	private void setWheelData(ArrayList<ShakeBean> list) {
		shakeBeanList.addAll(list);
		if (shakeBeanList != null && shakeBeanList.size() > 0) {
			if (shakeBeanList.size() == 1) {
				Util.setVisibility(mChannelParent, View.GONE);
			} else {
				Util.setVisibility(mChannelParent, View.VISIBLE);
			}
			if (shakeBeanList.get(0).getSubList() != null
					&& shakeBeanList.get(0).getSubList().size() > 0) {
				currentChannel = shakeBeanList.get(0).getSubList().get(0)
						.getName();
				if (!TextUtils.isEmpty(currentChannel)) {
					current_channel_text.setText(currentChannel);
				}
				currentId = list.get(0).getSubList().get(0).getId();
				getBg();
			}
			tvcurrentPosition = 0;
			bccurrentPosition = 0;
		}
		// Parent wheel adapter is only set when at least one parent name exists.
		if (getChannelParentNames(shakeBeanList) != null
				&& getChannelParentNames(shakeBeanList).length > 0){
			mChannelParent.setViewAdapter(new ArrayWheelAdapter<String>(mContext,getChannelParentNames(shakeBeanList)));
		}
		mChannelParent.setVisibleItems(5);
		mChannelChild.setVisibleItems(5);
		updateCities();
	}

	// Refills the child wheel from the selected parent and selects its first entry; shakeBeanList
	// must not be empty here.
	private void updateCities() {
		int pCurrent = mChannelParent.getCurrentItem();
		mChannelChild
				.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
						getChannelChildNames(shakeBeanList.get(pCurrent))));
		mChannelChild.setCurrentItem(0);
	}

	// Wheel moves are only staged in the temp positions; confirm copies them. A parent move
	// reloads the children and resets the child position to 0.
	@Override
	public void onChanged(WheelView3 wheel, int oldValue, int newValue) {
		if (wheel == mChannelParent) {
			isParentScrolled = true;
			updateCities();
			tvTempPosition = newValue;
			tvcurrentOldPosition = oldValue;
			bccurrentPosition = 0;
			bccurrentOldPosition = bccurrentPosition;
		} else if (wheel == mChannelChild) {
			isChildScrolled = true;
			bcTempPosition = newValue;
			bccurrentOldPosition = oldValue;
			tvcurrentOldPosition = tvcurrentPosition;
		}
	}

	// Both flags are cleared by viewAnimBottomOut.
	private boolean isParentScrolled = false;
	private boolean isChildScrolled = false;

	private WheelView3 mChannelParent;
	private WheelView3 mChannelChild;
	private View view;
	private TextView mCancelTv;
	private TextView mConfirmTv;
	// Usable screen height computed in onCreate; initMainBody and flowerview.setWH use it.
	private int height;
	private int mainColor;
	// Index of the rightmost digit wheel, i.e. the number of digits minus one.
	private int wheelNum;

	// Commits the staged positions: parent 1 and child 2 select
	// shakeBeanList.get(1).getSubList().get(2). A valid child sets the channel, reloads the
	// background and closes the panel. Otherwise the label and currentId are cleared and the panel
	// stays open.
	private void confirm() {
		tvcurrentPosition = tvTempPosition;
		bccurrentPosition = bcTempPosition;
		if (shakeBeanList != null && shakeBeanList.size() > 0
				&& shakeBeanList.get(tvcurrentPosition) != null) {
			if (shakeBeanList.get(tvcurrentPosition).getSubList() != null
					&& shakeBeanList.get(tvcurrentPosition).getSubList().size() > 0) {
				ShakeChannelBean bean = shakeBeanList.get(tvcurrentPosition).getSubList().get(bccurrentPosition);
				currentChannel = bean.getName();
				currentId = bean.getId();
				current_channel_text.setText(bean.getName());
				getBg();
				viewAnimBottomOut();
			} else {
				current_channel_text.setText("");
				currentId = "";
			}
		} else {
			current_channel_text.setText("");
			currentId = "";
		}
	}

	private void cancel() {
		viewAnimBottomOut();
	}

	// current holds committed picks, Temp holds the wheel position awaiting confirm, Old holds the
	// previous one.
	private int bccurrentPosition = 0;
	private int tvcurrentPosition = 0;
	private int bccurrentOldPosition = 0;
	private int tvTempPosition = 0;
	private int bcTempPosition = 0;
	private int tvcurrentOldPosition = 0;

	private TimerTask mTask;
	private Timer myTimer;
	// Every message, whatever it holds, redraws the flowers; startGold's timer thread sends one
	// every 10 ms, and this handler runs them on its own looper.
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			flowerview.inva();
		}
	};

	// Posts to the main handler, waits 200 ms, plays the add sound, adds the score and animates
	// the rightmost wheel. For 990 plus 60, the callback sets wheelNum 3 and size = 3 - 3 + 1 = 1,
	// inserting a wheel for the new leading digit 1 at position 0.
	private void startScroll(final int addScore) {
		final int oldScore = intScore;
		Util.getHandler(mContext).post(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				playSound(soundId_add_score);
				intScore = intScore + addScore;
				WheelView2 wheel = WheelScrollUtil.findWheelById(getActivity(), wheelNum);
				WheelScrollUtil.addWhell(getActivity(), wheel, wheelNum, addScore, new WheelScrollUtil.ChangeListener() {
					@Override
					public void onAddWheelListener(WheelView2 addWheel) {
						String intScoreString = "" + intScore;
						wheelNum = intScoreString.length() - 1;
						int size = wheelNum - (("" + oldScore).length()) + 1;
						for (int m = 0; m < size; m++) {
							String temp = String.valueOf(intScoreString.charAt(m));
							WheelView2 wheel1 = WheelScrollUtil.initWheel(getActivity(),
									wheelNum - m, ConvertUtils.toInt(temp), 1);
							wheels_layout.addView(wheel1, m);
						}
					}
				});
			}
		});
	}

	// Hides the flowers, stops the redraw timer and, for a non-null bean, opens the dialog unless
	// needReShake is set; a null bean only re-enables shaking.
	private void stopGold(ShakeBean bean) {
		flowerview.setVisibility(View.GONE);
		flowerview.startAnimation(fadeOutAnimation);
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
		if (bean != null) {
			if (!needReShake) {
				showShakeResultDialog(bean);
			}
		} else {
			running = true;
		}
	}

	// Reveals the score wheels the first time a win arrives.
	private void successShow() {
		if (wheels_layout.getVisibility() == View.GONE) {
			ThemeUtil.setImageResource(mContext, myScore_img, R.drawable.shake_2_score);
			wheels_layout.setVisibility(View.VISIBLE);
		}
	}

	private void startGold() {
		// stopShake recycles the flower view, so a recycled one is looked up again before use.
		if (flowerview == null || flowerview.isRecycled()) {
			flowerview = (FlowerView) mContentView.findViewById(R.id.flowerview);
		}
		flowerview.setVisibility(View.VISIBLE);
		flowerview.addRect();
		myTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				android.os.Message msg = new android.os.Message();
				mHandler.sendMessage(msg);
			}
		};
		// First tick runs at once, then one every 10 ms until stopGold or stopShake cancels the
		// timer.
		myTimer.schedule(mTask, 0, 10);
	}

	private void viewAnimBottomIn() {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(bottomInAnimation);
	}

	// Closing the panel also clears the scroll flags.
	private void viewAnimBottomOut() {
		view.setVisibility(View.GONE);
		view.startAnimation(bottomOutAnimation);
		isParentScrolled = false;
		isChildScrolled = false;
	}

	@SuppressLint("NewApi")
	private void initSound() {
		// Up to 10 simultaneous streams on the music stream, each sample loaded with priority 1.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundId_start = soundPool.load(mContext, R.raw.shake_sound_1, 1);
		soundId_shaking = soundPool.load(mContext, R.raw.shake_sound_2, 1);
		soundId_show_score = soundPool.load(mContext, R.raw.shake_show_score, 1);
		soundId_add_score = soundPool.load(mContext, R.raw.shake_add_score, 1);
		// SoundPool calls this once per finished sample, and each call plays the start sound while
		// the fragment is visible.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (mShakeListener != null && inCurrentFragment) {
					playSound(soundId_start);
				}
			}
		});
	}

	private void playSound(int soundId) {
		// Full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops the sensor, timer and flowers and closes the dialog.
		stopShake("life");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recreates the request helper if it is missing, since getCredit and the requests need it.
		if (mDataRequestUtil == null) {
			mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		}
		resumeShake("hide");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// In a pager this is the visibility signal; hiding only clears the flag, and onPause does
		// the stopping.
		inCurrentFragment = isVisibleToUser;

		Log.d("zl", "setUserVisibleHint："+isVisibleToUser);
		if(isVisibleToUser){
			resumeShake("hide");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Mirrors the visibility into inCurrentFragment before stopping or resuming.
		if (hidden) {
			inCurrentFragment = false;
			stopShake("hide");
		} else {
			inCurrentFragment = true;
			resumeShake("hide");
		}
	}

	private void dismissDialog() {
		if (mResultDialog != null) {
			mResultDialog.dismiss();
			// Cleared so the next result builds a fresh dialog.
			mResultDialog = null;
		}
	}

	private void showDialog() {
		if (mResultDialog != null) {
			mResultDialog.show();
		}
	}

	private void stopShake(String from) {
		// Blocks new shakes and dialogs, stops the sensor and redraw timer, recycles the flowers
		// and closes any open dialog.
		isActive = false;
		can_show_dialog = false;
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
		if (flowerview != null) {
			flowerview.recly();
		}
		dismissDialog();
	}

	// Only while visible: refreshes credits, allows shaking and starts the sensor again.
	private void resumeShake(String from) {
		if (inCurrentFragment) {
			getCredit();
			isActive = true;
			running = true;
			if (mShakeListener != null) {
				mShakeListener.start();
			}
		}
	}

	// False between stopShake and resumeShake; onShake and showShakeResultDialog both check it.
	private boolean isActive = true;

	// A shake's result counts as started (won) with start_flag "true" or "1".
	private static boolean isStarted(String startFlag) {
		return TextUtils.equals(startFlag, "true") || TextUtils.equals(startFlag, "1");
	}

	// Not used: the picker wheels are WheelView3.
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	// Not used: the digit wheels report no changes here.
	@Override
	public void onChanged(WheelView2 wheel, int oldValue, int newValue) {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call made in getContentView.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
