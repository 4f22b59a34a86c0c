/*
 * Opens web tabs through FromStart.menu, called with a group, an entry name and a tab index, whose
 * result gives the tab's view. The WebView in that view is then inspected through its Robolectric
 * shadow for the last URL loaded and the screen title. Other tests hand a link to the 应用 page's
 * WebViewClient, pause and resume the screen, and tap the camera toggle on the 商城 tab.
 */
package com.garvavia.fragment;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garvavia.dytv.AppDetialActivity;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web tabs show the page that the menu entry stored; the 应用 page opens its links apart. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

	/**
	 * Prefix shared by every page the web tabs and the opened link are expected to load.
	 */
	private static final String WAP = "http://wap.media-portal.example/";

	@Test
	public void eachWebEntryShowsItsPage() throws Exception {
		FromStart app = new FromStart();
		Object[][] entries = { { 1, "生活查询", 10, "life.html", "生活查询" }, { 1, "便民服务", 11, "service.html", "便民服务" },
				{ 1, "商城", 16, "shop.html", "商城" }, { 2, "东营周刊", 23, "weekly.html", "东营周刊" },
				{ 3, "论坛", 9, "bbs.html", "应用" }, { 4, "简介", 24, "about.html", "应用" } };
		for (Object[] e : entries) {
			// Each row gives menu group, entry name, tab index, page under WAP and the expected
			// title.
			View tab = app.menu((Integer) e[0], (String) e[1], (Integer) e[2]).getView();
			// The two kinds of web tab lay out their WebView under different ids, webView1 or
			// mywebview.
			WebView web = (WebView) tab.findViewById(tab.findViewById(R.id.webView1) != null ? R.id.webView1 : R.id.mywebview);
			assertEquals(WAP + e[3], shadowOf(web).getLastLoadedUrl());
			// app.title() is expected as the title text wrapped in square brackets.
			assertEquals("[" + e[4] + "]", app.title());
		}
	}

	@Test
	public void linkOnAppPageOpensInItsOwnScreen() throws Exception {
		FromStart app = new FromStart();
		View tab = app.menu(3, "论坛", 9).getView();
		WebView web = (WebView) tab.findViewById(R.id.mywebview);
		// Calls the client the way the WebView would for a tapped link; the link should open a new
		// screen rather than load in place.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WAP + "bbs-topic.html");
		// next returns the AppDetialActivity the link started, which must show the same URL.
		AppDetialActivity detail = FromStart.next(app.activity, AppDetialActivity.class);
		assertEquals(WAP + "bbs-topic.html", shadowOf((WebView) detail.findViewById(R.id.mywebview)).getLastLoadedUrl());
	}

	@Test
	public void appPageResumesWithItsScreen() throws Exception {
		FromStart app = new FromStart();
		app.menu(3, "论坛", 9);
		Instrumentation screen = InstrumentationRegistry.getInstrumentation();
		// Pause and resume run on the hosting activity, then idling the main looper runs any work
		// they posted before the check.
		screen.callActivityOnPause(app.activity);
		screen.callActivityOnResume(app.activity);
		shadowOf(Looper.getMainLooper()).idle();
		// The page's WebView is reached through the static NewWebActivity.myWebView and must have
		// received onResume.
		assertTrue(shadowOf(NewWebActivity.myWebView).wasOnResumeCalled());
	}

	@Test
	public void cameraButtonShowsAndOpensTipOff() throws Exception {
		FromStart app = new FromStart();
		View tab = app.menu(1, "商城", 16).getView();
		View camera = tab.findViewById(R.id.camerashouye);
		// The camera button starts hidden; the toggle shows it.
		assertEquals(View.GONE, camera.getVisibility());
		tab.findViewById(R.id.camera_xianshiorshow).performClick();
		assertEquals(View.VISIBLE, camera.getVisibility());
		camera.performClick();
		// The camera opens EditActivity with the extra "data" set to the text "data".
		assertEquals("data", FromStart.next(app.activity, EditActivity.class).getIntent().getStringExtra("data"));
	}
}
