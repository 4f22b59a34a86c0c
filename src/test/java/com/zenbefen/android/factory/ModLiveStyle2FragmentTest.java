/*
 * The single test walks the 直播 list: the TV column's first page request and rows, then the 广播
 * column, then opening 交通广播 in ModLivePlayActivity. It catches the AudioService start intent on
 * the application, registers that stream with ShadowMediaPlayer so a MediaPlayer can prepare it,
 * and runs the service by hand. It then closes the player and checks that the home list marks the
 * radio's row with a GifView. Destroying the service at the end leaves AudioService.playing false.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live channels by column (电视, 广播); an opened radio channel plays on and its row shows it playing. */
@RunWith(RobolectricTestRunner.class)
public class ModLiveStyle2FragmentTest {

	@Test
	public void listsTheChannelsOfAColumnAndMarksTheRadioPlaying() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		Activity home = FromStart2.open("直播").get();
		Ui.waitFor(() -> Ui.shown(home).contains("综合频道"));
		assertTrue(Ui.shown(home).contains("综合频道\n19:00~20:00\n新闻联播\n新闻频道"));
		// The first channel request ends with the first page of node 1: count 10, offset 0.
		assertTrue(StandInServer.received("live/channel?").get(0).url.endsWith("count=10&offset=0&node_id=1"));

		FromStart2.tap(home, "广播");
		Ui.waitFor(() -> Ui.shown(home).contains("交通广播"));
		// Switching to 广播 makes exactly one request for node 2.
		assertTrue(StandInServer.received("node_id=2").size() == 1);
		FromStart2.tap(home, "交通广播");
		ActivityController<ModLivePlayActivity> play = FromStart2.follow(home, ModLivePlayActivity.class);
		assertEquals("21", play.getIntent().getBundleExtra("extra").getString("id"));

		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://stream.factory.example/live/21.mp3", audio.getStringExtra("url"));
		// No row is marked before the audio service has run.
		assertNull(ViewFinder.ofType(home.getWindow().getDecorView(), GifView.class));
		// Robolectric's MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so
		// the service's player can prepare this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1.
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, audio).create().startCommand(0, 1);
		play.pause().stop().destroy();
		// The marker appears only after the player activity is destroyed and home is shown again.
		Ui.waitFor(() -> ViewFinder.ofType(home.getWindow().getDecorView(), GifView.class) != null);
		// The GifView's grandparent is taken as the row, and its first text must be the channel
		// name.
		List<String> row = Ui.texts((android.view.View) ViewFinder.ofType(home.getWindow().getDecorView(), GifView.class).getParent().getParent());
		assertEquals("交通广播", row.get(0));
		service.destroy();
		assertTrue(!AudioService.playing);
	}
}
