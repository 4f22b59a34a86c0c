/*
 * Exercises the shake module opened from start 2, with Robolectric feeding accelerometer readings
 * to whatever listener the module registers. setUp adds one shadow accelerometer to the
 * SensorManager, and shake sends it a hard reading followed by a still one. turn drags the channel
 * wheels with touch events. credits reads the digit wheels back as a string. shakeOn chains login,
 * open, turn, confirm and shake, and returns the result dialog. Each test then checks the dialog
 * text, the StandInServer requests or the started intents.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.modshakestyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.sharesdk.framework.ShareActivity;
import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shake module (摇一摇) from start 2: a channel chosen on the two wheels, a shake through the
 * host's accelerometer (behind the login gate), its result and the credits; the rules, exchange
 * and share. The logged-in user demo has 100 credits on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ModShakeStyle2FragmentTest {

	/**
	 * A single sensor instance is shared by the registration in setUp and every event sent by
	 * shake, so events reach the listener registered for it.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * The controller is kept so the first test can pause and resume the host around the login
	 * page.
	 */
	private ActivityController<MainActivity> controller;
	private Activity home;

	@Before
	public void setUp() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		// The sensor is added before any test opens the module, so it exists when the module looks
		// for an accelerometer.
		shadowOf(sensors()).addSensor(accelerometer);
	}

	@Test
	public void aNewUserLogsInShakesAndWinsCredits() {
		open();
		assertEquals("综合频道", text(R.id.current_channel_text));
		assertEquals("每次摇奖消耗10积分", text(R.id.myscore_used));
		shake();
		// Without a login, a shake only shows this toast and starts the login page.
		Ui.waitFor(() -> "请先登录再摇一摇".equals(ShadowToast.getTextOfLatestToast()));
		Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		// The pause and resume around the login mimic leaving the host for the login page and
		// coming back. The credits load only after the resume.
		controller.pause();
		logIn(Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
		controller.resume();
		Ui.waitFor(() -> "100".equals(credits()));

		shake();
		Dialog result = result();
		// The dialog's texts are joined in view order, from the close button down to the
		// take-credits button.
		assertEquals("关闭\n手气不错！\n恭喜你在综合频道摇中了积分\n50\n积分\n收下积分", dialogText(result));
		// The shake request carries the logged-in token and sort_id 21 of the default channel
		// 综合频道.
		assertTrue(StandInServer.received("shake/interact").get(0).url.contains("&access_token=token-demo-0001&sort_id=21&"));
		ViewFinder.withText(result.getWindow().getDecorView(), "收下积分").performClick();
		// 140 = 100 credits − 10 for the shake (the cost shown in myscore_used) + 50 won.
		Ui.waitFor(() -> "140".equals(credits()));
		home.findViewById(R.id.gold_exchange_img).performClick();
		// With a user logged in, the exchange button opens a different page from the shop it opens
		// in exchangeOpensTheCreditsShop.
		assertEquals("http://www.factory.example/credits/mine.html", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void theRulesOpenOnTheAboutPage() {
		open();
		// The label is matched with its trailing spaces, so ViewFinder.withText needs the exact
		// text.
		ViewFinder.withText(home.getWindow().getDecorView(), "规则   ").performClick();
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		Activity rules = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		Ui.waitFor(() -> Ui.shown(rules).contains("2. 每次摇奖消耗该频道规定的积分，积分不足时不能摇奖。"));
		assertTrue(Ui.shown(rules).contains("活动规则"));
	}

	@Test
	public void exchangeOpensTheCreditsShop() {
		open();
		home.findViewById(R.id.gold_exchange_img).performClick();
		Intent shop = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://www.factory.example/credits/shop.html", shop.getDataString());
	}

	@Test
	public void shareOffersTheGamesPage() {
		open();
		home.findViewById(R.id.gold_exchange_share).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("摇一摇，赢积分", share.getBundleExtra("extra").getString("title"));
		assertEquals("http://www.factory.example/shake.html", share.getBundleExtra("extra").getString("content_url"));
	}

	/** Turning the group wheel sets the channel wheel back to the group's first channel. */
	@Test
	public void theWheelsPairAGroupWithItsChannels() {
		// Logging in before open lets the module start with a token.
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		open();
		// The channel wheel is moved to its third item first, so the reset to item 0 is visible
		// after the group wheel turns.
		turn(R.id.channel_child, 2);
		turn(R.id.channel_parent, 1);
		assertEquals(0, ((WheelView3) home.findViewById(R.id.channel_child)).getCurrentItem());
		home.findViewById(R.id.shake_channel_confirm_tv).performClick();
		assertEquals("交通广播", text(R.id.current_channel_text));
		assertEquals(View.GONE, home.findViewById(R.id.shake_channel_layout).getVisibility());
	}

	/** A channel whose game has not started tells so, and takes no credits. */
	@Test
	public void aGameNotStartedTakesNoCredits() {
		// One row down on the group wheel gives 交通广播, whose game has not started.
		Dialog result = shakeOn(R.id.channel_parent, 1, "交通广播");
		assertEquals("关闭\n每晚18:00准时开摇\n交通广播的摇奖还没有开始\n确定", dialogText(result));
		result.findViewById(R.id.shake_result_close).performClick();
		Ui.settle(300);
		assertEquals("100", credits());
	}

	/** A shake costs the channel's need_score: with fewer credits it is refused and the credits stay. */
	@Test
	public void aShakeCostingMoreThanTheCreditsIsRefused() {
		// Two rows down on the channel wheel gives 影视频道, which needs 200 credits against the
		// user's 100.
		Dialog result = shakeOn(R.id.channel_child, 2, "影视频道");
		assertEquals("关闭\n积分不足，摇一次需要200积分\n确定", dialogText(result));
		result.findViewById(R.id.shake_result_button).performClick();
		Ui.settle(300);
		assertEquals("100", credits());
	}

	/** A result flagged "1" is a win as "true" is: the scores show and the wheels add them. */
	@Test
	public void aWinFlaggedOneAddsItsScores() {
		Dialog result = shakeOn(R.id.channel_child, 1, "公共频道");
		assertEquals("关闭\n手气不错！\n恭喜你在公共频道摇中了积分\n30\n积分\n收下积分", dialogText(result));
		ViewFinder.withText(result.getWindow().getDecorView(), "收下积分").performClick();
		// The credits end at 110, up from 100.
		Ui.waitFor(() -> "110".equals(credits()));
	}

	/** Back on a win closes it as its close button does: the wheels add the scores, and a shake answers again. */
	@Test
	public void backOnAWinAddsItsScoresAndShakingGoesOn() {
		Dialog result = shakeOn(R.id.channel_child, 1, "公共频道");
		// cancel acts like the back key. The credits still rise.
		result.cancel();
		Ui.waitFor(() -> "110".equals(credits()));
		shake();
		// A different dialog showing proves the shake listener still answers after the cancelled
		// win.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing());
	}

	private void open() {
		controller = FromStart2.open("摇一摇");
		home = controller.get();
		// myscore_used is filled once the channel data has arrived, which open treats as ready.
		Ui.waitFor(() -> text(R.id.myscore_used).length() > 0);
	}

	/** Logged in, turns the wheel by items, takes the channel and shakes: the result. */
	private Dialog shakeOn(int wheel, int items, String channel) {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		open();
		// Waiting for the credits makes the cost checks start from a known 100.
		Ui.waitFor(() -> "100".equals(credits()));
		turn(wheel, items);
		home.findViewById(R.id.shake_channel_confirm_tv).performClick();
		assertEquals(channel, text(R.id.current_channel_text));
		shake();
		return result();
	}

	/**
	 * The login field ids come from the app's R class, not the module's imported R. Finishing is
	 * the sign the login went through.
	 */
	private static void logIn(LoginActivity login) {
		((EditText) login.findViewById(com.zenbefen.android.factory.R.id.login_name)).setText("demo");
		((EditText) login.findViewById(com.zenbefen.android.factory.R.id.login_password)).setText("123456");
		login.findViewById(com.zenbefen.android.factory.R.id.login_submit).performClick();
		Ui.waitFor(login::isFinishing);
	}

	/** A finger drags the wheel up by items rows. */
	private void turn(int wheel, int items) {
		View view = home.findViewById(wheel);
		// The three events share a down time t, and the up event comes 50 ms after the move. For
		// items = 2 the finger moves from y = 200 up by 2 × Util.toDip(36).
		long t = SystemClock.uptimeMillis();
		float y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y - items * Util.toDip(36), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y - items * Util.toDip(36), 0));
	}

	/** The device shaken hard, then held still. */
	private void shake() {
		// The first reading (28 on x) is far above gravity. The second reading, with gravity alone
		// on z and a later timestamp, ends the shake.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[]{28f, 6f, 9.8f}).setTimestamp(1).build());
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(2).build());
	}

	private Dialog result() {
		// Returns the newest dialog once it is showing. A test that needs a new dialog compares
		// against the old one itself.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogText(Dialog dialog) {
		// Joining with "\n" gives the one-string form that the dialog assertions compare.
		return String.join("\n", Ui.texts(dialog.getWindow().getDecorView()));
	}

	/** The credits that the digit wheels show. */
	private String credits() {
		ViewGroup wheels = (ViewGroup) home.findViewById(R.id.wheels_layout);
		StringBuilder digits = new StringBuilder();
		// The loop checks isShown before each digit, so hidden wheels give "" and a wait on "100"
		// keeps waiting until they show.
		for (int i = 0; wheels.isShown() && i < wheels.getChildCount(); i++) {
			digits.append(((WheelView2) wheels.getChildAt(i)).getCurrentItem());
		}
		return digits.toString();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the application's sensor service, the same manager that setUp adds the accelerometer
	 * to.
	 */
	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
