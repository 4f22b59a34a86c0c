/*
 * Builds the personal-info screen: a login label and head image, a row of menu entries and a
 * three-cell grid, each of which opens another screen or the share dialog. Each `onResume`
 * re-reads the `isFirst` flag from the "TUIJIAN" preferences and then runs `findView` and
 * `initView`, so the labels and click handlers are rebuilt every time the screen returns. When a
 * platform user with a non-blank icon URL exists, an `AsyncTask` fetches the icon in the
 * background and rounds its corners into `draw`. A `Handler` message then puts that image on
 * `img_view` on the main thread.
 */
package com.garvavia.dytv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvavia.app.Configs;
import com.garvavia.app.JNApplication;
import com.garvavia.utils.ImageLoader_foradver;
import com.garvavia.utils.ShowToast;

public class MyInfoActivity extends Activity implements View.OnClickListener {
	private RelativeLayout back, rl_login;
	private GridView gv_info;
	private LinearLayout ll_record, ll_collect, ll_tuijian, ll_guanyuwomen,
			ll_shezhi;
	private ImageView img_view;
	private TextView tv_login;
	/**
	 * Written in `doInBackground` and read by the handler's case 0; the message is only sent from
	 * `onPostExecute`, which runs after the background work has stored the drawable.
	 */
	private BitmapDrawable draw;
	private Platform pp;
	/**
	 * Re-read on every resume, so a value stored while another screen was on top is seen when the
	 * user comes back; it defaults to false, which allows recommending.
	 */
	private boolean isFirst;
	private SharedPreferences sp;
	private ImageLoader_foradver imageLoader;

	/**
	 * `arr` and `imglist` are parallel arrays: `getCount` uses `imglist.length` while `getItem`
	 * and `getView` index `arr`, so both must keep the same length (3). Their order matches cases
	 * 0 to 2 in `itemClickListener`.
	 */
	private String[] arr = { "爆料", "离线", "分享" };
	private int[] imglist = { R.drawable.baoliao_icon, R.drawable.lixian_icon,
			R.drawable.personal_tap_pingl, };
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		sp = getSharedPreferences("TUIJIAN", Activity.MODE_PRIVATE);
		isFirst = sp.getBoolean("isFirst", false);
		// The application context is used for the grid inflater, the login intent and the offline
		// intent and toast.
		context = getApplicationContext();
		imageLoader = new ImageLoader_foradver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("TUIJIAN", Activity.MODE_PRIVATE);
		isFirst = sp.getBoolean("isFirst", false);
		// `findView` must run first because `initView` sets listeners on the views it looks up.
		findView();
		initView();
	}

	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		gv_info = (GridView) findViewById(R.id.gv_info);
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_shezhi_tuijian);
		ll_shezhi = (LinearLayout) findViewById(R.id.ll_shezhi);
		ll_guanyuwomen = (LinearLayout) findViewById(R.id.ll_shezhiguanyu);
		ll_tuijian.setOnClickListener(this);
		img_view = (ImageView) findViewById(R.id.iv_head);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login = (TextView) findViewById(R.id.tv_login);

		// This local `sp` hides the field of the same name; a non-empty stored name overrides
		// `Configs.UserName`, and an empty one leaves the current global value in place.
		SharedPreferences sp = this.getSharedPreferences("logins",
				Activity.MODE_PRIVATE);
		String name = sp.getString("name", "");
		if (name != null && !name.equals("")) {
			Configs.UserName = name;
		}
		// `Configs.UserName` must not be null here because `equals` is called on it.
		if (Configs.UserName.equals("")) {
			tv_login.setText("点击登录");
		} else {
			tv_login.setText(Configs.UserName);
			JNApplication application = (JNApplication) this.getApplication();
			// The avatar is only loaded when the platform user exists and its trimmed icon URL is
			// non-empty; otherwise the label shows the stored name and the head image is left
			// unchanged.
			pp = (JNApplication.getPluserinfo());
			if (pp != null) {
				if (pp.getDb().getUserIcon().trim() != null
						&& !pp.getDb().getUserIcon().trim().equals("")) {
					System.out.println("pp.getDb().getUserIcon().trim()"
							+ pp.getDb().getUserIcon().trim());
					// The platform user's name replaces both the label text and the global user
					// name.
					tv_login.setText(pp.getDb().getUserName());
					Configs.UserName = pp.getDb().getUserName();
					// 异步加载头像并处理成圆角
					AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

						@Override
						protected String doInBackground(String... params) {
							// `getBitmap` runs on the background thread, so fetching the image
							// does not block the UI; the result is rounded with radius 90 before
							// being wrapped as a drawable.
							draw = new BitmapDrawable(
									ImageLoader_foradver
											.toRoundCorner(
													imageLoader
															.getBitmap(
																	pp.getDb()
																			.getUserIcon()
																			.trim()),
													90));
							return null;
						}

						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							// `onPostExecute` is already on the main thread; going through the
							// handler queues the image update as a separate message with `what` 0.
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					};
					task.execute("");
				}
			}
		}
		ll_shezhi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoActivity.this,
						SettingPingActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The handler is created during field initialisation on the main thread, so it is bound to the
	 * main looper. Calling `super.dispatchMessage` first still runs the normal dispatch before the
	 * switch applies the avatar.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				img_view.setBackgroundDrawable(draw);
				break;
			}
		}
	};

	private void initView() {
		ll_record.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_guanyuwomen.setOnClickListener(this);
		// A new adapter is set on every resume, which rebuilds the grid cells.
		MyInfoAdpater adpater = new MyInfoAdpater();
		gv_info.setAdapter(adpater);
		gv_info.setVerticalScrollBarEnabled(false);
		gv_info.setOnItemClickListener(itemClickListener);
		// 点击返回到首页
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInfoActivity.this,
						RecommendActivity.class);
				startActivity(intent);
			}
		});
		// 点击进入登录界面
		rl_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent carries the extra "str", and this screen finishes after starting
				// login, so it does not stay behind the login screen.
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("str", "我的");
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// This intent is shared by the collect case (which replaces it), the recommend case and
		// the about case; the record case builds its own.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 最近浏览
		case R.id.ll_record:
			Intent intent1 = new Intent();
			intent1.setClass(MyInfoActivity.this, HistoryActivity.class);
			startActivity(intent1);
			break;
		// 我的收藏
		case R.id.ll_collect:
			intent = new Intent();
			intent.setClass(MyInfoActivity.this, CollectActivity.class);
			startActivity(intent);
			break;
		// 推荐给好友
		case R.id.ll_shezhi_tuijian:
			// Once `isFirst` is true, only a toast is shown and the recommend screen is not opened
			// again.
			if (isFirst) {
				Toast.makeText(MyInfoActivity.this, "您已经推荐过了！",
						Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(MyInfoActivity.this, TuiJianrenActivity.class);
				startActivity(intent);
			}
			break;
		// 关于我们
		case R.id.ll_shezhiguanyu:
			intent.setClass(this, JianjieFragmentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();

			// Positions follow `arr`: 0 opens the upload manager, 1 opens the offline video list
			// and shows a toast, and 2 opens the share dialog.
			switch (position) {
			case 0:
				intent = new Intent(MyInfoActivity.this,
						MyFileUpManageActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(context, VedioActivity.class);
				startActivity(intent);
				ShowToast.Showtoasts(context, "离线");

				break;
			case 2:
				// The `showShare` body never reads its three arguments.
				MyInfoActivity.this.showShare(true, null, true);
				break;
			}
		}
	};

	/** 分享 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// The SDK is initialised on every call, before the share object is configured and shown as
		// a dialog over this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 标题
		oks.setTitle("睛彩东营");
		// 分享文本
		oks.setText("东营网络电视台(黄河口网www.newsportal.example)，是东营市广播电视台主办的网络新媒体，是以视听互动为核心、新闻内容为主导，融网络特色与广电特色于一体，集新闻、信息、娱乐、服务为一体的综合性门户网站。");
		oks.setImageUrl("http://www.newsportal.example/a_images/public/banner1.png");
		oks.setUrl("http://wap.newsportal.example/index/2015-11/19/cms91172article.shtml");
		oks.show(this);// 显示分享列表
	}

	private class MyInfoAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return imglist.length;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is created and tagged only when a view is inflated; recycled views reuse
			// it, so each bind only sets the image, text and colour for the position.
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.iconlayout, parent, false);
				viewHolder.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.icon_image);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.img.setBackgroundResource(imglist[position]);
			viewHolder.tv_info.setText(arr[position]);
			// The colour is set on every bind because recycled views arrive already bound to
			// another position.
			viewHolder.tv_info.setTextColor(Color.parseColor("#000000"));

			return convertView;
		}

	}

	public class ViewHolder {
		private ImageView img;
		private TextView tv_info;

	};
}
