/*
 * Shares openDownloadedIssue with the detail tests. It opens the first magazine, downloads its
 * issue through the magazine test's helpers, resets StandInServer, then opens the article list.
 * Because of the reset in between, the final check that no format=json request was made covers
 * only what happened while the list opened and showed its articles.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.zenbefen.android.factory.modreaderstyle1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded issue's articles, read from the database with the server gone quiet. */
@RunWith(RobolectricTestRunner.class)
public class ModReaderStyle1ArticleListActivityTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.reset();
	}

	/** Start 2, 杂志, the first magazine, its first issue downloaded and opened. */
	static ModReaderStyle1ArticleListActivity openDownloadedIssue() {
		ModReaderStyle1MagazineActivity magazine = ModReaderStyle1MagazineActivityTest.openMagazine();
		ModReaderStyle1MagazineActivityTest.download(magazine);
		// This reset is what lets the test tell a database read from a fresh download.
		StandInServer.reset();
		ModReaderStyle1MagazineActivityTest.button(magazine).performClick();
		ModReaderStyle1ArticleListActivity list = FromStart2.follow(magazine, ModReaderStyle1ArticleListActivity.class).get();
		Ui.waitFor(() -> Ui.shown(list).contains("专题"));
		return list;
	}

	@Test
	public void showsTheIssueOfflineAndOpensAnArticle() {
		ModReaderStyle1ArticleListActivity list = openDownloadedIssue();
		assertTrue(Ui.shown(list).startsWith("城市周刊 2015年第3期\n2015年03月08日\n年度期号：3\n总第120期\n"
				+ "卷首语\n春天里的城市\n城市在春风里醒来。\n专题"));
		ExpandableListView articles = list.findViewById(R.id.read_article_list_elist);
		// Group 1, 专题, holds two articles.
		assertEquals(2, articles.getExpandableListAdapter().getChildrenCount(1));
		// Flat position 5 is expected to start article 1002 of issue 101.
		articles.performItemClick(null, 5, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ModReaderStyle1ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		Bundle extra = detail.getBundleExtra("extra");
		assertEquals("1002", extra.getString("id"));
		assertEquals("101", extra.getString("issue_id"));
		assertTrue(StandInServer.received("format=json").isEmpty());
	}
}
