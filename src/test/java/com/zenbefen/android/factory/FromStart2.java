package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start 2 as a user goes through it, for the tests of the modules it shows. */
public final class FromStart2 {

	private FromStart2() {
	}

	/** Start 2 showing the module of that name: tapped in the bottom menu, or else in the list of 更多. */
	public static Activity open(String module) {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View item = ViewFinder.withText(root(home), module);
		if (item != null) {
			item.performClick();
			return home;
		}
		ViewFinder.withText(root(home), "更多").performClick();
		ListView more = ViewFinder.ofType(root(home), ListView.class);
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (module.equals(more.getAdapter().getItem(i))) {
				more.performItemClick(null, i, i);
			}
		}
		return follow(home, MainActivity.class);
	}

	/** The page that the activity started last, made and shown. */
	public static <T extends Activity> T follow(Activity from, Class<T> page) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** Taps the shown text: the click goes to its view or to the nearest one around it that takes clicks. */
	public static void tap(Activity activity, String text) {
		View view = ViewFinder.withText(root(activity), text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	public static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Waits (10 s at most) as the user does: the clock goes on, so the pages' delayed loads run. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
