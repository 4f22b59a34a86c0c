/*
 * Checks LoginUtil.goLoginGo2 from a plain Activity. With an empty token it starts LoginActivity,
 * which is built from that intent and driven by filling in and submitting its fields while
 * StandInServer answers member/login. After a good login the page stores the token and name in
 * Variable, finishes itself and starts the gated page with the original sign. The second test sets
 * a token first and expects the gated page straight away.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login gate: a gated page opens once the user has logged in on the framework's login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

	private Activity from;
	/**
	 * Extras handed on to the gated page, here the url of the image to show.
	 */
	private final Bundle extras = new Bundle();

	@Before
	public void setUp() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		from = Robolectric.buildActivity(Activity.class).setup().get();
		extras.putString("url", "http://api.factory.example/p.png");
	}

	@Test
	public void aGatedPageOpensAfterLoggingIn() {
		LoginUtil.goLoginGo2(from, "phonenum", "ImageViewer", extras);
		Intent login = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

		submit(page, "demo", "wrong");
		Ui.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login shows the server's message as a toast, leaves the token empty and keeps
		// the page open.
		assertEquals("", Variable.SETTING_USER_TOKEN);
		assertFalse(page.isFinishing());

		submit(page, "demo", "123456");
		Ui.waitFor(page::isFinishing);
		assertEquals("token-demo-0001", Variable.SETTING_USER_TOKEN);
		assertEquals("demo", Variable.SETTING_USER_NAME);
		Intent target = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), target.getComponent().getClassName());
		// The gated page receives the sign given to goLoginGo2.
		assertEquals("phonenum", target.getStringExtra("sign"));
	}

	@Test
	public void aLoggedInUserGoesStraightToThePage() {
		Variable.SETTING_USER_TOKEN = "t";
		LoginUtil.goLoginGo2(from, "phonenum", "ImageViewer", extras);
		assertEquals(ImageViewerActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		// No login request is recorded: with a non-empty token neither the login page nor the
		// server is involved.
		assertTrue(StandInServer.received("member/login").isEmpty());
	}

	/**
	 * Fills in the name and password fields and clicks submit, as a user would.
	 */
	private static void submit(LoginActivity page, String name, String password) {
		((EditText) page.findViewById(R.id.login_name)).setText(name);
		((EditText) page.findViewById(R.id.login_password)).setText(password);
		page.findViewById(R.id.login_submit).performClick();
	}
}
