/*
 * openReader opens 杂志 and waits until the ListViewLayout adapter reports two rows. The first test
 * checks the first magazine request's offset, the first cover's badge, and the intent that opens
 * the magazine page. The second test calls ReaderJsonUtil.getReadBooklList directly with the same
 * FinalDb. It shows that a magazine opened once reads as not new, while one never opened stays
 * new, and that an opened one is new again once its issue_id changes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ReadBean;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.util.ReaderJsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The magazines (杂志) from start 2: three covers a row, each with its "new issue" badge. */
@RunWith(RobolectricTestRunner.class)
public class ModReaderStyle1FragmentTest {

	private Activity home;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		home = openReader();
	}

	static Activity openReader() {
		Activity home = FromStart2.open("杂志").get();
		Ui.waitFor(() -> {
			ListViewLayout list = ViewFinder.ofType(FromStart2.root(home), ListViewLayout.class);
			// Polls until the layout exists and its adapter counts two rows, since the list fills
			// in after the activity starts.
			return list != null && list.getAdapter().getCount() == 2;
		});
		return home;
	}

	@Test
	public void showsTheMagazinesAndOpensOne() {
		assertEquals("0", StandInServer.received("reader/magazine").get(0).params.get("offset"));
		// Before it is opened, the first magazine's badge is visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.item_label01).getVisibility());
		home.findViewById(R.id.item_layout01).performClick();
		Intent magazine = shadowOf(home).getNextStartedActivity();
		assertEquals(ModReaderStyle1MagazineActivity.class.getName(), magazine.getComponent().getClassName());
		Bundle extra = magazine.getBundleExtra("extra");
		assertEquals("1", extra.getString("id"));
		assertEquals("城市周刊", extra.getString("title"));
	}

	@Test
	public void aMagazineIsNewUntilOpenedAndAgainWithANewIssue() throws Exception {
		// The test counts on opening the first magazine to record it as seen in the database that
		// getReadBooklList reads.
		home.findViewById(R.id.item_layout01).performClick();
		FinalDb fdb = FinalDb.create(home, BaseSimpleActivity.DB_NAME);
		String list = "[{\"id\":\"1\",\"issue_id\":\"101\"},{\"id\":\"2\",\"issue_id\":\"201\"}]";
		List<ReadBean> again = ReaderJsonUtil.getReadBooklList(list, fdb);
		// Magazine 1, just opened, gives "0"; magazine 2, never opened, gives "1".
		assertEquals("0", again.get(0).getIsNew());
		assertEquals("1", again.get(1).getIsNew());
		// Replacing 101 with 104 changes only the first magazine's issue_id.
		List<ReadBean> newIssue = ReaderJsonUtil.getReadBooklList(list.replace("101", "104"), fdb);
		assertEquals("1", newIssue.get(0).getIsNew());
		// At this point the ReadBean table holds four rows, and the row for dataId 1 now carries
		// isNew "1".
		assertEquals(4, fdb.findAll(ReadBean.class, null).size());
		assertEquals("1", fdb.findAllByWhere(ReadBean.class, "dataId='1'").get(0).getIsNew());
	}
}
