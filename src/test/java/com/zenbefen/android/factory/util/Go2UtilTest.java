/*
 * Go2Util.join builds a route from a sign, a page name and parameters. goTo then opens a web link,
 * the named activity, a fallback page or, for an empty name, MainActivity. When the name resolves
 * to nothing, it shows a toast instead. Each test reads the intent that the plain Activity started
 * through its shadow.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page names resolve to com.zenbefen.android.factory.<Name>Activity with "sign" and "extra". */
@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {

	private Activity from;

	@Before
	public void setUp() {
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Takes the next started intent off the shadow's queue, or null when none is left, which the
	 * missing-page test relies on.
	 */
	private Intent next() {
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void aPageNameOpensItsActivityWithTheRouteParametersAndExtras() {
		Bundle extras = new Bundle();
		extras.putString("title", "t");
		// Route parameters and extras both land in the "extra" bundle: id from the route, title
		// from the extras.
		Go2Util.goTo(from, Go2Util.join("phonenum", "ImageViewer", Collections.singletonMap("id", "5")), "", "", extras);
		Intent intent = next();
		assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("phonenum", intent.getStringExtra("sign"));
		Bundle extra = intent.getBundleExtra("extra");
		assertEquals("5", extra.getString("id"));
		assertEquals("t", extra.getString("title"));

		// The fourth argument names a fallback: Missing has no activity, so ImageViewer opens.
		Go2Util.goTo(from, Go2Util.join("phonenum", "Missing", null), "", "ImageViewer", null);
		assertEquals(ImageViewerActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void anOutlinkOpensTheWebPageAndAMissingPageNothing() {
		// A non-empty outlink wins over the page name and opens as ACTION_VIEW with that address.
		Go2Util.goTo(from, Go2Util.join("phonenum", "ImageViewer", null), "http://www.example.org/a", "", null);
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.org/a", web.getDataString());

		Go2Util.goTo(from, Go2Util.join("phonenum", "Missing", null), "", "", null);
		// Missing with no fallback starts nothing and only shows a toast naming the page.
		assertNull(next());
		assertEquals("页面不存在：Missing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEmptyPageNameOpensTheModuleAloneWithABackButton() throws IOException {
		StandInServer.start();
		// StandInServer was started above because MainActivity loads the module's data, such as
		// the entry 匪警 110.
		Go2Util.goTo(from, Go2Util.join("phonenum", "", null), "", "", null);
		Intent intent = next();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Ui.waitFor(() -> Ui.shown(page).contains("匪警\n110"));
		// The action bar, with its back button, comes last: no bottom menu follows it.
		assertTrue(Ui.shown(page).endsWith("返回\n便民电话"));
	}
}
