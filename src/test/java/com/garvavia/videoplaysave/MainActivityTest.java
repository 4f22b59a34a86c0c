/*
 * Exercises the player demo MainActivity, and ShowDetailVideoMainActivity for the ringer check,
 * under Robolectric. Screen size is read from the default display, then screen_btn, quanpingid and
 * the FullScreenVideoView's onPrepared listener are driven by hand. The layout params, measured
 * size, progress text and ringer mode that result are compared with values derived from that
 * screen size.
 */
package com.garvavia.videoplaysave;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavia.dytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player demo: the screen button turns the player to landscape size and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void screenButtonSwitchesPlayerSize() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);

		// One tap gives relativemain the screen's swapped dimensions: width takes heightPixels and
		// height takes widthPixels, as on a landscape screen.
		activity.findViewById(R.id.screen_btn).performClick();
		ViewGroup.LayoutParams player = activity.findViewById(R.id.relativemain).getLayoutParams();
		assertEquals(screen.heightPixels, player.width);
		assertEquals(screen.widthPixels, player.height);

		// A second tap returns to portrait: full width and a third of the height, so a 1080x1920
		// screen gives 1080 by 640.
		activity.findViewById(R.id.screen_btn).performClick();
		player = activity.findViewById(R.id.relativemain).getLayoutParams();
		assertEquals(screen.widthPixels, player.width);
		assertEquals(screen.heightPixels / 3, player.height);
	}

	@Test
	public void fitInLandscapeKeepsTheVideosShape() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
		FullScreenVideoView video = (FullScreenVideoView) activity.findViewById(R.id.videoview);
		// The prepared player reports a 1280x720 video, which sets the shape the fit keeps.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override
			public int getVideoWidth() {
				return 1280;
			}

			@Override
			public int getVideoHeight() {
				return 720;
			}
		});
		// Switch to landscape, then tap the fit button twice, idling after each so posted layout
		// work runs.
		activity.findViewById(R.id.screen_btn).performClick();
		activity.findViewById(R.id.quanpingid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.quanpingid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With heightPixels 1920, area is 1895: expected width 1855 and height 1895*720/1280 =
		// 1065 after integer division.
		int area = screen.heightPixels - 25;
		assertEquals(area - 40, video.getMeasuredWidth());
		assertEquals(area * 720 / 1280, video.getMeasuredHeight());
		// Returns the player to portrait after the checks.
		activity.findViewById(R.id.screen_btn).performClick();
	}

	@Test
	public void theProgressClockStopsWithThePlayer() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		FullScreenVideoView video = (FullScreenVideoView) screen.get().findViewById(R.id.videoview);
		TextView time = (TextView) screen.get().findViewById(R.id.play_time);
		// prepared twice, as when the video is played again
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		// Pause, stop and destroy run in lifecycle order; the cleared text and 1.5 seconds
		// afterwards catch a tick left by either prepare.
		screen.pause().stop().destroy();
		time.setText("");
		Ui.settle(1500);
		assertEquals("", time.getText().toString());
	}

	@Test
	public void playersLeaveTheSilentRingerAlone() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The ringer is set silent before either activity is built; setting up each player must
		// leave that mode unchanged.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		Robolectric.buildActivity(ShowDetailVideoMainActivity.class).setup();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}
}
