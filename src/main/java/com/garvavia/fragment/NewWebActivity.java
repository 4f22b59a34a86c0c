/*
 * Hosts a WebView that loads the URL given to the constructor. The WebView never navigates by
 * itself: each link the page follows is either refused with a toast or handed to
 * AppDetialActivity. setValues sets up storage, caching and JavaScript, shows a spinner dialog
 * while pages load, and turns script alerts into native dialogs. It also exposes setControl to
 * page script as "demo"; setControl posts to the handler, which steps back in history. The WebView
 * lives in a static field and on the application object.
 */
package com.garvavia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.app.JNApplication;
import com.garvavia.dytv.AppDetialActivity;
import com.garvavia.dytv.R;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.NetWorkState;

import java.lang.reflect.InvocationTargetException;

public class NewWebActivity extends Fragment {

	/**
	 * Static, so each onCreateView of any instance replaces it. The handler and lifecycle methods
	 * act on the most recently created WebView.
	 */
	public static WebView myWebView;
	private Fragment mFrag;
	private View view;
	private TextView title;
	private ProgressDialog loadingBar;
	private String loadUrl;
	private boolean flagxian = true;


	public NewWebActivity() {
	}

	public NewWebActivity(Context context, String urls) {
		super();
		if (urls != null) {
			this.loadUrl = urls.trim();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mainback, null);

		myWebView = (WebView) view.findViewById(R.id.mywebview);
		// loadingBar is created only if an activity is attached here; the page callbacks below
		// expect it to exist.
		if(getActivity() != null){
			loadingBar = new ProgressDialog(getActivity());
			loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingBar.setMessage("正在加载…");
			loadingBar.setIndeterminate(false);
		}

		// 初始化音量管理对象
		AudioManager mAudioManager = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		setValues();
		return view;
	}

	// 收到消息后网页后退
	private Handler handler = new Handler() {

		// arg1 10 comes from setControl. The WebView goes back only if it has history; otherwise
		// the message does nothing.
		public void handleMessage(android.os.Message msg) {

			switch (msg.arg1) {

			case 10:
				if (myWebView.canGoBack()) {
					myWebView.goBack();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	@SuppressLint("JavascriptInterface")
	private void setValues() {

		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// ---------------优化-----------------------
		// 有DOM存储
		myWebView.getSettings().setDomStorageEnabled(true);
		// 表示按照默认的cache模式来，在LOAD_DEFAULT模式下，
		// 如果cache没有过期或者在不过期的期限内，是不从网络上进行更新的
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 表示WebView能够支持Cache API了
		myWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		myWebView.getSettings().setAllowFileAccess(true);

		myWebView.getSettings().setAppCacheEnabled(true);
		myWebView.getSettings().setDatabaseEnabled(true);

		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 开启文件访问
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setSaveFormData(true);

		myWebView.getSettings().setDatabasePath(
				"/data/data/com.monetware.mep.mcoa/databases/");
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setDatabaseEnabled(true);
		// This private "database" directory replaces the path set above, since the later
		// setDatabasePath call takes effect.
		String dir = getActivity().getDir("database", Context.MODE_PRIVATE)
				.getPath();
		myWebView.getSettings().setDatabasePath(dir);
		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.getSettings().setGeolocationEnabled(true);

		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (loadingBar.isShowing()) {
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
				super.onPageFinished(view, url);
				if (loadingBar.isShowing()) {
					loadingBar.dismiss();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps the WebView from following links itself. The
				// initial loadUrl call does not pass through this method.
				if (url.contains("///")) {
					Toast.makeText(getActivity(), "您的网址出现问题哦！",
							Toast.LENGTH_LONG).show();
				} else {

					Intent intent = new Intent(getActivity(),
							AppDetialActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);

				}
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				Toast.makeText(getActivity(), "您的网址有误哦！",
						Toast.LENGTH_LONG).show();
				handler.cancel();
			}

		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			// 处理JavaScript的alert的事件
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// 用户点击WebView的alert后，alertDialog对话框会弹出

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity())
						.setTitle("")
						.setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										result.confirm();
									}
								});
				// The dialog cannot be cancelled, so its OK button, which calls result.confirm(),
				// is the only way out, and the script waiting on the alert resumes only then.
				// Returning true marks the alert as handled here.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});

		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格，滚动条覆盖在网页上
		myWebView.getSettings().setJavaScriptEnabled(true); // 启用JS
		// On API 17 and later, script reaches only the methods annotated @JavascriptInterface,
		// here setControl, through "demo".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			myWebView.addJavascriptInterface(this, "demo");
		}
		// No page is loaded when NetWorkState.getState returns 3. Otherwise a URL containing "///"
		// gets a toast instead of loading, and a null URL gets a toast.
		if (NetWorkState.getState(getActivity()) != 3) {

			if (loadUrl != null) {
				if (loadUrl.contains("///")) {
					Toast.makeText(getActivity(), "您的网址有误哦！",
							Toast.LENGTH_LONG).show();
				} else {
					myWebView.loadUrl(loadUrl);
				}
			} else {
				Toast.makeText(getActivity(), "网络暂无连接，请连接网络！",
						Toast.LENGTH_LONG).show();
			}

		}

		// 保存到应用程序的全局变量
		JNApplication app = (JNApplication) getActivity().getApplication();
		app.setWebview(myWebView);
	}

	@Override
	public void onResume() {
		super.onResume();
		myWebView.onResume();
		TitleManager.getInstance().changeTitle("应用");
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// WebView.onPause is found and called by reflection. The listed reflective exceptions
			// are printed and swallowed.
			myWebView.getClass().getMethod("onPause").invoke(myWebView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void setControl() {
		Message message = new Message();
		message.arg1 = 10;
		handler.sendMessage(message);
	}
}
