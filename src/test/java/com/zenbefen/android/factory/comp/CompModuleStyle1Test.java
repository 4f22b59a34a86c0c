/*
 * Places CompModuleStyle1 as the header of the 周边 list, then checks what its initData reports and
 * what its grid opens. Setup starts StandInServer without resetting it, opens 周边 through
 * FromStart2 and waits for the list. The place method configures the component with the named
 * module's data and sets it as header of the first shown ListViewLayout. It passes the shared
 * shown list as the callback that collects each Boolean the component reports.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zenbefen.android.factory.FromStart2;
import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.ViewFinder;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation component. Nothing in the program places it yet: here it heads the list of 周边
 * (from start 2), whose configuration gives its settings and navigator (attrs/CompModule).
 */
@RunWith(RobolectricTestRunner.class)
public class CompModuleStyle1Test {

	private Activity home;
	private final List<Boolean> shown = new ArrayList<>();

	@Before
	public void start() throws Exception {
		StandInServer.start();
		home = FromStart2.open("周边").get();
		Ui.waitFor(() -> Ui.shown(home).contains("加油站"));
	}

	private CompModuleBase place(String sign, List<NewsBean> news) {
		// setModule_data returns the component, which is configured with
		// ConfigureUtils.getModuleData(sign).
		CompModuleBase comp = CompModuleStyle1.getInstance(home).setModule_data(ConfigureUtils.getModuleData(sign));
		ViewFinder.ofType(FromStart2.root(home), ListViewLayout.class).setHeaderView(comp);
		// Every answer the component gives is appended to shown; tests wait until the list is
		// non-empty because the answer comes only after loading.
		comp.initData(news, shown::add);
		return comp;
	}

	@Test
	public void showsTheModulesNavigatorAndOpensAnEntry() {
		GridView grid = place("lbs", null).findViewById(R.id.grid_view);
		Ui.waitFor(() -> !shown.isEmpty());
		// With no news the lbs navigator is shown: a single true, and a grid of 4 columns holding
		// 4 entries.
		assertEquals(Collections.singletonList(true), shown);
		assertEquals(4, grid.getNumColumns());
		assertEquals(4, grid.getAdapter().getCount());
		// Builds the view of the second entry and clicks it, which must open that entry's web link
		// as ACTION_VIEW.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.example.com/lbs/metro", open.getDataString());
	}

	@Test
	public void showsTheGivenNewsElseHidesWithoutANavigator() {
		NewsBean news = new NewsBean();
		news.setId("7");
		news.setTitle("老街新生");
		news.setModule_id("reader");
		GridView grid = place("lbs", Collections.singletonList(news)).findViewById(R.id.grid_view);
		// With one news item the grid drops to a single column once the item has been placed.
		Ui.waitFor(() -> grid.getNumColumns() == 1);
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// The news item opens MainActivity with its module id as the sign and its id in the
		// "extra" bundle.
		assertEquals("reader", open.getStringExtra("sign"));
		assertEquals("7", open.getBundleExtra("extra").getString("id"));

		// Clears the answers so the wait below sees only the signup component's, which has neither
		// news nor a navigator and reports false.
		shown.clear();
		place("signup", null);
		Ui.waitFor(() -> !shown.isEmpty());
		assertFalse(shown.get(0));
	}
}
