package com.garvavia.videoplaysave;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.garvavia.dytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The player demo: the screen button turns the player to landscape size and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void screenButtonSwitchesPlayerSize() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);

		activity.findViewById(R.id.screen_btn).performClick();
		ViewGroup.LayoutParams player = activity.findViewById(R.id.relativemain).getLayoutParams();
		// In landscape the player takes the screen's height as its width and the screen's width as
		// its height.
		assertEquals(screen.heightPixels, player.width);
		assertEquals(screen.widthPixels, player.height);

		activity.findViewById(R.id.screen_btn).performClick();
		player = activity.findViewById(R.id.relativemain).getLayoutParams();
		assertEquals(screen.widthPixels, player.width);
		// Back in portrait it fills the width and a third of the height. On an 800-pixel-high
		// screen that is 800 / 3 = 266, rounded down.
		assertEquals(screen.heightPixels / 3, player.height);
	}
}
