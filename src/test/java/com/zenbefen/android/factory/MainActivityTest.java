/*
 * Each test restarts and resets StandInServer, builds MainActivity, and waits until the
 * phone-number list shows the 120 entry, so both tests begin with the first page loaded. The first
 * test checks that the first request asked for offset 0 and count 10, and that tapping an entry
 * starts a dial intent for its number. The second test taps 查看更多 and follows the second request
 * and the rows it adds.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start 2: the phone-number module under the bottom menu, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Rebuilt before every test, so no test sees another's scroll position or loaded pages.
	 */
	private Activity home;

	@Before
	public void start() throws IOException {
		StandInServer.start();
		// Reset runs before each test, and the assertions read received(...) from index 0, so they
		// count on only this test's requests being recorded.
		StandInServer.reset();
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitFor(() -> Ui.shown(home).contains("急救中心\n120"));
	}

	@Test
	public void showsThePhoneNumbersAndDialsOne() {
		assertTrue(Ui.shown(home).contains("便民电话"));
		assertFalse(Ui.shown(home).contains("机场问询"));
		assertTrue(StandInServer.received("phonenum/sort").get(0).url.contains("offset=0&count=10"));
		ViewFinder.withText(home.getWindow().getDecorView(), "急救中心\n120").performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:120", dial.getDataString());
	}

	@Test
	public void moreLoadsTheNumbersAfterThoseShown() {
		ViewFinder.withText(home.getWindow().getDecorView(), "查看更多").performClick();
		RecyclerView list = ViewFinder.ofType(home.getWindow().getDecorView(), RecyclerView.class);
		// Waits on the adapter count rather than on shown text, because the added rows are off
		// screen until the list is scrolled.
		Ui.waitFor(() -> list.getAdapter().getItemCount() == 6);
		assertEquals("10", StandInServer.received("phonenum/sort").get(1).params.get("offset"));
		list.scrollToPosition(5);
		// Lets the scroll lay out row 5 before the shown text is read.
		Ui.settle(100);
		assertTrue(Ui.shown(home).contains("火车站问询\n0546-8011000\n机场问询\n0546-8050000"));
		// The more button is no longer found in the view tree once the second page is in.
		assertNull(ViewFinder.withText(home.getWindow().getDecorView(), "查看更多"));
	}
}
