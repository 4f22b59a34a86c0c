/*
 * Checks the personal page MyInfoActivity: which screen each row, button and grid cell opens, and
 * several of those screens built from the intent that the tap produced. The tap and cell helpers
 * click something on the page and return FromStart.opened for the class expected, and tests pass
 * that intent to Robolectric.buildActivity to go one screen further. Before each test
 * StandInServer is started, Configs.UserName is emptied and a fresh MyInfoActivity is built into
 * the shared field me.
 */
package com.garvavia.dytv;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garvavia.app.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 and the screens it opens. The start reaches it through 爆料 and a login (LoginActivityTest); these tests start at it. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	private MyInfoActivity me;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		Configs.UserName = "";
		me = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
	}

	@Test
	public void personalPageOpensItsScreens() {
		// The start of the visible text fixes the order of the page: back link, login prompt, then
		// the grid labels.
		assertTrue(Ui.shown(me), Ui.shown(me).startsWith("返回首页\n点击登录\n爆料\n离线\n分享\n最近浏览"));
		tap(R.id.ll_collect, CollectActivity.class);
		tap(R.id.ll_shezhi, SettingPingActivity.class);
		tap(R.id.back, RecommendActivity.class);
		cell(0, MyFileUpManageActivity.class);
		// rl_login is tapped last because it finishes MyInfoActivity, which the next assert
		// checks.
		assertEquals("我的", tap(R.id.rl_login, LoginActivity.class).getStringExtra("str"));
		assertTrue(me.isFinishing());

		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		assertEquals("我的收藏\n暂无收藏", Ui.shown(collect));
	}

	@Test
	public void historyListsWhatTheLoggedInUserWatched() {
		// History belongs to the name stored under "username" in Configs.PREFERENCES_NAME; commit
		// writes it synchronously, so it is in place before HistoryActivity is built.
		me.getSharedPreferences(Configs.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("username", "xiaoming").commit();
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, tap(R.id.ll_record, HistoryActivity.class)).setup().get();
		// Two entries must arrive in the list before it is laid out and read.
		Ui.waitFor(() -> ((ListView) history.findViewById(R.id.me_list)).getCount() == 2);
		// 1 << 30 is View.MeasureSpec.EXACTLY, so these specs ask for exactly 480 by 800 pixels;
		// measuring and laying out the window makes the ListView create its rows before their text
		// is read.
		history.getWindow().getDecorView().measure(480 | 1 << 30, 800 | 1 << 30);
		history.getWindow().getDecorView().layout(0, 0, 480, 800);
		assertTrue(Ui.shown(history), Ui.shown(history).contains("东营新闻 5月20日\n2016-05-20 19:30:00"));
		// The logged-in name goes out as the userid parameter at the end of the history request.
		assertTrue(StandInServer.received("userReviewHistoryServlet").get(0).url.endsWith("&userid=xiaoming"));
	}

	@Test
	public void aboutShowsTheStationsText() {
		JianjieFragmentActivity about = Robolectric
				.buildActivity(JianjieFragmentActivity.class, tap(R.id.ll_shezhiguanyu, JianjieFragmentActivity.class)).setup().get();
		Ui.waitFor(() -> ((ListView) about.findViewById(R.id.me_list)).getCount() == 2);
		about.getWindow().getDecorView().measure(480 | 1 << 30, 800 | 1 << 30);
		about.getWindow().getDecorView().layout(0, 0, 480, 800);
		assertTrue(Ui.shown(about), Ui.shown(about).startsWith("关于我们\n台站简介\n东营网络电视台"));
	}

	@Test
	public void recommendingSendsAnSmsOnlyOnce() {
		TuiJianrenActivity recommend = Robolectric
				.buildActivity(TuiJianrenActivity.class, tap(R.id.ll_shezhi_tuijian, TuiJianrenActivity.class)).setup().get();
		((EditText) recommend.findViewById(R.id.et_phone)).setText("13900000000");
		recommend.findViewById(R.id.btn_tuijian).performClick();
		Intent sms = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000000", sms.getDataString());
		// The screen hands off an SMSTO intent to the typed number and then finishes.
		assertTrue(recommend.isFinishing());

		// A fresh MyInfoActivity refuses a second recommendation with a toast, so the record of
		// the first one outlives the activity that made it.
		Robolectric.buildActivity(MyInfoActivity.class).setup().get().findViewById(R.id.ll_shezhi_tuijian).performClick();
		assertEquals("您已经推荐过了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineVideoPlays() throws Exception {
		new File(VedioActivity.VIDEO_DIR).mkdirs();
		// An empty file is enough: the list shows file names from VedioActivity.VIDEO_DIR, and the
		// player is only checked for the path it receives.
		new FileOutputStream(VedioActivity.VIDEO_DIR + "黄河口.mp4").close();
		VedioActivity offline = Robolectric.buildActivity(VedioActivity.class, cell(1, VedioActivity.class)).setup().get();
		ListView list = (ListView) offline.findViewById(R.id.me_list);
		assertEquals("黄河口.mp4", list.getItemAtPosition(0));
		// performItemClick with a null view still reaches the list's item click listener.
		list.performItemClick(null, 0, 0);
		VideoPlayerActivity player = FromStart.next(offline, VideoPlayerActivity.class);
		assertEquals(VedioActivity.VIDEO_DIR + "黄河口.mp4", shadowOf(player.videoView).getVideoPath());
	}

	private Intent tap(int id, Class<?> opens) {
		me.findViewById(id).performClick();
		return FromStart.opened(me, opens);
	}

	private Intent cell(int position, Class<?> opens) {
		GridView grid = (GridView) me.findViewById(R.id.gv_info);
		// The grid position doubles as the row id.
		grid.performItemClick(null, position, position);
		return FromStart.opened(me, opens);
	}
}
