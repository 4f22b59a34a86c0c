/*
 * Exercises the transport module from start 2. tripType taps one of the two trip banners and
 * returns the TransportActivity it starts. form reaches the search form as the
 * TransportBaseFragment in the content view. The flight test picks an arrival city from the
 * suggestion popup and checks the airport codes sent. The coach test types a destination and
 * checks the coach list shown.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.IOException;
import java.util.Map;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;

/** The transport module from start 2: a trip type's search, flights to a picked city and coaches from a station. */
@RunWith(RobolectricTestRunner.class)
public class ModTransportStyle1FragmentTest {

	@Before
	public void server() throws IOException {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void findsTheFlightsToAPickedCity() {
		Activity search = tripType(0);
		// The departure field's suggestion popup opens without any typing.
		Ui.waitFor(() -> form(search).tvDeparture.isPopupShowing());
		form(search).etTermainl.setText("北京");
		Ui.waitFor(() -> form(search).etTermainl.isPopupShowing());
		// Picks the first suggestion shown for 北京.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		FromStart2.tap(search, "查询航班");
		Activity flights = FromStart2.follow(search, AirportDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(flights).contains("CA1564  东营胜利机场 → 北京首都"));
		Map<String, String> query = StandInServer.received("airport/query").get(0).params;
		// The query sends the airport codes of the departure airport and the picked city.
		assertEquals("DOY PEK", query.get("depart_aircode") + " " + query.get("arrive_aircode"));
	}

	@Test
	public void findsTheCoachesFromAStation() {
		Activity search = tripType(1);
		// The coach form shows the departure station once it has loaded.
		Ui.waitFor(() -> Ui.shown(search).contains("东营汽车总站"));
		form(search).etTermainl.setText("济南");
		FromStart2.tap(search, "查询客运");
		Activity coaches = FromStart2.follow(search, CoachDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(coaches).contains("14:30  东营汽车总站 → 济南\n票价 ¥78"));
	}

	/** The search page of the trip type whose banner is the index-th on the module's page. */
	private static Activity tripType(int index) {
		Activity home = FromStart2.open("交通出行").get();
		// The banners are added after the page loads. The wait for exactly two keeps index 0 and 1
		// valid.
		Ui.waitFor(() -> home.findViewById(R.id.trip_layout) != null
				&& ((ViewGroup) home.findViewById(R.id.trip_layout)).getChildCount() == 2);
		((ViewGroup) home.findViewById(R.id.trip_layout)).getChildAt(index).performClick();
		return FromStart2.follow(home, TransportActivity.class).get();
	}

	static TransportBaseFragment form(Activity search) {
		// The form is whichever fragment sits in android.R.id.content, cast to
		// TransportBaseFragment.
		return (TransportBaseFragment) ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(android.R.id.content);
	}
}
