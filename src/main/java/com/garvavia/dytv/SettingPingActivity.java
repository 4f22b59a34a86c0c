/*
 * Settings screen with three actions: the version check and the rating each send a GET through
 * get(), whose Answer runs only when the request succeeds, and the feedback button posts through
 * SuggestToServer on an AsyncTask. onCreate reads the installed version name once, and the version
 * check later compares it with the server's reply. Each outcome is shown to the user as a toast
 * or, when the versions differ, as a download dialog.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.app.Configs;
import com.garvavia.service.SuggestToServer;
import com.garvavia.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 设置：检查版本（Configs.CheckVesion）、给我评分（Configs.GEIWOPINGFen）、意见反馈（SuggestToServer，
 * Configs.CommitSuggest）
 */
public class SettingPingActivity extends Activity implements View.OnClickListener {

	/**
	 * Installed versionName, or the empty string when the package lookup fails; the version check
	 * compares it as text with the server's version.
	 */
	private String version;
	private RatingBar rb_score;
	private EditText et_content, et_tel, et_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_ping);
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		((TextView) findViewById(R.id.tv_version)).setText("当前版本：" + version);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		et_content = (EditText) findViewById(R.id.et_content);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_email = (EditText) findViewById(R.id.et_email);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_score).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			get(Configs.CheckVesion, new Answer() {
				@Override
				public void give(String text) {
					// 回复：{"version": 最新版本号, "url": 安装包地址}
					final JSONObject apk = JSON.parseObject(text);
					// This is plain string equality, so a server version "1.2" against an
					// installed "1.2.0" counts as different and offers the download.
					if (version.equals(apk.getString("version"))) {
						ShowToast.Showtoasts(SettingPingActivity.this, "已是最新版本");
						return;
					}
					new AlertDialog.Builder(SettingPingActivity.this).setTitle("发现新版本 " + apk.getString("version"))
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The download link goes to whatever app handles ACTION_VIEW
									// for that URL.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk.getString("url"))));
								}
							}).setNegativeButton("以后再说", null).show();
				}
			});
			break;
		case R.id.btn_score:
			get(Configs.GEIWOPINGFen + (int) rb_score.getRating(), new Answer() {
				@Override
				public void give(String text) {
					// Only a message of exactly "success" counts as accepted.
					ShowToast.Showtoasts(SettingPingActivity.this,
							"success".equals(JSON.parseObject(text).getString("message")) ? "谢谢您的评分" : "评分失败");
				}
			});
			break;
		case R.id.btn_commit:
			final String content = et_content.getText().toString().trim();
			// The content is trimmed first, so input made only of spaces is refused here and no
			// request is sent.
			if (content.equals("")) {
				ShowToast.Showtoasts(this, "请输入反馈内容");
				return;
			}
			// SuggestToServer 的请求会阻塞，放到后台
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					// params[0] is the phone and params[1] the email, in the order they are passed
					// to execute; a null return counts as a failure.
					return new SuggestToServer().doGet(Configs.CommitSuggest, "意见反馈", content, params[0], params[1]);
				}

				@Override
				protected void onPostExecute(String result) {
					if (result == null) {
						ShowToast.Showtoasts(SettingPingActivity.this, "提交失败，请稍后再试");
					} else {
						// The text is cleared only on success, so after a failure it stays in the
						// box for another try.
						et_content.setText("");
						ShowToast.Showtoasts(SettingPingActivity.this, "提交成功，谢谢您的反馈");
					}
				}
			}.execute(et_tel.getText().toString().trim(), et_email.getText().toString().trim());
			break;
		}
	}

	/** 服务器的回复 */
	private interface Answer {
		void give(String text);
	}

	/**
	 * Failures end in a toast and never reach the Answer, so give only sees the body of a
	 * successful reply.
	 */
	private void get(String url, final Answer answer) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				answer.give(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(SettingPingActivity.this, "网络连接失败，请稍后再试");
			}
		});
	}
}
