package com.zenbefen.android.factory;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Start 2 showing a module as a user gets there: its entry in the bottom menu, or else in the list of 更多. */
final class ModuleFromStart2 {

	private ModuleFromStart2() {
	}

	static ActivityController<MainActivity> open(String module) {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View root = home.get().getWindow().getDecorView();
		View entry = ViewFinder.withText(root, module);
		if (entry != null) {
			entry.performClick();
			return home;
		}
		ViewFinder.withText(root, "更多").performClick();
		ListView more = ViewFinder.ofType(root, ListView.class);
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (module.equals(more.getAdapter().getItem(i))) {
				more.performItemClick(null, i, i);
			}
		}
		Intent page = shadowOf(home.get()).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, page).setup();
	}
}
