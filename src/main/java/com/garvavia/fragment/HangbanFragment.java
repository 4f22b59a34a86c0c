/*
 * Presents the 生活查询 page: a WebView loaded from the address kept by the application object, a
 * spinner dialog during page loads and two camera image buttons. The layout comes from
 * onCreateView, inflated once and reused. On every onResume the title is changed and findView
 * reads the address. initView then builds the dialog, configures the WebView with JavaScript and
 * built-in zoom, wires the buttons, loads the address and attaches the WebViewClient, so the page
 * reloads whenever the fragment resumes.
 */
package com.garvavia.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.app.JNApplication;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.R;
import com.garvavia.manager.TitleManager;

/**
 * 
 * 航班：生活查询
 *
 */
public final class HangbanFragment extends Fragment{
	private ImageView camerabar,camera_xianshiorshow;
	/**
	 * Static: shared by every instance and open to other classes, pointing at the WebView found by
	 * the last initView.
	 */
	public static WebView webView;
     /**
      * True while the camera button is hidden; the toggle flips it.
      */
     private boolean flagxian = true;
	/** 数据加载等待进度条动画 */
	private ProgressDialog loadingBar;
	/** 布局 */
	private View view;
	private TextView title;
	private FragmentManager manager;
	private String url;
	private Activity context;
	public HangbanFragment(){};
	/**
	 * Only this constructor sets context; after the no-argument one it stays null, so the
	 * ProgressDialog is built from the host activity.
	 */
	public HangbanFragment(Context context) {
		this.context = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getChildFragmentManager();
	}

	@Override
	public void onResume() {
		super.onResume();
		TitleManager.getInstance().changeTitle("生活查询");
		// Runs first so url holds the application's address by the time initView loads it.
		findView();
		
		initView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates; later calls reuse the same view and its children.
		if (view == null) {
			view=inflater.inflate(R.layout.webview_s,container,false);
		}
			
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void findView(){
		JNApplication jnApplication = (JNApplication) getActivity().getApplication();
		url=jnApplication.getUrl();
		System.out.println("sdfsfsf"+url);
	}
	// 完成初始化
	private void initView() {
		loadingBar = new ProgressDialog(getActivity());
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingBar.setMessage("正在加载…");
		loadingBar.setIndeterminate(false);
		webView = (WebView) view.findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Enables the WebView's built-in zoom handling for the loaded page.
		webView.getSettings().setBuiltInZoomControls(true);
		
		camerabar = (ImageView) view.findViewById(R.id.camerashouye);
		camera_xianshiorshow = (ImageView) view
				.findViewById(R.id.camera_xianshiorshow);
		camerabar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("data", "data");
				startActivity(intent);

			}
		});
		camera_xianshiorshow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: the first tap (flag true) makes the camera button VISIBLE with
				// tabbar_camera_show and sets false; the next tap makes it GONE with the _hign
				// image and sets true.
				if (flagxian) {
					camera_xianshiorshow
							.setBackgroundResource(R.drawable.tabbar_camera_show);
					camerabar.setVisibility(ImageView.VISIBLE);

					flagxian = false;

				} else {
					camera_xianshiorshow
							.setBackgroundResource(R.drawable.tabbar_camera_show_hign);
					camerabar.setVisibility(ImageView.GONE);

					flagxian = true;
				}
			}
		});
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Handle the error
				if (loadingBar.isShowing()) {
					// 关闭进度条动画
					loadingBar.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Shows the dialog whenever a page begins loading; onPageFinished or onReceivedError
			// closes it.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 显示进度条动画
			   loadingBar.show();
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				if (loadingBar.isShowing()) {
					// 关闭进度条动画
					loadingBar.dismiss();
				}
				super.onPageFinished(view, url);
			}

			// Returning true after loadUrl keeps followed links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}

		});
	}


	private void setListener() {

	}

}
