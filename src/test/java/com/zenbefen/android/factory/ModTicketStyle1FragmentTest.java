/*
 * Tests the ticket module opened from start 2. One test opens a show to dial its hotline and share
 * it. One changes Variable.DEFAULT_COUNT to check paging. One seeds FinalDb with a cached first
 * page to check that the cached shows appear before the server's answer and are then replaced.
 * shows unwraps the XListView's adapter, and the @After method puts the page size back.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.zenbefen.android.factory.adapter.ShowListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShowBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import cn.sharesdk.framework.ShareActivity;
import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.FromStart2.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket module from start 2: its shows three a row, page by page, and a show's page. */
@RunWith(RobolectricTestRunner.class)
public class ModTicketStyle1FragmentTest {

	@Before
	public void server() throws IOException {
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * DEFAULT_COUNT is a static shared by all tests, so it is reset to 10 after each one,
	 * including after moreAsksForTheShowsAfterThoseShown sets 4.
	 */
	@After
	public void pageSize() {
		Variable.DEFAULT_COUNT = 10;
	}

	@Test
	public void opensAShowToCallItsHotlineAndShareIt() {
		Activity home = FromStart2.open("演出票务").get();
		Ui.waitFor(() -> Ui.shown(home).contains("吕剧《李二嫂改嫁》"));
		FromStart2.tap(home, "儿童剧《小红帽》");
		Activity show = FromStart2.follow(home, ModTicketStyle1DetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(show).contains("文化艺术中心"));
		// The show's page lists time, venue, address, the hotline label and the description, in
		// that order.
		assertTrue(Ui.shown(show).contains("2024-06-16 10:00\n文化艺术中心\n东营区西四路618号\n订票热线\n适合3至10岁儿童观看。"));

		FromStart2.tap(show, "订票热线");
		// Item 0 of the hotline dialog places the call.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent call = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0546-8221002", call.getDataString());

		show.findViewById(R.id.share_img).performClick();
		Intent share = shadowOf(show).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("儿童剧《小红帽》", share.getBundleExtra("extra").getString("title"));
	}

	@Test
	public void moreAsksForTheShowsAfterThoseShown() {
		// With a page size of 4, the first page holds four shows and 查看更多 stays.
		Variable.DEFAULT_COUNT = 4;
		Activity home = FromStart2.open("演出票务").get();
		Ui.waitFor(() -> Ui.shown(home).contains("相声专场"));
		FromStart2.tap(home, "查看更多");
		Ui.waitFor(() -> Ui.shown(home).contains("吕剧《李二嫂改嫁》"));
		// The second request starts at offset 4, the number of shows already listed. The list then
		// holds 4 + 1 = 5.
		assertEquals("4", StandInServer.received("ticket/list").get(1).params.get("offset"));
		assertEquals(5, shows(home).getListSize());
	}

	@Test
	public void theCachedShowsStayUntilTheServerAnswers() {
		// The cache is keyed by the exact first-page URL with count 10, so it only matches while
		// DEFAULT_COUNT is 10.
		String url = "http://api.factory.example/ticket/list?format=json&offset=0&count=10";
		FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), BaseSimpleActivity.DB_NAME);
		// One cached show is saved before the module opens.
		Util.save(fdb, DBListBean.class, "[{\"id\":\"9\",\"title\":\"上周的演出\"}]", url);
		Activity home = FromStart2.open("演出票务").get();
		// Main-looper tasks run one at a time until the list has rows, so the cached row can be
		// read before the server's reply is handled.
		while (shows(home) == null || shows(home).getListSize() == 0) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("上周的演出", ((ShowBean) shows(home).getItem(0)).getTitle());
		// The server's five shows then replace the cached one, and the cache under the same URL is
		// overwritten with them.
		Ui.waitFor(() -> "话剧《雷雨》".equals(((ShowBean) shows(home).getItem(0)).getTitle()));
		assertEquals(5, shows(home).getListSize());
		assertTrue(Util.find(fdb, DBListBean.class, url).getData().contains("吕剧《李二嫂改嫁》"));
	}

	/**
	 * Returns null while the XListView does not exist yet. Otherwise it unwraps the
	 * HeaderViewListAdapter, which the list's header and footer put around the ShowListAdapter.
	 */
	private static ShowListAdapter shows(Activity home) {
		XListView list = ViewFinder.ofType(root(home), XListView.class);
		return list == null ? null : (ShowListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
