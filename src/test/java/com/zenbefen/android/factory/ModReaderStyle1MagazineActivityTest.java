/*
 * Drives the reader module's magazine page through Robolectric against StandInServer. openMagazine
 * reaches the page from the reader home and waits until the first issue is ready. download taps
 * the read button and waits for it to switch. The first test checks what FinalDb holds for issue
 * 101 after a download, after a delete and after a second download. The second test picks the
 * second issue, which has no articles, and checks that its download is refused and nothing is
 * stored.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.widget.Gallery;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ReadArticleDetailBean;
import com.zenbefen.android.factory.bean.ReadArticleImageBean;
import com.zenbefen.android.factory.bean.ReadArticleListBean;
import com.zenbefen.android.factory.modreaderstyle1.R;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A magazine's issues in the cover flow: download an issue for reading offline, delete it, download it again. */
@RunWith(RobolectricTestRunner.class)
public class ModReaderStyle1MagazineActivityTest {

	@Before
	public void start() throws Exception {
		// Reset runs after start on every test, so each test counts only its own requests, as the
		// second test's received("reader/article_list") assertion relies on.
		StandInServer.start();
		StandInServer.reset();
	}

	/** Start 2, 杂志, the first magazine: its page once it shows its first issue. */
	static ModReaderStyle1MagazineActivity openMagazine() {
		// Reuses the reader home that ModReaderStyle1FragmentTest opens. The first magazine's tile
		// is then tapped, and the page it starts is built with FromStart2.follow.
		Activity home = ModReaderStyle1FragmentTest.openReader();
		home.findViewById(R.id.item_layout01).performClick();
		ModReaderStyle1MagazineActivity magazine = FromStart2.follow(home, ModReaderStyle1MagazineActivity.class).get();
		// The read button's 点击下载 label is the sign that the selected issue is loaded. Tests call
		// download only after this.
		Ui.waitFor(() -> "点击下载".equals(button(magazine).getText().toString()));
		return magazine;
	}

	/** The selected issue, downloaded with a tap (and the half second the button takes no second tap). */
	static void download(Activity magazine) {
		button(magazine).performClick();
		// The label turns to 点击阅读 once the issue's data has been stored.
		Ui.waitFor(() -> "点击阅读".equals(button(magazine).getText().toString()));
		Ui.settle(500);
	}

	static TextView button(Activity magazine) {
		return magazine.findViewById(R.id.read_btn);
	}

	@Test
	public void downloadsDeletesAndDownloadsAnIssueAgain() {
		ModReaderStyle1MagazineActivity magazine = openMagazine();
		// The issues are listed newest first, and the page ends with the selected issue's title.
		assertTrue(Ui.shown(magazine).contains("2015年第3期  2015年03月08日\n2015年第2期  2015年02月08日"));
		assertTrue(Ui.shown(magazine).endsWith("城市周刊 2015年第3期"));
		download(magazine);
		FinalDb fdb = FinalDb.create(magazine, BaseSimpleActivity.DB_NAME);
		// A download stores three list rows and three detail rows for issue 101. It also stores
		// image rows whose files exist on disk with a non-zero length.
		assertEquals(3, fdb.findAllByWhere(ReadArticleListBean.class, "issueId='101'").size());
		assertEquals(3, fdb.findAllByWhere(ReadArticleDetailBean.class, "issueId='101'").size());
		List<ReadArticleImageBean> pictures = fdb.findAllByWhere(ReadArticleImageBean.class, "issueId='101'");
		assertEquals("1001", pictures.get(0).getAid());
		assertTrue(new File(pictures.get(0).getImgPath()).length() > 0);

		// Deleting sets the button back to 点击下载 and removes the issue's list and image rows.
		magazine.findViewById(R.id.read_delete_btn).performClick();
		Ui.waitFor(() -> "点击下载".equals(button(magazine).getText().toString()));
		assertTrue(fdb.findAllByWhere(ReadArticleListBean.class, "issueId='101'").isEmpty());
		assertTrue(fdb.findAllByWhere(ReadArticleImageBean.class, "issueId='101'").isEmpty());

		download(magazine);
		assertEquals(3, fdb.findAllByWhere(ReadArticleDetailBean.class, "issueId='101'").size());
		// Two article_list requests, one per download, show that the second download fetched the
		// issue again rather than reusing anything left over.
		assertEquals(2, StandInServer.received("reader/article_list").size());
	}

	@Test
	public void anIssueWithoutArticlesIsNotMarkedDownloaded() {
		ModReaderStyle1MagazineActivity magazine = openMagazine();
		Gallery issues = magazine.findViewById(R.id.read_gallery);
		// Index 1 is the second issue in the cover flow.
		issues.setSelection(1);
		// Waits for both the title and the request carrying that query, so the issue's (empty)
		// data has been answered before the button is tapped.
		Ui.waitFor(() -> ViewFinder.withText(FromStart2.root(magazine), "城市周刊 2015年第2期") != null
				&& !StandInServer.received("maga_id=1&offset=2").isEmpty());
		button(magazine).performClick();
		Ui.waitFor(() -> "杂志无数据，不可下载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("点击下载", button(magazine).getText().toString());
		// Refusing the download leaves the gallery's two issues in place.
		assertEquals(2, issues.getAdapter().getCount());
		assertTrue(FinalDb.create(magazine, BaseSimpleActivity.DB_NAME).findAllByWhere(ReadArticleListBean.class, "issueId='102'").isEmpty());
	}
}
