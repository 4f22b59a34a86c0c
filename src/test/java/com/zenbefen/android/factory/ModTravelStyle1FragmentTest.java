/*
 * Tests the travel module. One test goes from start 2 to an area page, through its 景点 tab, to a
 * spot's page. One opens an area page directly with sign "travel" and checks the intents for its
 * comments and for its guide picture. One checks that 查看更多 stops once the areas run out. Requests
 * are checked through StandInServer.received.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.FromStart2.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel module: its areas from start 2, an area's tabs, a spot's page, the area's guide and comments. */
@RunWith(RobolectricTestRunner.class)
public class ModTravelStyle1FragmentTest {

	@Before
	public void server() throws IOException {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void opensAnAreaAndASpotOfIt() {
		Activity home = FromStart2.open("旅游").get();
		Ui.waitFor(() -> Ui.shown(home).contains("清风湖公园"));
		FromStart2.tap(home, "黄河口生态旅游区");
		Activity area = FromStart2.follow(home, ModTravelStyle1Detail1Activity.class).get();
		Ui.waitFor(() -> Ui.shown(area).contains("湿地广阔"));
		// The area page shows its three tabs, the back label and the area title in that order.
		assertTrue(Ui.shown(area).contains("概况\n景点\n导览\n返回\n黄河口生态旅游区"));
		FromStart2.tap(area, "景点");
		// The spot rows appear only after the tab's data arrives, so the tap waits for 观鸟台.
		Ui.waitFor(() -> ViewFinder.withText(root(area), "观鸟台") != null);
		FromStart2.tap(area, "观鸟台");
		Activity spot = FromStart2.follow(area, ModTravelStyle1Detail2Activity.class).get();
		Ui.waitFor(() -> Ui.shown(spot).contains("门票含在景区通票内"));
		// The spot page asks for the spot by the id of the tapped row, here 121.
		assertEquals("121", StandInServer.received("travel/spot_detail").get(0).params.get("id"));
	}

	@Test
	public void theGuideShowsItsPictureAndTheCommentsAreThoseOfTheSpotsTab() {
		Bundle extra = new Bundle();
		extra.putString("id", "1");
		extra.putString("title", "黄河口生态旅游区");
		// The area page is built directly, without start 2, from sign "travel" and area id 1.
		Activity area = Robolectric.buildActivity(ModTravelStyle1Detail1Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModTravelStyle1Detail1Activity.class)
						.putExtra("sign", "travel").putExtra("extra", extra)).setup().get();
		Ui.waitFor(() -> Ui.shown(area).contains("湿地广阔"));
		// The view tagged 0 opens the comments. Their content_id is 12, not the area's id 1.
		root(area).findViewWithTag(0).performClick();
		Intent comments = shadowOf(area).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("12", comments.getBundleExtra("extra").getString("content_id"));

		FromStart2.tap(area, "导览");
		Ui.waitFor(() -> area.findViewById(R.id.travel_guide_img) != null);
		((View) area.findViewById(R.id.travel_guide_img).getParent()).performClick();
		Activity picture = FromStart2.follow(area, ImageViewerActivity.class).get();
		// The viewer receives the guide picture's URL in its "extra" bundle.
		assertEquals("http://api.factory.example/pic/travel/guide1.png", picture.getIntent().getBundleExtra("extra").getString("url"));
	}

	@Test
	public void moreStopsAtTheEndOfTheAreas() {
		Activity home = FromStart2.open("旅游").get();
		Ui.waitFor(() -> Ui.shown(home).contains("清风湖公园"));
		FromStart2.tap(home, "查看更多");
		Ui.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// The second request starts at offset 4. Its empty answer brings the toast and removes
		// 查看更多.
		assertEquals("4", StandInServer.received("travel/area").get(1).params.get("offset"));
		assertNull(ViewFinder.withText(root(home), "查看更多"));
	}
}
