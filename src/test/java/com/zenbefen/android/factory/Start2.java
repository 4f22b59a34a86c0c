package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Start 2 as a user goes through it, for the live and VOD tests: a module opened, taps, the pages they start. */
final class Start2 {

	private Start2() {
	}

	/**
	 * Start 2 with the module open: its entry in the bottom menu, or in 更多 when the menu does not
	 * hold it (the module's page then opens full screen).
	 */
	static ActivityController<MainActivity> open(String module) throws IOException {
		StandInServer.start();
		StandInServer.reset();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View root = home.get().getWindow().getDecorView();
		if (ViewFinder.withText(root, module) != null) {
			tap(root, module);
			return home;
		}
		tap(root, "更多");
		tap(root, module);
		return next(home.get(), MainActivity.class);
	}

	/** Taps the shown text under root: the clickable view that holds it, or its row in a list. */
	static void tap(View root, String text) {
		View view = ViewFinder.withText(root, text);
		assertNotNull(text, view);
		while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.isClickable()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		until(() -> true);
	}

	/** Runs the app, its clock too (for delayed steps), until the condition holds (10 s at most). */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The page that the last tap on from started, shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> page) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup();
	}
}
