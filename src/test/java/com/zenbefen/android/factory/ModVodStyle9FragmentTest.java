/*
 * Exercises the 点播 module of style 9 through MainActivity, keeping both the controller and the
 * activity so a test can pause and resume the main page later. Tests follow taps into
 * ModVodStyle9Detail1Activity and check what it received: the id and is_audio entries of its
 * "extra" bundle. They also check what it did, either the VideoView's URI or, for audio, the
 * intent of the service it started. The audio test then runs AudioService itself under Robolectric
 * until its static playing flag is set, and afterwards checks the mark on the column's row in the
 * list.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.service.AudioService;

import org.junit.Before;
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

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VOD style 9: recommended columns and all columns with their sub-columns; a column's programmes play. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle9FragmentTest {

	/**
	 * Kept so the audio test can pause and resume the main page after leaving a detail page.
	 */
	private ActivityController<MainActivity> main;
	private Activity home;

	@Before
	public void openTheModule() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		main = FromStart2.open("点播");
		home = main.get();
		Ui.waitFor(() -> Ui.shown(home).contains("午夜书场"));
	}

	@Test
	public void playsTheProgrammesOfARecommendedColumn() {
		FromStart2.tap(home, "新闻回看");
		Activity detail = FromStart2.follow(home, ModVodStyle9Detail1Activity.class).get();
		Ui.waitFor(() -> Ui.shown(detail).contains("4月30日 新闻回看"));
		VideoView video = ViewFinder.ofType(detail.getWindow().getDecorView(), VideoView.class);
		assertEquals("http://stream.factory.example/vod9/90101.mp4", shadowOf(video).getVideoURIString());
		// Tapping a title in the open detail page changes the URI of the same VideoView from 90101
		// to 90102, with no new activity started.
		FromStart2.tap(detail, "4月30日 新闻回看");
		assertEquals("http://stream.factory.example/vod9/90102.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void eachColumnOpensItsOwnSubColumns() {
		FromStart2.tap(home, "全部栏目");
		Ui.waitFor(() -> Ui.shown(home).contains("专题"));
		FromStart2.tap(home, "电视栏目");
		FromStart2.tap(home, "广播栏目");
		// The expected text lists each group's sub-columns right after the group itself: 法治在线 and
		// 财经观察 before 广播栏目, then 评书连播 and 相声小品, then 专题.
		assertTrue(Ui.shown(home).contains("法治在线\n财经观察\n广播栏目\n评书连播\n相声小品\n专题"));

		FromStart2.tap(home, "评书连播");
		Intent sub = FromStart2.follow(home, ModVodStyle9Detail1Activity.class).getIntent();
		assertEquals("9121", sub.getBundleExtra("extra").getString("id"));
		// The sub-column 9121 is opened with is_audio "1"; 专题 opens under its own id, 913.
		assertEquals("1", sub.getBundleExtra("extra").getString("is_audio"));
		FromStart2.tap(home, "专题");
		assertEquals("913", FromStart2.follow(home, ModVodStyle9Detail1Activity.class).getIntent().getBundleExtra("extra").getString("id"));
	}

	@Test
	public void anAudioColumnPlaysOnAndIsMarkedInTheList() {
		FromStart2.tap(home, "午夜书场");
		ActivityController<ModVodStyle9Detail1Activity> detail = FromStart2.follow(home, ModVodStyle9Detail1Activity.class);
		assertEquals("1", detail.getIntent().getBundleExtra("extra").getString("is_audio"));
		// The detail page starts the service asynchronously, so the test waits until one is queued
		// before taking it.
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://stream.factory.example/vod9/90201.mp3", audio.getStringExtra("url"));
		// Registers a length of 60000 ms and a preparation delay of zero for this URL with
		// ShadowMediaPlayer, so the service's player has media it can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Builds the service from the captured intent and delivers one start command with flags 0
		// and start id 1.
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, audio).create().startCommand(0, 1);
		Ui.waitFor(() -> AudioService.playing);
		// The detail page is destroyed while AudioService keeps playing, and the row mark below is
		// checked in that state.
		detail.pause().stop().destroy();

		main.pause().resume();
		Ui.waitFor(() -> true);
		// The row is two parents above the title's text view, and its mark must come from the
		// playing headphone drawable.
		View row = (View) ViewFinder.withText(home.getWindow().getDecorView(), "午夜书场").getParent().getParent();
		ImageView mark = (ImageView) row.findViewById(R.id.video_item_mark);
		assertEquals(R.drawable.vod_icon_headphone_l_playing_2x, shadowOf(mark.getDrawable()).getCreatedFromResId());
		service.destroy();
	}
}
