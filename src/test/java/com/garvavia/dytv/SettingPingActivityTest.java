/*
 * Opens the settings screen through group 5 of the RecommendActivity menu and checks its three
 * server round trips: a version check that offers a download, a score, and feedback; group 6 is
 * the exit entry, which must ask first and stay put on cancel. setUp builds the home with
 * FromStart.start and resets StandInServer after it, so anything recorded before the reset is not
 * counted and the feedback test can expect exactly one request.
 */
package com.garvavia.dytv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's 设置 group (version check, score, feedback) and its 退出 group. */
@RunWith(RobolectricTestRunner.class)
public class SettingPingActivityTest {

	private RecommendActivity home;

	@Before
	public void start() throws Exception {
		home = FromStart.start();
		StandInServer.reset();
	}

	@Test
	public void versionCheckOffersTheNewerApkAndScoreIsSent() {
		SettingPingActivity settings = settings();
		settings.findViewById(R.id.btn_check).performClick();
		// The update dialog appears only after the server answers, so it is awaited before its
		// title is read.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		// Accepting the dialog starts a VIEW intent for the newer APK's download address.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.media-portal.example/download/dytv-1.1.apk", download.getDataString());

		((RatingBar) settings.findViewById(R.id.rb_score)).setRating(4);
		settings.findViewById(R.id.btn_score).performClick();
		Ui.waitFor(() -> "谢谢您的评分".equals(ShadowToast.getTextOfLatestToast()));
		// A rating of 4 goes out as the string "4" in the scoreNumber parameter.
		assertEquals("4", StandInServer.received("functionName=score").get(0).params.get("scoreNumber"));
	}

	@Test
	public void feedbackReachesTheServer() {
		SettingPingActivity settings = settings();
		settings.findViewById(R.id.btn_commit).performClick();
		// Empty content is refused with a toast before any request, which keeps the single-request
		// count below true.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		((EditText) settings.findViewById(R.id.et_content)).setText("直播有时卡顿");
		((EditText) settings.findViewById(R.id.et_tel)).setText("13800000000");
		settings.findViewById(R.id.btn_commit).performClick();
		Ui.waitFor(() -> "提交成功，谢谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		List<StandInServer.Received> sent = StandInServer.received("feedback_interface.jsp");
		assertEquals(1, sent.size());
		Map<String, String> params = sent.get(0).params;
		assertEquals("直播有时卡顿", params.get("content"));
		assertEquals("13800000000", params.get("phonenumber"));
		// The unfilled email is still sent, as an empty parameter.
		assertEquals("", params.get("email"));
	}

	@Test
	public void exitAsksFirst() {
		FromStart.tapGroup(home, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// Nothing has started while the question is open.
		assertNull(shadowOf(home).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling must close the dialog without finishing home.
		Ui.settle(100);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}

	private SettingPingActivity settings() {
		FromStart.tapGroup(home, 5);
		SettingPingActivity settings = FromStart.next(home, SettingPingActivity.class);
		// The screen shows version 1.0, while the check later finds 1.1.
		assertTrue(Ui.shown(settings), Ui.shown(settings).contains("当前版本：1.0"));
		return settings;
	}
}
