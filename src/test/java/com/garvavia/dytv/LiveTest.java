/*
 * Drives the live TV and radio screens under Robolectric. Each test builds RecommendActivity,
 * waits for its home, then taps a bottom tab and a hub entry by name to reach a channel list. From
 * there, follow taps a row and lays out the opened player, whose video path and guide pages are
 * checked against what StandInServer returns. Expectations tied to the clock, such as the
 * programme airing now, the weekday labels and the bill dates, are computed from the device time
 * while the test runs. Helpers find fragments by the tags that the tabs and the guide's ViewPager
 * give them.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.bean.DateDealBillChild;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.videoplaysave.FullScreenVideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播: the TV and radio lists with what is on now, the player with its five-day guide, comments; 广播. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/**
	 * The start screen built before each test; open and tabView find the bottom tabs and their
	 * fragments through it.
	 */
	private RecommendActivity home;

	@Before
	public void start() throws Exception {
		// The server is started and reset before the activity is built, so the home screen's first
		// requests reach it and requests recorded by an earlier test do not show up here.
		StandInServer.start();
		StandInServer.reset();
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// Tabs are tapped only after the home screen reports ready; tapping earlier could find no
		// tab fragments.
		FromStart.waitForHome(home);
	}

	@Test
	public void tvListShowsTheChannelsOfEveryGroupWithWhatIsOnNow() {
		Live_DianshiActivity list = open(Live_DianshiActivity.class, 2, "电视直播");
		ListView channels = (ListView) list.findViewById(R.id.lv_directory_list);
		Ui.waitFor(() -> channels.getAdapter() != null);
		FromStart.layout(list);
		// The expected current row comes from the bill's time slots, compared as zero-padded
		// 24-hour strings. At 09:15:00 the time sorts after 08:00:00 and before 12:00:00, so the
		// row is "08:00 东营新闻", split at index 5 into "08:00" and, after the space, "东营新闻".
		String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
		String news = now.compareTo("08:00:00") < 0 ? "00:00 东营早新闻" : now.compareTo("12:00:00") < 0 ? "08:00 东营新闻"
				: now.compareTo("18:00:00") < 0 ? "12:00 午间剧场" : "18:00 今晚八点";
		// both groups' TV channels, no radio; 东营科教频道 has no bill yet
		assertEquals(List.of("东营新闻综合", news.substring(0, 5), news.substring(6), "东营公共频道"),
				Ui.texts(channels).subList(0, 4));
		// Each channel shows three texts: name, start time and title, so nine texts mean three
		// channels. The third channel's title slot shows the loading text in place of a programme.
		assertEquals(List.of("东营科教频道", "00:00", "正在加载"), Ui.texts(channels).subList(6, 9));
		assertEquals(9, Ui.texts(channels).size());

		// Row 0 is 东营新闻综合; its player is expected to load that channel's live stream.
		LivePlayChildActivity player = follow(list, LivePlayChildActivity.class, channels, 0);
		assertEquals("http://live.media-portal.example/tv/11/index.m3u8", videoPath(player));
	}

	@Test
	public void radioListShowsOnlyRadioChannelsAndPlaysOne() {
		Live_GuangboActivity list = open(Live_GuangboActivity.class, 2, "广播直播");
		ListView channels = (ListView) list.findViewById(R.id.lv_directory_list);
		Ui.waitFor(() -> channels.getAdapter() != null);
		// The adapter holds two stations, yet the second name is text 3, so the first row yields
		// three texts before it.
		assertEquals(2, channels.getAdapter().getCount());
		FromStart.layout(list);
		List<String> shown = Ui.texts(channels);
		assertEquals("东营新闻广播", shown.get(0));
		assertEquals("东营交通音乐广播", shown.get(3));

		// Position 1 opens the second station, whose player should load its own FM stream.
		LiveAirChildActivity player = follow(list, LiveAirChildActivity.class, channels, 1);
		assertEquals("http://live.media-portal.example/fm/22/index.m3u8", videoPath(player));
	}

	@Test
	public void guideShowsFiveDaysAroundTodayAndReplaysAPastProgramme() {
		LivePlayChildActivity player = tvPlayer();
		// One RadioButton per guide day, from two days back to two days ahead; index 2 is today
		// and starts checked.
		RadioGroup days = (RadioGroup) player.findViewById(R.id.rg_nav_content);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < days.getChildCount(); i++) {
			titles.add(((RadioButton) days.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of(weekday(-2), "昨天", "今天", "明天", weekday(2)), titles);
		assertTrue(((RadioButton) days.getChildAt(2)).isChecked());

		// today: the programme on now is marked; tomorrow has not started
		ListView today = guide(player, 2, date(0));
		assertEquals(1, count(today, "live"));
		// Tomorrow's page is read without tapping its button; guide waits until that page's
		// fragment exists and has rows, then all four programmes should be marked unstart.
		assertEquals(4, count(guide(player, 3, date(1)), "unstart"));

		// two days back: every programme can be replayed; a tap plays its recording
		days.getChildAt(0).performClick();
		// After the tap on button 0, page 0 is created and its bill is requested for the date two
		// days back.
		ListView past = guide(player, 0, date(-2));
		assertEquals(4, count(past, "vod"));
		// Taps the second programme of that day; waitFor polls until the player has switched to a
		// recording instead of the live stream.
		past.performItemClick(null, 1, 1);
		Ui.waitFor(() -> "http://vod.media-portal.example/replay/11/2.m3u8".equals(videoPath(player)));

		// the programme on now goes back to the live stream
		days.getChildAt(2).performClick();
		// indexOf finds today's row whose type is live, and tapping it should bring back the
		// channel's live stream.
		today.performItemClick(null, indexOf(today, "live"), 0);
		Ui.waitFor(() -> "http://live.media-portal.example/tv/11/index.m3u8".equals(videoPath(player)));
	}

	@Test
	public void leavingThePlayerStopsItsProgressClock() {
		LivePlayChildActivity player = tvPlayer();
		FullScreenVideoView video = (FullScreenVideoView) player.findViewById(R.id.videoview);
		// onPrepared is called directly, so the player reaches its prepared state, which starts
		// the clock writing play_time, without real media.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
		TextView time = (TextView) player.findViewById(R.id.play_time);
		// The text is cleared after destroy and 1.5 seconds are run; any tick still scheduled
		// would write play_time again and fail the check.
		time.setText("");
		Ui.settle(1500);
		assertEquals("", time.getText().toString());
	}

	@Test
	public void commentOnAChannelIsSent() {
		LivePlayChildActivity player = tvPlayer();
		player.findViewById(R.id.ib_comment).performClick();
		// The comment button shows a PopupWindow, and the shadow application returns the latest
		// one shown.
		PopupWindow box = shadowOf(player.getApplication()).getLatestPopupWindow();
		assertTrue(box.isShowing());
		box.getContentView().findViewById(R.id.pinglun_tijiao).performClick();
		// An empty submission is refused with a toast, and the box stays open for the retry below.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) box.getContentView().findViewById(R.id.et_content)).setText("节目很好看");
		box.getContentView().findViewById(R.id.pinglun_tijiao).performClick();
		// A non-empty submission closes the box before the answer arrives.
		assertFalse(box.isShowing());
		// the answer is shown two seconds after it comes
		Ui.waitFor(() -> {
			// Each poll moves the main looper one second forward, so the delayed success toast
			// appears within a few polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return "提交成功".equals(ShadowToast.getTextOfLatestToast());
		});
		// Takes the first request recorded under opreationComment; its params hold the submitted
		// form fields.
		StandInServer.Received sent = StandInServer.received("opreationComment").get(0);
		assertEquals("节目很好看", sent.params.get("content"));
		// newsId carries the channel id 11, the same id the guide's bill requests use.
		assertEquals("11", sent.params.get("newsId"));
		// No user signs in during this test, and the request names the user as 匿名用户.
		assertEquals("匿名用户", sent.params.get("userId"));
	}

	@Test
	public void radioTabListsStations() {
		((RadioButton) ((RadioGroup) home.findViewById(R.id.rg_main)).getChildAt(3)).performClick();
		// The tab's fragment, tagged "tab3", is added after the click, so its view is polled for.
		Ui.waitFor(() -> tabView(3) != null);
		ListView stations = (ListView) tabView(3).findViewById(R.id.listView1);
		assertEquals(20, stations.getAdapter().getCount());
		FromStart.layout(home);
		// The first station shows four texts: name, frequency, current programme and listener
		// count.
		assertEquals(List.of("济宁广播电台0", "FM100.6", "健康有约14点档", "100人正在收听"), Ui.texts(stations).subList(0, 4));
	}

	/** Taps the bottom tab, then the named entry of the hub it shows, and starts what that opens. */
	private <T extends Activity> T open(Class<T> type, int tab, String entry) {
		((RadioButton) ((RadioGroup) home.findViewById(R.id.rg_main)).getChildAt(tab)).performClick();
		// Tab fragments appear after the click, so the hub list is looked up only once the view
		// exists.
		Ui.waitFor(() -> tabView(tab) != null);
		ListView hub = (ListView) tabView(tab).findViewById(R.id.lv_directory_list);
		for (int i = 0; i < hub.getAdapter().getCount(); i++) {
			// Hub items are LeftProgramBean entries, matched on getName; the first equal name is
			// tapped.
			if (entry.equals(((LeftProgramBean) hub.getAdapter().getItem(i)).getName())) {
				hub.performItemClick(null, i, i);
				// next returns the activity the tap started from home, typed as the requested
				// class.
				return FromStart.next(home, type);
			}
		}
		// Fails the test when no hub item carries the entry's name.
		throw new AssertionError(entry + " not in tab " + tab);
	}

	private View tabView(int tab) {
		// Tab fragments are tagged "tab" plus their index; this returns null until the fragment is
		// added and its view is created, which callers poll for.
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
		return f == null ? null : f.getView();
	}

	/** The player of 东营新闻综合, opened from the TV list, with its guide laid out. */
	private LivePlayChildActivity tvPlayer() {
		// Row 0 of the TV list is 东营新闻综合; follow lays out the player so its guide pager can create
		// pages.
		Live_DianshiActivity list = open(Live_DianshiActivity.class, 2, "电视直播");
		ListView channels = (ListView) list.findViewById(R.id.lv_directory_list);
		Ui.waitFor(() -> channels.getAdapter() != null);
		return follow(list, LivePlayChildActivity.class, channels, 0);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type, ListView list, int position) {
		// The row position is passed as both position and id.
		list.performItemClick(null, position, position);
		T activity = FromStart.next(from, type);
		// Layout gives the new screen's views sizes, so lists and pagers fill in before the caller
		// inspects them.
		FromStart.layout(activity);
		return activity;
	}

	/** The guide page of the given day, once its bill has been asked for that date and shown. */
	private static ListView guide(FragmentActivity player, int page, String date) {
		// Layout runs on each poll so the ViewPager creates the page; its fragment is tagged in
		// the android:switcher:<pager id>:<page> form that FragmentPagerAdapter uses.
		Ui.waitFor(() -> {
			FromStart.layout(player);
			Fragment f = player.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
			return f != null && f.getView() != null && ((ListView) f.getView()).getCount() > 0;
		});
		// Also proves the page's bill was asked for with channel 11 and the expected date, not
		// just shown from another day.
		assertFalse(StandInServer.received("channelId=11&curdate=" + date).isEmpty());
		return (ListView) player.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page).getView();
	}

	private static int indexOf(ListView guide, String type) {
		for (int i = 0; i < guide.getCount(); i++) {
			// Guide rows are DateDealBillChild items whose type is one of live, unstart or vod.
			if (type.equals(((DateDealBillChild) guide.getItemAtPosition(i)).getType())) {
				return i;
			}
		}
		// Returns -1 when no row has the type.
		return -1;
	}

	private static int count(ListView guide, String type) {
		int n = 0;
		for (int i = 0; i < guide.getCount(); i++) {
			// Adds one for each row whose type equals the given one; an empty guide gives 0.
			n += type.equals(((DateDealBillChild) guide.getItemAtPosition(i)).getType()) ? 1 : 0;
		}
		return n;
	}

	private static String videoPath(Activity player) {
		// The shadow reports the path most recently set on the player's VideoView.
		return shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath();
	}

	private static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Calendar months are zero-based, hence the plus one, and no field is zero-padded, so the
		// third day of the fifth month of year Y gives "Y-5-3".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static String weekday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes a string that
		// starts with 日; Wednesday is 4, giving index 3 and "周三".
		return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}
}
