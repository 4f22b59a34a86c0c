/*
 * Opens ModReaderStyle1ArticleDetailActivity in two ways: through a downloaded issue, or directly
 * with an intent whose sign is "reader" and whose extra bundle holds id and issue_id. The article
 * reaches the page through the JavaScript interface named "news" (NewsDetailJSCallback). Because
 * Robolectric's WebView runs no scripts, the tests call that interface themselves for the title,
 * the body and image opening. Font changes show up as javascript: URLs loaded into the WebView and
 * as the myFontUrl row in FinalDb. Previous and next follow the preId and nextId of saved
 * articles.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ReadArticleDetailBean;
import com.zenbefen.android.factory.interfaces.NewsDetailJSCallback;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article of a downloaded issue: its page through the "news" bridge, its picture, font size, previous and next. */
@RunWith(RobolectricTestRunner.class)
public class ModReaderStyle1ArticleDetailActivityTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void showsTheArticleItsPictureAFontSizeAndTheNext() {
		ModReaderStyle1ArticleListActivity list = ModReaderStyle1ArticleListActivityTest.openDownloadedIssue();
		((ExpandableListView) list.findViewById(R.id.read_article_list_elist)).performItemClick(null, 3, 0);
		ModReaderStyle1ArticleDetailActivity detail = FromStart2.follow(list, ModReaderStyle1ArticleDetailActivity.class).get();
		WebView page = detail.findViewById(R.id.article_detial_content);
		// Waits until the last URL loaded is the getBody call; after that the bridge holds the
		// article.
		Ui.waitFor(() -> "javascript:getBody()".equals(shadowOf(page).getLastLoadedUrl()));
		NewsDetailJSCallback news = (NewsDetailJSCallback) shadowOf(page).getJavascriptInterface("news");
		assertEquals("春天里的城市", news.getTitle());
		String body = news.getBody();
		assertTrue(body.contains("城市在春风里醒来。"));
		String picture = body.replaceAll("(?s).*src_link='file://([^']*)'.*", "$1");
		assertTrue(new File(picture).length() > 0);

		news.openImageUrl("http://api.factory.example/reader/pic/p5001.png");
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://api.factory.example/reader/pic/p5001.png", viewer.getBundleExtra("extra").getString("url"));

		detail.findViewById(R.id.read_share_btn).performClick();
		// Clicking read_share_btn shows the popup that holds the font choices.
		PopupWindow fonts = shadowOf(detail.getApplication()).getLatestPopupWindow();
		fonts.getContentView().findViewById(R.id.font_big_rb).performClick();
		assertEquals("javascript:showBigSize()", shadowOf(page).getLastLoadedUrl());
		FinalDb fdb = FinalDb.create(detail, BaseSimpleActivity.DB_NAME);
		// The big size is stored as "1" under myFontUrl.
		assertEquals("1", Util.find(fdb, DBDetailBean.class, "myFontUrl").getData());

		detail.findViewById(R.id.read_next_btn).performClick();
		assertEquals("1002", shadowOf(detail).getNextStartedActivity().getBundleExtra("extra").getString("id"));
		// Next starts article 1002 and finishes the current page, so article pages don't stack up.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theFirstArticleHasNoPreviousAndTheLastNoNext() {
		FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), BaseSimpleActivity.DB_NAME);
		// Article 1 has preId "0" and nextId "2"; article 2 has nextId "-1". At the ends, forward
		// and next give a toast and start no activity.
		save(fdb, "1", "0", "2");
		save(fdb, "2", "1", "-1");
		Activity first = open("1");
		first.findViewById(R.id.read_forward_btn).performClick();
		assertEquals("已是第一篇", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());
		first.findViewById(R.id.read_next_btn).performClick();
		Activity last = FromStart2.follow(first, ModReaderStyle1ArticleDetailActivity.class).get();
		Ui.waitFor(() -> "第2篇".equals(((NewsDetailJSCallback) shadowOf((WebView) last.findViewById(R.id.article_detial_content))
				.getJavascriptInterface("news")).getTitle()));
		last.findViewById(R.id.read_next_btn).performClick();
		assertEquals("已是最后一篇", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(last).getNextStartedActivity());
		last.findViewById(R.id.read_forward_btn).performClick();
		// Forward from article 2 starts its preId, article 1.
		assertEquals("1", shadowOf(last).getNextStartedActivity().getBundleExtra("extra").getString("id"));
	}

	@Test
	public void anArticleNotDownloadedOpensAnEmptyPage() {
		Bundle extra = new Bundle();
		extra.putString("id", "7");
		extra.putString("issue_id", "9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModReaderStyle1ArticleDetailActivity.class)
				.putExtra("sign", "reader").putExtra("extra", extra);
		Activity page = Robolectric.buildActivity(ModReaderStyle1ArticleDetailActivity.class, intent).setup().get();
		Ui.waitFor(() -> true);
		// No article with id 7 is saved, so nothing is ever loaded into the page.
		assertNull(shadowOf((WebView) page.findViewById(R.id.article_detial_content)).getLastLoadedUrl());
	}

	private static void save(FinalDb fdb, String id, String pre, String next) {
		ReadArticleDetailBean article = new ReadArticleDetailBean();
		article.setDataId(id);
		// Issue "9" matches the issue_id that open and the empty-page test pass.
		article.setIssueId("9");
		// The title 第N篇 lets a test tell through the bridge which article a page loaded.
		article.setTitle("第" + id + "篇");
		article.setContent("<p>" + id + "</p>");
		article.setPreId(pre);
		article.setNextId(next);
		fdb.save(article);
	}

	private static Activity open(String id) {
		Bundle extra = new Bundle();
		extra.putString("id", id);
		extra.putString("issue_id", "9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModReaderStyle1ArticleDetailActivity.class)
				.putExtra("sign", "reader").putExtra("extra", extra);
		Activity page = Robolectric.buildActivity(ModReaderStyle1ArticleDetailActivity.class, intent).setup().get();
		// Any loaded URL shows that the saved article was found and sent to the page.
		Ui.waitFor(() -> shadowOf((WebView) page.findViewById(R.id.article_detial_content)).getLastLoadedUrl() != null);
		return page;
	}
}
