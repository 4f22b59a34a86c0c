/*
 * Drives LoginActivity with Robolectric through registration and login, then checks where the name
 * ends up: in the "JWZT_Configuration" preferences, on the 我的 screen, and in where the menu's 爆料
 * entry leads. Each test first starts and resets StandInServer and empties the static
 * Configs.UserName, so accounts and login state from one test do not carry into the next. The send
 * helper fills both fields, clicks one button and compares the newest toast with the expected
 * answer.
 */
package com.garvavia.dytv;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvavia.app.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Login and registration against the stand-in server, and where the login is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void loggedOut() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		// Configs.UserName is a static field shared by every test in the run, so it is cleared
		// here explicitly.
		Configs.UserName = "";
	}

	@Test
	public void tipOffFromMenuHasNewUserRegisterLogInAndStoresTheName() throws Exception {
		RecommendActivity home = FromStart.start();
		FromStart.tapChild(home, 3, "爆料");
		Intent intent = FromStart.opened(home, LoginActivity.class);
		// Before login, 爆料 reaches LoginActivity with "我的" as the "str" extra; after login, the
		// same tap must open EditActivity with no "str" at all, as the last assert checks.
		assertEquals("我的", intent.getStringExtra("str"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		send(login, R.id.btn_register, "xiaoming", "mima123", "注册成功，请登录");
		send(login, R.id.btn_login, "xiaoming", "mima123", "登录成功");
		// The login is kept under "username" in "JWZT_Configuration", the same key
		// MyInfoActivityTest writes directly to fake a logged-in user.
		assertEquals("xiaoming", login.getSharedPreferences("JWZT_Configuration", Context.MODE_PRIVATE).getString("username", ""));

		// 我的 (logins / name) shows the user, and the menu's 爆料 now goes straight to publishing
		MyInfoActivity me = FromStart.next(login, MyInfoActivity.class);
		assertEquals("xiaoming", ((TextView) me.findViewById(R.id.tv_login)).getText().toString());
		FromStart.tapChild(home, 3, "爆料");
		assertNull(FromStart.opened(home, EditActivity.class).getStringExtra("str"));
	}

	@Test
	public void wrongPasswordKeepsTheUserOut() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("str", "爆料")).setup().get();
		send(login, R.id.btn_register, "xiaoming", "mima123", "注册成功，请登录");
		// A wrong password for a known name and an unknown name must produce the same toast.
		send(login, R.id.btn_login, "xiaoming", "mima456", "用户名或密码错误");
		send(login, R.id.btn_login, "xiaohong", "mima123", "用户名或密码错误");
		// A failed login leaves the screen open and writes the name to none of the three places
		// checked below.
		assertFalse(login.isFinishing());
		assertEquals("", login.getSharedPreferences("JWZT_Configuration", Context.MODE_PRIVATE).getString("username", ""));
		assertEquals("", login.getSharedPreferences("logins", Context.MODE_PRIVATE).getString("name", ""));
		assertEquals("", Configs.UserName);
	}

	/** Types the name and password, taps the button and waits for the toast that answers. */
	private static void send(LoginActivity login, int button, String name, String password, String answer) {
		// Old toasts are cleared first, so the wait below can only end on the toast from this
		// click, not on one left over from an earlier call.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(button).performClick();
		Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(answer, ShadowToast.getTextOfLatestToast());
	}
}
