/*
 * Drives the column news screen reached through NewsTab.open, with StandInServer started and reset
 * before each test. The tests tap column tabs, tap the list's footer to load more, and drag the
 * list to refresh. They then compare row counts and the requests StandInServer received. Page 1
 * gives 20 rows and page 2 adds five, so one load-more gives 25; page 3 is empty. The two helpers
 * make these gestures directly on the ListView and its adapter.
 */
package com.garvavia.fragment;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.RecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News by column: the column tabs come from the server, each column's page lists its news by pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentActivityTest {

	/**
	 * Prefix of the column's page request; each check appends the page number and any parameters
	 * after it.
	 */
	private static final String PAGE = "functionName=getCurrentNodeNews&nodeId=5101&currpage=";
	private RecommendActivity activity;

	@Before
	public void open() throws Exception {
		StandInServer.start();
		// Reset before each test, because the request counts checked below assume only this test's
		// requests.
		StandInServer.reset();
		activity = NewsTab.open();
	}

	@Test
	public void columnTabsFromServerEachWithItsPage() {
		assertEquals("最新报料", ((android.widget.TextView) activity.findViewById(R.id.ivTitleName)).getText().toString());
		assertEquals(List.of("要闻", "民生", "法治", "文体", "乡村", "专题"), Ui.texts(NewsTab.tabs(activity)));
		assertEquals(20, NewsTab.rows(activity, 0));
		assertTrue(Ui.texts(NewsTab.list(activity, 0)).contains("要闻第1条"));

		NewsTab.tabs(activity).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager_1)).getCurrentItem());
		// The second column holds 3 items, so its row count settles at 3 once the tap has loaded
		// it.
		Ui.waitFor(() -> NewsTab.rows(activity, 1) == 3);
		assertTrue(Ui.texts(NewsTab.list(activity, 1)).contains("民生第3条"));
	}

	@Test
	public void loadMoreAsksTheNextPageAndRefreshStartsAgain() {
		ListView list = NewsTab.list(activity, 0);
		loadMore(list);
		Ui.waitFor(() -> NewsTab.rows(activity, 0) == 25);
		assertEquals(1, StandInServer.received(PAGE + "2&pageSize=20").size());

		// the third page is empty: nothing more to show
		loadMore(list);
		// Matching up to the & checks that page 3 was asked, whatever parameters follow.
		Ui.waitFor(() -> StandInServer.received(PAGE + "3&").size() == 1);
		Ui.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The empty page adds nothing, so the count stays at 25.
		assertEquals(25, NewsTab.rows(activity, 0));

		// pull to refresh shows page 1 again, and the next load-more asks page 2 again
		pull(list);
		Ui.waitFor(() -> NewsTab.rows(activity, 0) == 20);
		loadMore(list);
		// A second page-2 request shows that the refresh reset the page counter to 1.
		Ui.waitFor(() -> StandInServer.received(PAGE + "2&pageSize=20").size() == 2);
		Ui.waitFor(() -> NewsTab.rows(activity, 0) == 25);
	}

	@Test
	public void loadMoreThatFailsAsksTheSamePageAgain() {
		ListView list = NewsTab.list(activity, 0);
		String port = System.getProperty("http.proxyPort");
		// The test relies on port 1 making the load-more fail; finally puts the old value back so
		// later requests work.
		System.setProperty("http.proxyPort", "1");
		try {
			loadMore(list);
			Ui.waitFor(() -> "服务器有点懒，请稍后试试吧".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		loadMore(list);
		Ui.waitFor(() -> NewsTab.rows(activity, 0) == 25);
		// Only one page-2 request arrived, so the failed attempt never reached the server, and the
		// retry asked page 2 again rather than page 3.
		assertEquals(1, StandInServer.received(PAGE + "2&pageSize=20").size());
	}

	/** The footer row: a tap loads more. */
	private void loadMore(ListView list) {
		// The footer is the adapter's last position; its view is built fresh and clicked, so no
		// layout is needed.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Drags the list down from its top and lets go. */
	private void pull(ListView list) {
		// The list is put at its top before the drag, since the simulated gesture is a pull from
		// the top.
		list.setSelection(0);
		FromStart.layout(activity);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Eight moves of 50 px, from 150 to 500, drag 400 px below the down point at 100.
		for (int y = 150; y <= 500; y += 50) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
	}
}
