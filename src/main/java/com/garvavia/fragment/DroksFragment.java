/*
 * Hosts the 爆料 entry screen: a layout with a background image and a news button. Each onCreateView
 * inflates the layout, sets it up in initView and immediately opens EditActivity; onResume only
 * sets the title. Tapping the news button plays a scale animation. When the animation ends,
 * isLogin reads the saved username from shared preferences and opens either LoginActivity or
 * EditActivity.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.LoginActivity;
import com.garvavia.dytv.R;
import com.garvavia.manager.TitleManager;
import com.garvavia.utils.BitmapUtils;

/**
 * 爆料
 */
public final class DroksFragment extends Fragment implements OnClickListener {
	/**
	 * Set by the one-argument constructor, or filled from getActivity() in onCreateView when still
	 * null.
	 */
	private Context context;
	private View view;
	private ImageButton newsBao;
	private LinearLayout ll_host;
	private Animation myAnimation;

	/**
	 * Used by the system when it restores the fragment; the context is then taken from the host
	 * activity.
	 */
	public DroksFragment() {
	}

	/**
	 * Context comes from the caller and is used for intents and preferences.
	 */
	public DroksFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		TitleManager.getInstance().changeTitle("爆料");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This has to happen before initView and the intent below, which both use context.
		if (context == null) {
			context = getActivity();
		}
		// Inflated anew on every call, with no parent.
		view = inflater.inflate(R.layout.host, null);
		initView();

		Intent intent1 = new Intent(context, EditActivity.class);

		startActivity(intent1);

		return view;
	}

	/**
	 * Sets the background and the news button, whose tap checks the login.
	 */
	private void initView() {
		ll_host = (LinearLayout) view.findViewById(R.id.ll_host);
		Drawable drawable = BitmapUtils.readBitMap2Drawable(context,
				R.drawable.zbj);
		ll_host.setBackground(drawable);
		newsBao = (ImageButton) view.findViewById(R.id.news);
		newsBao.setOnClickListener(this);
	}

	/**
	 * A missing "username" key falls back to the empty default and so counts as logged out;
	 * LoginActivity then gets the extra "str" with the screen name.
	 */
	private void isLogin() {
		SharedPreferences preferences = context.getSharedPreferences(
				"JWZT_Configuration", Context.MODE_PRIVATE);
		String username = preferences.getString("username", "");
		if (username == null || username == "" || "".equals(username)) {
			// 没有登录，调到登录页面
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("str", "爆料");
			startActivity(intent);
		} else {
			// 已登录，到发布信息页面
			Intent PublishIntent = new Intent(context, EditActivity.class);
			startActivity(PublishIntent);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news:
			myAnimation = AnimationUtils.loadAnimation(context,
					R.anim.my_scale_action);
			newsBao.startAnimation(myAnimation);
			myAnimation.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// isLogin waits for the end of the scale animation, so the next screen opens only
				// after the button finishes animating.
				public void onAnimationEnd(Animation animation) {
					isLogin();
				}
			});
			break;

		default:
			break;
		}
	}
}
