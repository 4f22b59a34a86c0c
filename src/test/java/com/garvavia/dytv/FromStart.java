package com.garvavia.dytv;

import android.app.Activity;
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

/**
 * The TV app as a user goes from its start: the home with its side menu, a tap on a group or a child,
 * the tab or the screen it opens.
 */
public final class FromStart {

	public final RecommendActivity activity;

	public FromStart() throws Exception {
		// Each FromStart starts the server and a fresh home.
		activity = start();
	}

	public static RecommendActivity start() throws Exception {
		StandInServer.start();
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The side menu gets its adapter once its data has come in.
		Ui.waitFor(() -> menu(home).getExpandableListAdapter() != null);
		waitForHome(home);
		return home;
	}

	/** Waits until the home (tab 0) has its weather, slideshow and grids: it must not be left while it is loading. */
	public static void waitForHome(RecommendActivity home) {
		Ui.waitFor(() -> {
			Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab0");
			View view = tab == null ? null : tab.getView();
			// A filled week_5 shows that the weather is in.
			return view != null && ((TextView) view.findViewById(R.id.week_5)).length() > 0
					&& ((ViewPager) view.findViewById(R.id.pager)).getAdapter() != null
					&& ((GridView) view.findViewById(R.id.gridView1)).getAdapter() != null
					&& ((GridView) view.findViewById(R.id.gv_new_tv)).getAdapter() != null;
		});
	}

	/** Taps the group at that position (all groups closed). */
	public static void tapGroup(RecommendActivity home, int groupPosition) {
		// Layout creates the group rows, and a position matches its child index only while every
		// group is closed.
		layout(home);
		ExpandableListView menu = menu(home);
		menu.performItemClick(menu.getChildAt(groupPosition), groupPosition, groupPosition);
	}

	/** Opens the group and taps its child that shows the name. */
	public static void tapChild(RecommendActivity home, int groupPosition, String name) {
		ExpandableListView menu = menu(home);
		// The group is expanded before layout so its children exist as views.
		menu.expandGroup(groupPosition);
		layout(home);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			// Only RadioButton rows are children, and they are matched by their exact text.
			if (row instanceof RadioButton && ((RadioButton) row).getText().toString().equals(name)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(name + " not in " + Ui.texts(menu));
	}

	/** Opens the menu, taps the entry and returns the fragment of the tab it shows. */
	public Fragment menu(int group, String name, int tab) {
		// title_menu is tapped only while the menu frame is hidden.
		if (activity.findViewById(R.id.menu_frame).getVisibility() != View.VISIBLE) {
			activity.findViewById(R.id.title_menu).performClick();
		}
		tapChild(activity, group, name);
		return tab(tab);
	}

	/** The fragment of the tab, once shown and laid out. */
	public Fragment tab(int index) {
		// Wait for the fragment, then lay it out so its views can be read.
		Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
		layout(activity);
		return activity.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	/** The title that the title bar shows. */
	public String title() {
		return Ui.texts(activity.findViewById(R.id.ivTitleName)).toString();
	}

	/** The Intent the activity started last, checked to open the given class. */
	public static Intent opened(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// When nothing was started, the check fails with null instead of a NullPointerException.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the activity that the given one started last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Each call consumes the started Intent, so a second call reads the one started after it.
		return Robolectric.buildActivity(type, opened(from, type)).setup().get();
	}

	public static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// A fixed 480 by 800 window, so lists and grids create their rows.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static ExpandableListView menu(RecommendActivity home) {
		return (ExpandableListView) home.findViewById(R.id.exlist);
	}
}
