/*
 * Covers the sign-up module in two ways. One test opens it from start 2, reads the activity list,
 * then follows 我的报名 through the login page to the user's own sign-ups and checks the requests
 * StandInServer received. The other test binds SignUpBeans straight into one SignUpItemView1 row
 * through a SignUpViewHolder and checks how each state combination is drawn.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.signupui.SignUpItemView1;
import com.zenbefen.android.factory.views.signupui.SignUpViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-ups (活动报名) from start 2: the activities with their state, and 我的报名 behind the login. */
@RunWith(RobolectricTestRunner.class)
public class ModSignUpStyle1FragmentTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		// The token is emptied so 我的报名 has to pass through the login page first.
		Variable.SETTING_USER_TOKEN = "";
	}

	@Test
	public void showsTheActivitiesAndTheUsersOwnAfterLoggingIn() {
		Activity home = FromStart2.open("活动报名").get();
		Ui.waitFor(() -> Ui.shown(home).contains("春季亲子徒步"));
		// Each row shows its status, the user's sign-up button, the title and the count, in that
		// order.
		assertTrue(Ui.shown(home).contains("报名中\n报名\n春季亲子徒步\n36人报名\n报名中\n已报名\n社区读书会\n18人报名"));
		// The first list request asks from offset 0.
		assertEquals("0", StandInServer.received("signup/list").get(0).params.get("offset"));

		ViewFinder.withText(FromStart2.root(home), "我的报名").performClick();
		LoginActivity login = FromStart2.follow(home, LoginActivity.class).get();
		((EditText) login.findViewById(R.id.login_name)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		Ui.waitFor(login::isFinishing);
		// After the login finishes, the next started page is the user's own sign-up list.
		ModMySignUpStyle1Activity mine = FromStart2.follow(login, ModMySignUpStyle1Activity.class).get();
		Ui.waitFor(() -> Ui.shown(mine).contains("社区读书会"));
		assertFalse(Ui.shown(mine).contains("春季亲子徒步"));
		assertTrue(Ui.shown(mine).endsWith("我的报名"));
		// The request for the user's own list carries the token the login returned.
		assertEquals("token-demo-0001", StandInServer.received("signup/my").get(0).params.get("access_token"));
	}

	@Test
	public void aRowShowsTheStateOfItsActivityAndTheUsersSignUp() {
		// The row is built outside any list. resetView fills the holder with the row's views
		// before setData writes to them.
		SignUpItemView1 row = SignUpItemView1.getInstance(RuntimeEnvironment.getApplication());
		SignUpViewHolder holder = new SignUpViewHolder();
		row.resetView(holder, row);

		// An open activity the user joined shows 已报名 with a left drawable, and its count as 人报名.
		row.setData(holder, activity("报名中", "已报名", "18"));
		assertEquals("已报名", holder.signup_state_tv.getText().toString());
		assertNotNull(holder.signup_state_tv.getCompoundDrawables()[0]);
		assertEquals("18人报名", holder.count_tv.getText().toString());

		// An ended activity shows 已结束 and hides the sign-up state, and its count turns to 人参与.
		row.setData(holder, activity("已结束", "已报名", "120"));
		assertEquals("已结束", holder.status_tv.getText().toString());
		assertEquals(View.GONE, holder.signup_state_tv.getVisibility());
		assertEquals("120人参与", holder.count_tv.getText().toString());

		// An open activity the user has not joined shows 报名 with no left drawable. An empty count
		// hides the count view.
		row.setData(holder, activity("报名中", "未报名", ""));
		assertEquals(View.VISIBLE, holder.signup_state_tv.getVisibility());
		assertEquals("报名", holder.signup_state_tv.getText().toString().trim());
		assertNull(holder.signup_state_tv.getCompoundDrawables()[0]);
		assertEquals(View.GONE, holder.count_tv.getVisibility());
	}

	/**
	 * Builds a bean with a fixed title and only the three fields the row reads for state.
	 */
	private static SignUpBean activity(String active, String apply, String count) {
		SignUpBean bean = new SignUpBean();
		bean.setTitle("活动");
		bean.setActive_status(active);
		bean.setApply_status(apply);
		bean.setCount(count);
		return bean;
	}
}
