/*
 * Logs in or registers by sending an xUtils GET request with the URL-encoded name and password
 * appended to the configured URL. Both buttons share onClick, which picks the URL from the id of
 * the clicked view. A login reply is read as a JSON array, a register reply as a JSON object with
 * a message. A successful login saves the name in three places and then opens the page named by
 * the str extra.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.garvavia.app.Configs;
import com.garvavia.utils.ShowToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录、注册。extra "str" 是打开登录的页面（"爆料"、"我的"），登录后回到那里。
 * 登录的用户名存到读它的地方：JWZT_Configuration 的 username（爆料、直播评论），logins 的 name（我的），
 * 以及 Configs.UserName（侧边菜单）。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_username, et_password;
	/**
	 * This names the page that opened the login screen and is compared in loggedIn. Any other
	 * value, including null, only closes this page.
	 */
	private String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		str = getIntent().getStringExtra("str");
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed but the password is not, so spaces in a password are sent as typed.
		final String name = et_username.getText().toString().trim();
		String password = et_password.getText().toString();
		// Empty fields stop here, before any request is made.
		if (name.equals("") || password.equals("")) {
			ShowToast.Showtoasts(this, "请输入用户名和密码");
			return;
		}
		// Any view other than the login button is treated as register.
		final boolean login = v.getId() == R.id.btn_login;
		// Both values are URL-encoded in UTF-8; for example, a space becomes + and a Chinese
		// character becomes %XX escapes of its bytes.
		String url = (login ? Configs.Login_url : Configs.Register_url) + "&username=" + encode(name)
				+ "&password=" + encode(password);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (login) {
					// 登录的回复是用户名和密码都对上的用户，空列表为登录失败
					if (JSON.parseArray(responseInfo.result).size() > 0) {
						loggedIn(name);
					} else {
						ShowToast.Showtoasts(LoginActivity.this, "用户名或密码错误");
					}
				} else {
					String message = JSON.parseObject(responseInfo.result).getString("message");
					// A message of exactly "success" becomes a prompt to log in; any other message
					// is shown as the server sent it.
					ShowToast.Showtoasts(LoginActivity.this, "success".equals(message) ? "注册成功，请登录" : message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast.Showtoasts(LoginActivity.this, "网络连接失败，请稍后再试");
			}
		});
	}

	private void loggedIn(String name) {
		// commit writes synchronously, so the name is stored before the next page starts and reads
		// it.
		getSharedPreferences(Configs.PREFERENCES_NAME, MODE_PRIVATE).edit().putString("username", name).commit();
		getSharedPreferences("logins", MODE_PRIVATE).edit().putString("name", name).commit();
		Configs.UserName = name;
		ShowToast.Showtoasts(this, "登录成功");
		// 回到打开登录的页面：我的页面登录前已关闭，爆料接着去发布
		if ("我的".equals(str)) {
			startActivity(new Intent(this, MyInfoActivity.class));
		} else if ("爆料".equals(str)) {
			startActivity(new Intent(this, EditActivity.class));
		}
		finish();
	}

	private static String encode(String text) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch that returns the
			// raw text does not run in practice.
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
