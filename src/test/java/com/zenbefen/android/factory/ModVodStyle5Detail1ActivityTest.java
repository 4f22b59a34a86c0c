/*
 * Drives the series detail page end to end under Robolectric, and each test reads the played
 * address from the VideoView's shadow. Setup starts StandInServer, clears what it has recorded,
 * opens the 电视剧 module through FromStart2 and waits for its list. Each test then taps a row and
 * follows the ModVodStyle5Detail1Activity it starts. The first test changes episode by handing the
 * next started intent to the same controller, then seeks, destroys the page and reopens it to
 * check the position it resumes at. The only state the tests share is the home activity built in
 * setup.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A series played episode by episode, where the viewer left it; a single video without episodes. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle5Detail1ActivityTest {

	private Activity home;

	@Before
	public void openTheSeries() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		home = FromStart2.open("电视剧").get();
		Ui.waitFor(() -> Ui.shown(home).contains("觉醒年代"));
	}

	/**
	 * Taps the row with the given text on home, follows the detail activity that tap starts, and
	 * waits until the title shows, so callers get a page whose data has loaded.
	 */
	private ActivityController<ModVodStyle5Detail1Activity> open(String series, String title) {
		FromStart2.tap(home, series);
		ActivityController<ModVodStyle5Detail1Activity> detail = FromStart2.follow(home, ModVodStyle5Detail1Activity.class);
		Ui.waitFor(() -> Ui.shown(detail.get()).contains(title));
		return detail;
	}

	/**
	 * Searches depth first from the window's decor view for the first shown VideoView and returns
	 * its Robolectric shadow, which records the URI set on the view.
	 */
	private static ShadowVideoView video(Activity page) {
		return shadowOf(ViewFinder.ofType(page.getWindow().getDecorView(), VideoView.class));
	}

	@Test
	public void playsAnEpisodeChosenAndResumesWhereTheViewerLeft() {
		ActivityController<ModVodStyle5Detail1Activity> detail = open("觉醒年代", "觉醒年代 第1集");
		Activity page = detail.get();
		assertEquals("http://stream.factory.example/vod/310301.mp4", video(page).getVideoURIString());
		Ui.waitFor(() -> Ui.shown(page).contains("信息很及时，谢谢。"));

		FromStart2.tap(page, "更多");
		// The comment must disappear as 第2集 appears, so 更多 has to replace the comments with the
		// episode list rather than add the list below them.
		Ui.waitFor(() -> !Ui.shown(page).contains("信息很及时，谢谢。") && Ui.shown(page).contains("第2集"));
		FromStart2.tap(page, "第2集");
		Intent episode = shadowOf(page).getNextStartedActivity();
		assertEquals("310302", episode.getBundleExtra("extra").getString("video_id"));
		// The intent goes to the page already open instead of building a new activity, so that
		// same page must reload itself for video 310302.
		detail.newIntent(episode);
		Ui.waitFor(() -> Ui.shown(page).contains("觉醒年代 第2集"));
		assertEquals("http://stream.factory.example/vod/310302.mp4", video(page).getVideoURIString());

		// Seeks to 42000 ms before the full teardown; the reopened page must report 42000, so the
		// position has to outlive the destroyed activity.
		ViewFinder.ofType(page.getWindow().getDecorView(), VideoView.class).seekTo(42000);
		detail.pause().stop().destroy();
		// a tap on the same row within half a second is taken as a double tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Activity again = open("觉醒年代", "觉醒年代 第2集").get();
		assertEquals("http://stream.factory.example/vod/310302.mp4", video(again).getVideoURIString());
		assertEquals(42000, ViewFinder.ofType(again.getWindow().getDecorView(), VideoView.class).getCurrentPosition());
	}

	@Test
	public void aSingleVideoHasNoEpisodes() {
		FromStart2.tap(home, "纪录片");
		Ui.waitFor(() -> Ui.shown(home).contains("航拍中国"));
		Activity page = open("航拍中国", "航拍中国").get();
		assertFalse(Ui.shown(page).contains("航拍中国 航拍中国"));
		assertFalse(Ui.shown(page).contains("选集"));
		assertTrue(Ui.shown(page).contains("简介"));
		assertEquals("http://stream.factory.example/vod/320101.mp4", video(page).getVideoURIString());
	}
}
