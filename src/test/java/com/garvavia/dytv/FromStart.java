package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import org.robolectric.Robolectric;

import standin.StandInServer;
import standin.Ui;

import static org.robolectric.Shadows.shadowOf;

/** The TV app as a user starts it: RecommendActivity with the menu from the stand-in server. */
public final class FromStart {

	public final RecommendActivity activity;

	public FromStart() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.exlist);
		Ui.waitFor(() -> menu.getExpandableListAdapter() != null
				&& activity.getSupportFragmentManager().findFragmentByTag("tab0") != null);
	}

	/** Taps the menu entry (opening the menu first) and returns the fragment of the tab it shows. */
	public Fragment menu(int group, String name, int tab) {
		if (activity.findViewById(R.id.menu_frame).getVisibility() != View.VISIBLE) {
			activity.findViewById(R.id.title_menu).performClick();
		}
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.exlist);
		menu.expandGroup(group);
		layout(activity);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			if (row instanceof RadioButton && ((RadioButton) row).getText().toString().equals(name)) {
				row.performClick();
				return tab < 0 ? null : tab(tab);
			}
		}
		throw new AssertionError(name + " not in " + Ui.texts(menu));
	}

	/** The fragment of the tab, once shown and laid out. */
	public Fragment tab(int index) {
		Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
		layout(activity);
		return activity.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	/** The title that the title bar shows. */
	public String title() {
		return Ui.texts(activity.findViewById(R.id.ivTitleName)).toString();
	}

	/** Builds the activity that the given one started last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
