/*
 * Opens CommentListActivity with the extras a comment link passes for content 7. The page size
 * Variable.DEFAULT_COUNT is set to 1, so each request brings one comment. Setup waits for the
 * first comment. One test asks for more and checks the offset StandInServer received; the other
 * posts a comment as a signed-in user and checks both the page and the event announced through
 * EventUtil.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment page of Go2Util.goToComment: its comments page by page, and a posted one. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	private CommentListActivity page;
	private final List<String> events = new ArrayList<>();

	@Before
	public void open() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		// One comment per page makes the more-button's request visible as offset 1.
		Variable.DEFAULT_COUNT = 1;
		Bundle content = new Bundle();
		content.putString("content_id", "7");
		content.putString("app_uniqueid", "ticket");
		content.putString("mod_uniqueid", "ticket");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
				.putExtra("sign", "phonenum").putExtra("extra", content);
		page = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		Ui.waitFor(() -> Ui.shown(page).contains("信息很及时，谢谢。"));
	}

	@After
	public void pageSize() {
		// DEFAULT_COUNT is static, so it is put back to 10 for other tests.
		Variable.DEFAULT_COUNT = 10;
	}

	@Test
	public void moreLoadsTheCommentsAfterThoseShown() {
		ViewFinder.withText(page.getWindow().getDecorView(), "查看更多").performClick();
		Ui.waitFor(() -> Ui.shown(page).contains("希望多发一些这样的内容。"));
		// The second comment/list request, at index 1, starts after the one comment already shown.
		assertEquals("1", StandInServer.received("comment/list").get(1).params.get("offset"));
		// The earlier comment stays, so loading more appends rather than replaces.
		assertTrue(Ui.shown(page).contains("信息很及时，谢谢。"));
	}

	@Test
	public void aPostedCommentShowsFirstAndIsAnnounced() {
		// A token and a name let the post go through as a signed-in user; the name then appears on
		// the new comment.
		Variable.SETTING_USER_TOKEN = "t";
		Variable.SETTING_USER_NAME = "demo";
		Object listener = new Object() {
			// Receives the EventBean that the post announces; each one is recorded as sign, action
			// and object in one string.
			public void onEventMainThread(EventBean event) {
				events.add(event.sign + " " + event.action + " " + event.object);
			}
		};
		EventUtil.getInstance().register(listener);
		ViewFinder.ofType(page.getWindow().getDecorView(), EditText.class).setText("写得好");
		ViewFinder.withText(page.getWindow().getDecorView(), "发表").performClick();
		Ui.waitFor(() -> Ui.shown(page).contains("demo"));
		// Unregistered before the assertions so the listener does not outlive the test.
		EventUtil.getInstance().unregister(listener);
		assertTrue(Ui.shown(page).contains("写得好"));
		assertEquals("t", StandInServer.received("comment/create").get(0).params.get("access_token"));
		// Exactly one event arrives, carrying the sign passed in the intent.
		assertEquals("[phonenum comment_action_comment success]", events.toString());
	}
}
