package com.garvavia.dytv;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way a user goes from the start: the home with its side menu, a tap on a group or a child, the screen it opens. */
public final class FromMenu {

	private FromMenu() {
	}

	public static RecommendActivity start() throws Exception {
		StandInServer.start();
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		Ui.waitFor(() -> menu(home).getExpandableListAdapter() != null);
		waitForHome(home);
		return home;
	}

	/** Waits until the home (tab 0) has its weather, slideshow and grids: it must not be left while it is loading. */
	public static void waitForHome(RecommendActivity home) {
		Ui.waitFor(() -> {
			Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab0");
			View view = tab == null ? null : tab.getView();
			return view != null && ((TextView) view.findViewById(R.id.week_5)).length() > 0
					&& ((ViewPager) view.findViewById(R.id.pager)).getAdapter() != null
					&& ((GridView) view.findViewById(R.id.gridView1)).getAdapter() != null
					&& ((GridView) view.findViewById(R.id.gv_new_tv)).getAdapter() != null;
		});
	}

	/** Taps the group at that position (all groups closed). */
	public static void tapGroup(RecommendActivity home, int groupPosition) {
		layout(home);
		ExpandableListView menu = menu(home);
		menu.performItemClick(menu.getChildAt(groupPosition), groupPosition, groupPosition);
	}

	/** Opens the group and taps its child that shows the name. */
	public static void tapChild(RecommendActivity home, int groupPosition, String name) {
		ExpandableListView menu = menu(home);
		menu.expandGroup(groupPosition);
		layout(home);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			if (row instanceof RadioButton && ((RadioButton) row).getText().toString().equals(name)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(name + " not in " + Ui.texts(menu));
	}

	/** The Intent the activity started last, checked to open the given class. */
	public static Intent opened(android.app.Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	private static ExpandableListView menu(RecommendActivity home) {
		return (ExpandableListView) home.findViewById(R.id.exlist);
	}

	private static void layout(RecommendActivity home) {
		View root = home.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
