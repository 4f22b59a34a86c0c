/*
 * Opens the phone's SMS app with a recommendation text addressed to the typed number, then records
 * in the TUIJIAN preferences that a recommendation was made and closes the screen.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.garvavia.utils.ShowToast;

/**
 * 推荐给好友：给好友的手机发一条推荐短信，记下已推荐（TUIJIAN 的 isFirst），我的页面就不再打开这里
 */
public class TuiJianrenActivity extends Activity {

	private EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijianren);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.btn_tuijian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString().trim();
				// Empty or space-only input is refused before anything is launched.
				if (phone.equals("")) {
					ShowToast.Showtoasts(TuiJianrenActivity.this, "请输入好友的手机号");
					return;
				}
				// The smsto URI addresses the message, and the sms_body extra fills in its text.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
				intent.putExtra("sms_body",
						"推荐你用睛彩东营客户端看直播、点播和新闻：http://wap.newsportal.example/index/2015-11/19/cms91172article.shtml");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ShowToast.Showtoasts(TuiJianrenActivity.this, "没有可以发短信的应用");
					return;
				}
				// This is reached only once an SMS app has started, not when the message is
				// actually sent; commit writes synchronously.
				getSharedPreferences("TUIJIAN", MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
				finish();
			}
		});
	}
}
