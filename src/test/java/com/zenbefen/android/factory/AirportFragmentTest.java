/*
 * Opens TransportActivity in its flight mode and works its search form through
 * ModTransportStyle1FragmentTest.form. Setup waits until the departure field's suggestion popup
 * shows. The tests then type into the destination field and tap buttons by label through
 * FromStart2. A typed destination with no picked suggestion is refused, and a suggestion picked
 * after narrowing carries its airport code into the started search. The quick query leads to a
 * screen that lists departures, then arrivals.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.ModTransportStyle1FragmentTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The flight search: a destination must be picked from the suggestions; the quick query needs none. */
@RunWith(RobolectricTestRunner.class)
public class AirportFragmentTest {

	private Activity search;

	@Before
	public void open() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		// The index, name and sign extras select the flight screen; each test gets a fresh
		// activity.
		search = Robolectric.buildActivity(TransportActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransportActivity.class)
				.putExtra("index", "airport").putExtra("name", "航班").putExtra("sign", "transport")).setup().get();
		Ui.waitFor(() -> form(search).tvDeparture.isPopupShowing());
	}

	@Test
	public void aDestinationTypedButNotPickedIsRefused() {
		form(search).etTermainl.setText("北京");
		// Waiting for the suggestions confirms that typing only opened them; no item is picked.
		Ui.waitFor(() -> form(search).etTermainl.isPopupShowing());
		FromStart2.tap(search, "查询航班");
		assertEquals("请选择终点站", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void aCityPickedFromTheNarrowedSuggestionsIsTheOneSearched() {
		form(search).etTermainl.setText("上海");
		// With 上海 typed, two cities match.
		Ui.waitFor(() -> form(search).etTermainl.getAdapter() != null && form(search).etTermainl.getAdapter().getCount() == 2);
		form(search).etTermainl.setText("上海浦");
		// Narrowing to 上海浦 leaves one match; the wait needs both the toast and the single entry.
		Ui.waitFor(() -> "未找到相关城市".equals(ShadowToast.getTextOfLatestToast()) && form(search).etTermainl.getAdapter().getCount() == 1);
		// Picking the suggestion is what sets the destination.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		FromStart2.tap(search, "查询航班");
		// The picked city's code travels in the extra bundle under arrive_aircode.
		assertEquals("PVG", shadowOf(search).getNextStartedActivity().getBundleExtra("extra").getString("arrive_aircode"));
	}

	@Test
	public void theQuickQueryShowsTheDeparturesAndArrivals() {
		FromStart2.tap(search, "快速查询");
		Activity quick = FromStart2.follow(search, AirportQuickDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(quick).contains("MU5290  东营胜利机场 → 上海虹桥\n计划 13:05 - 14:45\n延误"));
		// The arrivals tab switches the list to incoming flights.
		FromStart2.tap(quick, "国内到达");
		Ui.waitFor(() -> Ui.shown(quick).contains("CZ3712  广州白云 → 东营胜利机场"));
	}
}
