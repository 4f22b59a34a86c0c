package com.garvavia.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.LoginActivity;
import com.garvavia.dytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 爆料 in the bottom bar: it opens the editor at once; its button sends a new user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class DroksFragmentTest {

	/**
	 * Tapping the second bottom-bar button selects the tab; the title is then read back as a
	 * bracketed list.
	 */
	@Test
	public void tipOffTabOpensEditorAndItsButtonAsksNewUserToLogIn() throws Exception {
		FromStart app = new FromStart();
		((RadioGroup) app.activity.findViewById(R.id.rg_main)).getChildAt(1).performClick();
		View tab = app.tab(1).getView();
		assertEquals("[爆料]", app.title());
		// Showing the tab is enough to start the editor, before anything on it is tapped.
		FromStart.opened(app.activity, EditActivity.class);

		tab.findViewById(R.id.news).performClick();
		// the button's animation, then the login check
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The login screen learns which entry sent it through the "str" extra.
		assertEquals("爆料", FromStart.opened(app.activity, LoginActivity.class).getStringExtra("str"));
	}
}
