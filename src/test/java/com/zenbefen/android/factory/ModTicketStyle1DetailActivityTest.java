/*
 * Opens a show's page directly with a user already set, taps its comment icon and writes a comment
 * on the comment list. It then resumes the show's page and checks the comment count. The show's
 * controller is paused while the comment list is in front and resumed after the new comment
 * appears, so the count read after the resume includes the new comment.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.FromStart2.root;
import static org.junit.Assert.assertEquals;

/** A show's page counts the comments written on the show, under the app and module "ticket". */
@RunWith(RobolectricTestRunner.class)
public class ModTicketStyle1DetailActivityTest {

	@Test
	public void theCountIncludesTheCommentJustWritten() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		// The user token and name are set directly, skipping the login page.
		Variable.SETTING_USER_TOKEN = "t";
		Variable.SETTING_USER_NAME = "demo";
		Bundle extra = new Bundle();
		extra.putString("id", "1");
		// The intent carries the sign "piaowu" and show id 1 in the "extra" bundle, as the show's
		// page reads them.
		ActivityController<ModTicketStyle1DetailActivity> page = Robolectric.buildActivity(ModTicketStyle1DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModTicketStyle1DetailActivity.class)
						.putExtra("sign", "piaowu").putExtra("extra", extra)).setup();
		ModTicketStyle1DetailActivity show = page.get();
		Ui.waitFor(() -> Ui.shown(show).contains("东营大剧院"));

		show.findViewById(R.id.comment_img).performClick();
		// The pause marks the show's page as left for the comment list, so the later resume brings
		// it back.
		page.pause();
		CommentListActivity comments = FromStart2.follow(show, CommentListActivity.class).get();
		Ui.waitFor(() -> Ui.shown(comments).contains("信息很及时，谢谢。"));
		ViewFinder.ofType(root(comments), EditText.class).setText("演员很棒");
		ViewFinder.withText(root(comments), "发表").performClick();
		// the comment in the list, the field emptied: the server holds it before the count is asked again
		Ui.waitFor(() -> Ui.shown(comments).contains("演员很棒") && ViewFinder.ofType(root(comments), EditText.class).length() == 0);
		page.resume();

		TextView count = (TextView) show.findViewById(R.id.comment_list_count);
		Ui.waitFor(count::isShown);
		// "3" counts the comment written above.
		assertEquals("3", count.getText().toString());
	}
}
