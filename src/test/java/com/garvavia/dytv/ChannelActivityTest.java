/*
 * Drives the column editor end to end. The news tab of RecommendActivity starts ChannelActivity
 * for a result, and taps move columns between the user grid and the other grid. back() feeds the
 * editor's result to the news tab, whose tab strip is then checked. The setup waits until six user
 * columns from the server are stored, so each test starts from 要闻 民生 法治 文体 乡村 专题 with an empty
 * other grid.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.widget.GridView;

import com.garvavia.dao.ChannelManage;
import com.garvavia.dbuntls.DBHelper;
import com.garvavia.fragment.NewsTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the column tabs: ChannelActivity moves columns between the user's and the others, the news tab follows. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	private RecommendActivity activity;
	private ShadowActivity.IntentForResult request;
	private ChannelActivity channel;

	@Before
	public void open() throws Exception {
		StandInServer.start();
		activity = NewsTab.open();
		// the tabs from the server are kept as the user's columns
		Ui.waitFor(() -> ChannelManage.getManage(DBHelper.getInstance(activity)).getUserChannel().size() == 6);
		activity.findViewById(R.id.imgChannel).performClick();
		request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChannelActivity.class.getName(), request.intent.getComponent().getClassName());
		// The editor is built from the very Intent the news tab requested, so it gets the extras
		// that tab put in.
		channel = Robolectric.buildActivity(ChannelActivity.class, request.intent).setup().get();
	}

	@Test
	public void removedColumnLeavesTheTabsAndItsPlaceShowsTheNext() {
		// The tap moves 民生 from position 1 to the other grid, and the columns after it close up.
		grid(R.id.userGridView).performItemClick(null, 1, 1);// 民生
		assertEquals(List.of("要闻", "法治", "文体", "乡村", "专题"), texts(R.id.userGridView));
		assertEquals(List.of("民生"), texts(R.id.otherGridView));
		back();
		// After a change the editor returns 10; with no change it returns RESULT_CANCELED, as
		// backWithoutChangeKeepsTheTabs checks.
		assertEquals(10, shadowOf(channel).getResultCode());
		Ui.waitFor(() -> NewsTab.tabs(activity).getChildCount() == 5);
		assertEquals(List.of("要闻", "法治", "文体", "乡村", "专题"), Ui.texts(NewsTab.tabs(activity)));
		// Position 1 now holds 法治, so its list must show 法治's rows and not those of the removed
		// 民生.
		NewsTab.tabs(activity).getChildAt(1).performClick();
		Ui.waitFor(() -> NewsTab.rows(activity, 1) > 0);
		assertTrue(Ui.texts(NewsTab.list(activity, 1)).toString(), Ui.texts(NewsTab.list(activity, 1)).contains("法治第1条"));
	}

	@Test
	public void columnAddedBackComesLast() {
		grid(R.id.userGridView).performItemClick(null, 0, 0);// 要闻
		// After 要闻 leaves, it is the only entry in the other grid; tapping it moves it back to the
		// end of the user columns.
		grid(R.id.otherGridView).performItemClick(null, 0, 0);
		assertEquals(List.of(), texts(R.id.otherGridView));
		back();
		Ui.waitFor(() -> Ui.texts(NewsTab.tabs(activity)).equals(List.of("民生", "法治", "文体", "乡村", "专题", "要闻")));
	}

	@Test
	public void backWithoutChangeKeepsTheTabs() {
		back();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(channel).getResultCode());
		assertEquals(6, NewsTab.tabs(activity).getChildCount());
	}

	private GridView grid(int id) {
		return (GridView) channel.findViewById(id);
	}

	private List<String> texts(int id) {
		FromStart.layout(channel);
		return Ui.texts(grid(id));
	}

	/** Leaves ChannelActivity with back and hands its result to the news tab. */
	private void back() {
		channel.onBackPressed();
		ShadowActivity shadow = shadowOf(channel);
		// Robolectric does not pass the result back itself, so the editor's code and data go to
		// the news tab with the original request Intent.
		shadowOf(activity).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
	}
}
