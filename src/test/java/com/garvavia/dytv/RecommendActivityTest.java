/*
 * Checks the home screen's side menu, which is filled from the server's menu answer.
 * FromStart.start yields a RecommendActivity whose exlist ExpandableListView holds the groups, and
 * tests tap children by group index and name to switch the rg_main bottom tabs. A tab counts as
 * shown once the fragment manager holds a fragment tagged "tab" plus its index and that tab's
 * RadioButton is checked. Another test recreates the activity after each of several tab taps and
 * checks that the home screen comes up again.
 */
package com.garvavia.dytv;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.app.JNApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The TV app's start: the side menu comes from the server, and its children switch the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	private RecommendActivity activity;
	/**
	 * The side menu list; group and child texts are read from it through Ui.texts.
	 */
	private ExpandableListView menu;

	@Before
	public void start() throws Exception {
		activity = FromStart.start();
		menu = (ExpandableListView) activity.findViewById(R.id.exlist);
	}

	@Test
	public void menuFromServerSwitchesTabs() {
		// The menu request must have been sent before any menu text can come from the server.
		assertFalse(StandInServer.received("mobileMenuServlet").isEmpty());
		List<String> shown = Ui.texts(menu);
		// The list is put into the failure message so a missing group shows what was rendered
		// instead.
		assertTrue(shown.toString(), shown.containsAll(List.of("睛彩东营", "睛彩应用", "睛彩社区", "设置", "退出")));
		// The first bottom tab starts selected.
		assertTrue(((RadioButton) group().getChildAt(0)).isChecked());

		// 直播 (APPURL:4) closes the menu and shows tab 2
		FromStart.tapChild(activity, 0, "直播");
		// A child tap hides the menu frame as well as switching tabs.
		assertEquals(View.GONE, activity.findViewById(R.id.menu_frame).getVisibility());
		assertTab(2);

		// the title button opens the menu again; 生活查询 (APPURL:11,url) keeps the page's URL and shows tab 10
		activity.findViewById(R.id.title_menu).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_frame).getVisibility());
		FromStart.tapChild(activity, 1, "生活查询");
		// The URL part of the entry is kept in JNApplication for the web tab to load.
		assertEquals("http://wap.media-portal.example/life.html", JNApplication.getUrl());
		assertTab(10);
	}

	@Test
	public void childWithStatusZeroIsLeftOut() {
		// Group 1 is expanded and laid out first, since children of a collapsed group are never
		// rendered as texts.
		menu.expandGroup(1);
		FromStart.layout(activity);
		List<String> shown = Ui.texts(menu);
		assertTrue(shown.toString(), shown.contains("商城"));
		assertFalse(shown.toString(), shown.contains("手游"));
	}

	@Test
	public void menuShowsItsFirstSevenGroupsOnly() {
		// Only the group count is checked, not which groups are kept.
		assertEquals(7, menu.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void tabsSurviveTheSystemRecreatingTheScreen() {
		ActivityController<RecommendActivity> screen = Robolectric.buildActivity(RecommendActivity.class).setup();
		// Each pass taps a tab, waits for its fragment, then recreate destroys and rebuilds the
		// activity; screen.get() then returns the new instance, so home is fetched again on each
		// pass.
		for (int index : new int[] { 0, 1, 2, 4, 6, 9, 10, 11, 16, 23, 25 }) {
			RecommendActivity home = screen.get();
			FromStart.waitForHome(home);
			((RadioGroup) home.findViewById(R.id.rg_main)).getChildAt(index).performClick();
			Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
			screen.recreate();
		}
		// After the last recreation the home screen must still come up.
		FromStart.waitForHome(screen.get());
	}

	private RadioGroup group() {
		return (RadioGroup) activity.findViewById(R.id.rg_main);
	}

	private void assertTab(int index) {
		// Waits for the tab's fragment before checking the button, since the fragment is added
		// after the tap.
		Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
		assertTrue(((RadioButton) group().getChildAt(index)).isChecked());
	}
}
