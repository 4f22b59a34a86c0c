package com.garvavia.dytv;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;

import standin.Ui;

/** The TV app as a user starts it (FromMenu), with the tab that a menu entry shows. */
public final class FromStart {

	public final RecommendActivity activity;

	public FromStart() throws Exception {
		activity = FromMenu.start();
	}

	/** Opens the menu, taps the entry and returns the fragment of the tab it shows. */
	public Fragment menu(int group, String name, int tab) {
		if (activity.findViewById(R.id.menu_frame).getVisibility() != View.VISIBLE) {
			activity.findViewById(R.id.title_menu).performClick();
		}
		FromMenu.tapChild(activity, group, name);
		return tab(tab);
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
		return Robolectric.buildActivity(type, FromMenu.opened(from, type)).setup().get();
	}

	public static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
