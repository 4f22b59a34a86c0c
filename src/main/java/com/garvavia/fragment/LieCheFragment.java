/*
 * Shows a web page in a WebView, with a spinner dialog while it loads and a toggle that shows or
 * hides a camera button. On every resume it sets the title, reads the URL from the second entry of
 * the constructor's list, builds a new progress dialog, reloads the page and re-attaches the
 * listeners. The inflated view is cached and returned again by later onCreateView calls.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.R;
import com.garvavia.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

public final class LieCheFragment extends Fragment {
	private List<String> list = new ArrayList<String>();
	private String url;
	private FragmentManager manager;
	private View view;
	private Activity context;
	/**
	 * Static, so it holds the WebView of whichever instance most recently ran initView.
	 */
	public static  WebView webView;

	
	
	
	private TextView title;

	private ProgressDialog loadingBar;
	private ImageView camerabar; 
	private ImageView camera_xianshiorshow;
	
	/**
	 * When true, the next toggle tap shows the camera button. Only the toggle listener changes it,
	 * so its value carries across resumes.
	 */
	private boolean flagxian = true;

	/**
	 * Android uses this constructor when it recreates the fragment. The list then stays empty and
	 * findView reads no URL.
	 */
	public LieCheFragment() {
	}

	/**
	 * Wrap only an Activity here, since the cast fails for any other Context. The progress dialog
	 * uses the hosting activity.
	 */
	public LieCheFragment(Context context, List<String> list) {

		this.context = (Activity) context;

		this.list = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getChildFragmentManager();
		
	}
	/**
	 * Calls findView, initView and setListener on every resume, so the page is loaded again each
	 * time the fragment comes back.
	 */
	public void onResume() {
        super.onResume();
        TitleManager.getInstance().changeTitle("便民服务");

		findView();

		initView();

		setListener();
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.webview_s, container, false);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * description：取出要加载的地址
	 */
	private void findView() {
		
		// The URL is read from index 1, so the list needs at least two entries. A shorter list
		// leaves url null.
		if (list.size() > 1) {
			url = list.get(1);
		}
	}

	/**
	 * description：初始化网页和相机按钮
	 */
	private void initView() {
		
		loadingBar = new ProgressDialog(getActivity());
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingBar.setMessage("正在加载…");
		loadingBar.setIndeterminate(false);
		
		webView = (WebView) view.findViewById(R.id.webView1);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// This second call replaces the first, leaving SCROLLBARS_OUTSIDE_OVERLAY in effect.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		 webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The isShowing check lets both the error callback and the finish callback close
				// the dialog, whichever one runs.
				if(loadingBar.isShowing()){
					loadingBar.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingBar.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if(loadingBar.isShowing()){
					loadingBar.dismiss();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView and returns true, so navigation stays
				// inside the fragment.
				view.loadUrl(url);
				return true;
			}

		});
		camerabar = (ImageView) view.findViewById(R.id.camerashouye);
		camera_xianshiorshow = (ImageView) view.findViewById(R.id.camera_xianshiorshow);
		camerabar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera button opens EditActivity with the extra "data" set to "data".
				Intent intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("data", "data");
				startActivity(intent);
			}
		});

		
		camera_xianshiorshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flagxian) {
					camera_xianshiorshow.setBackgroundResource(R.drawable.tabbar_camera_show);
					camerabar.setVisibility(View.VISIBLE);
					flagxian = false;
				} else {
					camera_xianshiorshow.setBackgroundResource(R.drawable.tabbar_camera_show_hign);
					camerabar.setVisibility(View.GONE);
					flagxian = true;
				}

			}
		});
	}

	private void setListener() {

	}

}
