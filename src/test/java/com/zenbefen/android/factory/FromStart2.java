package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Start 2 as a user goes through it, for the tests of the modules it shows: a module opened, taps, the pages they start. */
public final class FromStart2 {

	private FromStart2() {
	}

	/**
	 * Start 2 showing the module of that name: tapped in the bottom menu, or else in the list of 更多
	 * (the module's page then opens full screen).
	 */
	public static ActivityController<MainActivity> open(String module) {
		// setup takes the activity through create, start and resume.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View item = ViewFinder.withText(root(home.get()), module);
		// Found on the start screen means the module sits in the bottom menu.
		if (item != null) {
			item.performClick();
			return home;
		}
		ViewFinder.withText(root(home.get()), "更多").performClick();
		ListView more = ViewFinder.ofType(root(home.get()), ListView.class);
		// Every row whose item equals the name is clicked. If none matches, follow fails because
		// nothing was started.
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (module.equals(more.getAdapter().getItem(i))) {
				more.performItemClick(null, i, i);
			}
		}
		// From 更多 the module opens in a new MainActivity.
		return follow(home.get(), MainActivity.class);
	}

	/** The page that the activity started last, made and shown. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> page) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if nothing was started, and on the next line if a different page was started.
		assertNotNull(intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup();
	}

	/** Taps the text once the activity shows it. */
	public static void tap(Activity activity, String text) {
		tap(root(activity), text);
	}

	/**
	 * Taps the text once it shows under root: the click goes to the clickable view that holds it, or
	 * to its row in a list; then the app runs on a moment.
	 */
	public static void tap(View root, String text) {
		try {
			// The timeout is replaced by a failure listing every text under root, to show what was
			// there instead.
			Ui.waitFor(() -> ViewFinder.withText(root, text) != null);
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" on\n" + String.join("\n", Ui.texts(root)));
		}
		View view = ViewFinder.withText(root, text);
		// Climbs from the text to the first clickable ancestor, or stops at a row directly inside
		// a list.
		while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.isClickable()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			// List rows are not clickable themselves, so the tap goes to the list with the row's
			// position and id.
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		// The condition holds at once; the wait only lets the work of the tap run.
		Ui.waitFor(() -> true);
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
