/*
 * Before each test, the home opens 直播, taps 新闻频道, and waits until channel 12's list for today is
 * loaded. The helpers dig into the player: programmes finds the child fragment whose channel_bean
 * argument has the channel id, find collects every XListView under a view, and day picks the list
 * whose row 2 is dated today plus an offset. What plays is read from the VideoView's URI through
 * its Robolectric shadow, and the comment and share checks read the started intents.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.sharesdk.framework.ShareActivity;
import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player opened from the channel list: the channel tapped, its programmes by day, replays, comments, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ModLivePlayActivityTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; SUNDAY is 1, so 星期天 comes first.
	 */
	private static final String[] WEEK = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private ModLivePlayActivity play;

	@Before
	public void openTheNewsChannel() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		Activity home = FromStart2.open("直播").get();
		Ui.waitFor(() -> Ui.shown(home).contains("新闻频道"));
		FromStart2.tap(home, "新闻频道");
		play = FromStart2.follow(home, ModLivePlayActivity.class).get();
		Ui.waitFor(() -> day("12", 0) != null);
	}

	/** The channel's programme page. */
	private View programmes(String channel) {
		// The first fragment of the activity is taken as the player, and its child fragments are
		// the channel pages.
		Fragment player = play.getSupportFragmentManager().getFragments().get(0);
		List<Fragment> pages = player.getChildFragmentManager().getFragments();
		// A null fragment list is treated as empty, so programmes returns null instead of
		// throwing.
		for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
			// Null entries are skipped, and the wanted id is the receiver of equals, so a bean
			// without an id simply doesn't match.
			if (f != null && channel.equals(((LiveChannelBean) f.getArguments().getSerializable("channel_bean")).getId())) {
				return f.getView();
			}
		}
		return null;
	}

	/** The channel's list of the day today plus days, once loaded. */
	private ListView day(String channel, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// The formatted date is compared with PlayBean.getDates(), so both must use the yyyy-MM-dd
		// form.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		List<View> lists = new ArrayList<>();
		find(programmes(channel), lists);
		for (View v : lists) {
			ListView list = (ListView) v;
			// A list counts only if it has more than three rows and its row 2 is a PlayBean of the
			// wanted date; lists of other days and shorter lists are passed over.
			if (list.getCount() > 3 && date.equals(((PlayBean) list.getItemAtPosition(2)).getDates())) {
				return list;
			}
		}
		return null;
	}

	private static void find(View view, List<View> lists) {
		if (view instanceof XListView) {
			lists.add(view);
		}
		// The instanceof test is in the loop condition, so a leaf view ends the recursion without
		// a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), lists);
		}
	}

	/**
	 * Example: on a Monday, days = -1 gives DAY_OF_WEEK 1 and so WEEK[0], 星期天.
	 */
	private static String weekday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Taps the programme in the day's list, shown or not. */
	private static void pick(ListView list, String theme) {
		// Scans rows 2 to count - 2, leaving out the first two rows and the last; a match is
		// clicked by position, so rows scrolled out of view can still be picked.
		for (int i = 2; i < list.getCount() - 1; i++) {
			if (theme.equals(((PlayBean) list.getItemAtPosition(i)).getTheme())) {
				list.performItemClick(null, i, i);
			}
		}
		Ui.waitFor(() -> true);
	}

	private String playing() {
		return shadowOf(ViewFinder.ofType(play.getWindow().getDecorView(), VideoView.class)).getVideoURIString();
	}

	@Test
	public void playsTheTappedChannelWithItsDaysToReplay() {
		assertEquals("http://stream.factory.example/live/12.m3u8", playing());
		assertTrue(Ui.shown(play).contains("直播  新闻频道 焦点访谈"));
		// 168 hours of replays: seven days, today the one before tomorrow
		List<String> days = new ArrayList<>();
		// i runs from -5 to 1, which gives seven labels with today sixth and tomorrow last.
		for (int i = -5; i <= 1; i++) {
			days.add(weekday(i));
		}
		assertEquals(days, Ui.texts(ViewFinder.ofType(programmes("12"), CompColumnBarBase.class)));
		// At least one request carried channel 12 with zone 0.
		assertTrue(StandInServer.received("channel_id=12&zone=0").size() > 0);

		FromStart2.tap(play, "综合频道");
		Ui.waitFor(() -> day("11", 0) != null);
		assertEquals("http://stream.factory.example/live/11.m3u8", playing());
		// 综合频道 has only yesterday, today and tomorrow as tabs.
		assertEquals(List.of(weekday(-1), weekday(0), weekday(1)), Ui.texts(ViewFinder.ofType(programmes("11"), CompColumnBarBase.class)));
	}

	@Test
	public void replaysAPastProgrammeButNoComingOne() {
		FromStart2.tap(ViewFinder.ofType(programmes("12"), CompColumnBarBase.class), weekday(-1));
		Ui.waitFor(() -> day("12", -1) != null);
		ListView yesterday = day("12", -1);
		pick(yesterday, "朝闻天下");
		// Tapping a past programme switches the video to its replay stream.
		assertEquals("http://stream.factory.example/replay/0600.m3u8", playing());
		Ui.waitFor(() -> Ui.texts(yesterday).contains("LIVE"));
		// The text right after LIVE is the theme of the programme now marked as playing.
		assertEquals("朝闻天下", Ui.texts(yesterday).get(Ui.texts(yesterday).indexOf("LIVE") + 1));
		pick(yesterday, "电视剧场");
		// Tapping 电视剧场 leaves the same replay playing, and so does tapping tomorrow's 夜间节目 below.
		assertEquals("http://stream.factory.example/replay/0600.m3u8", playing());

		FromStart2.tap(ViewFinder.ofType(programmes("12"), CompColumnBarBase.class), weekday(1));
		Ui.waitFor(() -> day("12", 1) != null);
		pick(day("12", 1), "夜间节目");
		assertEquals("http://stream.factory.example/replay/0600.m3u8", playing());
	}

	@Test
	public void commentsOnAndSharesTheChannel() {
		FromStart2.tap(play, "评论");
		Intent comments = shadowOf(play).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		// The comment page gets the channel id as content_id and "live" as mod_uniqueid in the
		// extra bundle.
		assertEquals("12", comments.getBundleExtra("extra").getString("content_id"));
		assertEquals("live", comments.getBundleExtra("extra").getString("mod_uniqueid"));

		FromStart2.tap(play, "分享");
		Intent share = shadowOf(play).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://www.factory.example/live/12.html?_hgOutLink=live/livedetail&channel_id=12",
				share.getBundleExtra("extra").getString("content_url"));
		// The share title is only checked to be present.
		assertNotNull(share.getBundleExtra("extra").getString("title"));
	}
}
