/*
 * Opens the spot module from start 2 before each test and waits for the first tab's list. It then
 * walks the tabs, opens a row's page with openRow and checks what that page shows. For a live spot
 * it checks the stream URI given to the VideoView. Requests are checked through
 * StandInServer.received.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spot module (爆料) from start 2: its tabs' lists, and the spot pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle2FragmentTest {

	private Activity home;

	@Before
	public void open() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		// Every test starts on the module's page with the first tab loaded.
		home = FromStart2.open("爆料").get();
		Ui.waitFor(() -> Ui.shown(home).contains("东城路口积水严重"));
	}

	@Test
	public void browsesTheTabsAndOpensASpot() {
		// The tab labels come first in the shown text, in tab order.
		assertTrue(Ui.shown(home).contains("身边事\n随手拍\n现场直播"));
		assertTrue(Ui.shown(home).contains("市民王先生  2026-12-13 08:20"));
		ViewFinder.withText(home.getWindow().getDecorView(), "随手拍").performClick();
		Ui.waitFor(() -> Ui.shown(home).contains("雪后的老城墙"));
		// get(1) is the second spot/list request, made by the 随手拍 tab: sort 12, first page, ten
		// rows.
		assertTrue(StandInServer.received("spot/list").get(1).url.contains("sort_id=12&offset=0&count=10"));

		Activity spot = openRow("夜色中的滨河大桥", ModSpotStyle2MergerDetailActivity.class);
		Ui.waitFor(() -> Ui.shown(spot).contains("华灯初上，滨河大桥流光溢彩，成了市民夜跑、散步的好去处。"));
		assertTrue(Ui.shown(spot).contains("夜色中的滨河大桥\n夜跑的小刘  2026-12-09 19:05"));
		// This spot has a single picture in its picture container.
		assertEquals(1, ((ViewGroup) spot.findViewById(R.id.spot_detail_pics)).getChildCount());
	}

	@Test
	public void aLiveSpotPlaysItsStream() {
		ViewFinder.withText(home.getWindow().getDecorView(), "现场直播").performClick();
		Ui.waitFor(() -> Ui.shown(home).contains("直击冬季长跑比赛现场"));
		// A live row shows the 直播 tag before its title.
		assertTrue(Ui.shown(home).contains("直播\n直击冬季长跑比赛现场"));

		Activity spot = openRow("直击冬季长跑比赛现场", ModSpotStyle2LiveDetailActivity.class);
		Ui.waitFor(() -> Ui.shown(spot).contains("冬季长跑比赛今天上午在滨河公园鸣枪开跑，数千名跑友参加了比赛。本台记者在现场为您带来直播。"));
		VideoView video = ViewFinder.ofType(spot.getWindow().getDecorView(), VideoView.class);
		// The page hands the stream address to the VideoView, read back through its shadow.
		assertEquals("http://live.factory.example/spot/301/index.m3u8", shadowOf(video).getVideoURIString());
	}

	@Test
	public void backLeavesTheTabbedSpotPage() {
		FromStart2.tap(home, "返回");
		// The back label finishes the host activity itself.
		assertTrue(home.isFinishing());
	}

	/** Taps the row of the spot with that title and shows the page it opens. */
	private Activity openRow(String title, Class<? extends Activity> page) {
		FromStart2.tap(home, title);
		return FromStart2.follow(home, page).get();
	}
}
