/*
 * Checks the 电视剧 column as loaded from vod/list, comparing the shown text and the requests
 * StandInServer recorded. Each test starts and resets the server itself, then opens the module
 * through FromStart2. The @After method puts the static Variable.DEFAULT_COUNT back to 10 after
 * the second test lowers it to 2; the count and offset sent to vod/list follow that value.
 */
package com.zenbefen.android.factory;

import android.app.Activity;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The series of a column: its slide items in the banner, the others as rows; both open the series. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle5FragmentTest {

	@Test
	public void listsAColumnUnderItsBannerAndOpensASeries() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		Activity home = FromStart2.open("电视剧").get();
		Ui.waitFor(() -> Ui.shown(home).contains("觉醒年代"));
		// Expects the first slide's title with its 1/2 position, then the row 觉醒年代 with its date,
		// while 人世间 must not show as a row followed by a year.
		assertTrue(Ui.shown(home).contains("山海情\n1/2\n觉醒年代\n2024-05-03"));
		assertFalse(Ui.shown(home).contains("人世间\n2024"));
		assertTrue(StandInServer.received("vod/list").get(0).url.endsWith("count=10&offset=0&column_id=31"));

		FromStart2.tap(home, "觉醒年代");
		// A row tap opens id 3103 and a tap on the slide's image opens 3101; both start
		// ModVodStyle5Detail1Activity with the id in the "extra" bundle.
		assertEquals("3103", FromStart2.follow(home, ModVodStyle5Detail1Activity.class).getIntent().getBundleExtra("extra").getString("id"));
		ViewFinder.ofType(home.getWindow().getDecorView(), SliderImageViewItem.class).getImageView().performClick();
		assertEquals("3101", FromStart2.follow(home, ModVodStyle5Detail1Activity.class).getIntent().getBundleExtra("extra").getString("id"));

		FromStart2.tap(home, "纪录片");
		Ui.waitFor(() -> Ui.shown(home).contains("航拍中国"));
		// The second recorded request switches to column_id 32 for 纪录片.
		assertTrue(StandInServer.received("vod/list").get(1).url.endsWith("column_id=32"));
	}

	@After
	public void pageSize() {
		// The field is static and outlives each test, so it is reset here even when an assertion
		// fails.
		Variable.DEFAULT_COUNT = 10;
	}

	@Test
	public void aFirstPageOfSlidesStillLoadsTheNextPage() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		Variable.DEFAULT_COUNT = 2;
		Activity home = FromStart2.open("电视剧").get();
		Ui.waitFor(() -> Ui.shown(home).contains("山海情\n1/2"));
		FromStart2.tap(home, "查看更多");
		Ui.waitFor(() -> Ui.shown(home).contains("觉醒年代"));
		// With 2 items per page the first request is offset 0 and is taken up by slides, yet 查看更多
		// must still ask for offset 2, the page after it.
		assertEquals("2", StandInServer.received("vod/list").get(1).params.get("offset"));
	}
}
