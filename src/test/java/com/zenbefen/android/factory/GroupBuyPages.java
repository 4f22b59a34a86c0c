package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.robolectric.Shadows.shadowOf;

/** The group-buy tests' user: from start 2 into the module, then taps, typing and the pages they open. */
public final class GroupBuyPages {

	/**
	 * page is always the activity of shown. before holds the pages under it that were stopped,
	 * with the newest on top.
	 */
	public Activity page;
	private ActivityController<? extends Activity> shown;
	private final Deque<ActivityController<? extends Activity>> before = new ArrayDeque<>();

	/** Start 2, then 团购 (in the menu, or under 更多): the module's home with its goods. */
	public static GroupBuyPages start() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		GroupBuyPages p = new GroupBuyPages();
		p.shown = FromStart2.open("团购");
		p.page = p.shown.get();
		p.waitShown("火锅双人套餐");
		return p;
	}

	/** Taps the text once it shows: the clickable view that holds it, or its row of a list. */
	public GroupBuyPages tap(String text) {
		FromStart2.tap(page, text);
		return this;
	}

	public GroupBuyPages click(int id) {
		page.findViewById(id).performClick();
		return this;
	}

	public GroupBuyPages type(int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
		return this;
	}

	/** Types the texts into the page's text fields, in order. */
	public GroupBuyPages fill(String... texts) {
		List<EditText> fields = new ArrayList<>();
		collect(page.getWindow().getDecorView(), fields);
		// Fields are taken in view-tree order, shown ones only. More texts than fields throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		return this;
	}

	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText && view.isShown()) {
			fields.add((EditText) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), fields);
		}
	}

	/** Goes to the page that was opened last, once it opens. */
	public GroupBuyPages next() {
		// Waits because the tap may start the page later, not at once.
		Ui.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		// The current page is stopped and kept, so closed() can go back to it.
		if (shown != null) {
			shown.pause().stop();
			before.push(shown);
		}
		// The started Intent is taken off the record, so the next call to next() sees the page
		// started after it.
		return show(shadowOf(page).getNextStartedActivity());
	}

	/** Shows the page of the Intent. */
	@SuppressWarnings("unchecked")
	public GroupBuyPages show(Intent intent) {
		try {
			// Builds a new page for the Intent's class. The page shown until now is not kept, so
			// closed() cannot return to it.
			shown = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		page = shown.get();
		return this;
	}

	public GroupBuyPages open(String text) {
		return tap(text).next();
	}

	/** Waits until the page has closed, then goes back to the one before, handing it the result. */
	public GroupBuyPages closed() {
		// Needs a page kept by next(). If none was kept, pop() throws NoSuchElementException.
		Activity done = page;
		Ui.waitFor(done::isFinishing);
		shown.pause().stop().destroy();
		shown = before.pop();
		page = shown.get();
		// The result is handed over before the page restarts and resumes.
		shadowOf(page).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shown.restart().resume();
		return this;
	}

	/** The page as the system makes it again, from its saved state (as after a rotation). */
	public GroupBuyPages rebuilt() {
		shown = shown.recreate();
		page = shown.get();
		return this;
	}

	/** Leaves the page by its back button. */
	public GroupBuyPages back() {
		tap("返回");
		return closed();
	}

	/** On the login page that opened: demo logs in. */
	public GroupBuyPages login() {
		next().type(R.id.login_name, "demo").type(R.id.login_password, "123456").click(R.id.login_submit);
		return closed();
	}

	/** Taps OK on the dialog shown. */
	public GroupBuyPages ok() {
		// Gives the dialog time to show before its button is looked up.
		Ui.settle(50);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return this;
	}

	public GroupBuyPages waitShown(String text) {
		try {
			Ui.waitFor(() -> ViewFinder.withText(page.getWindow().getDecorView(), text) != null);
		} catch (AssertionError e) {
			// The failure message lists the page's text, to show what was there instead.
			throw new AssertionError("no \"" + text + "\" on\n" + shown());
		}
		return this;
	}

	public String shown() {
		return Ui.shown(page);
	}
}
