/*
 * Checks NoCommentActivity: it lists a news item's comments from StandInServer, and a posted
 * comment appears at the top of the list and reaches the server with the item's id and title. The
 * first test gets there as a user would, from the player opened by
 * DisplayGrid2ActivityTest.openFirstItem and its comment button, while the second builds the
 * intent by hand with the id under "newid". The server is started and reset before each test, so
 * each test sees only the requests it causes.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on a news item: listed from the server, a posted one shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class NoCommentActivityTest {

	@Before
	public void server() throws Exception {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void postedCommentIsListedFirst() throws Exception {
		DisplayGrid2Activity player = DisplayGrid2ActivityTest.openFirstItem();
		player.findViewById(R.id.ib_comment).performClick();
		Intent intent = shadowOf(player).getNextStartedActivity();
		NoCommentActivity comments = Robolectric.buildActivity(NoCommentActivity.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.lv_comment);
		// The item starts with two comments; the newest is at adapter position 0.
		Ui.waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(Ui.shown(comments).contains("要闻第1条"));
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("报道及时，点赞\n老王"));

		((EditText) comments.findViewById(R.id.et_comment)).setText("画面很清楚");
		comments.findViewById(R.id.btn_comment_send).performClick();
		// The list grows to three only after the post has gone through, and the new comment takes
		// position 0.
		Ui.waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("画面很清楚\n匿名用户"));
		StandInServer.Received sent = StandInServer.received("functionName=opreationComment").get(0);
		// The id and title sent with the post come from the intent the player built, not from
		// anything typed here.
		assertEquals("510101", sent.params.get("newsId"));
		assertEquals("要闻第1条", sent.params.get("title"));
	}

	@Test
	public void idUnderNewidIsReadToo() {
		// LivePlayChildActivity puts the id under "newid"; this item has no comments yet
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCommentActivity.class)
				.putExtra("title", "民生第1条").putExtra("newid", "510201");
		NoCommentActivity comments = Robolectric.buildActivity(NoCommentActivity.class, intent).setup().get();
		// A request carrying newsId=510201 proves the "newid" extra was read.
		Ui.waitFor(() -> !StandInServer.received("newsId=510201").isEmpty());
		// The request has been seen, but its empty answer still has to reach the screen before
		// "暂无评论" is looked for.
		Ui.settle(300);
		assertTrue(Ui.shown(comments).contains("暂无评论"));
		// No request may go out with the id missing, which would appear as newsId=null.
		assertEquals(List.of(), StandInServer.received("newsId=null"));
	}
}
