/*
 * Drives the hospital module from start 2 through FromStart2's tap, follow and root helpers, and
 * checks both what each page shows and what StandInServer received. openHospital, bookingOf and
 * login are the shared paths. bookingOf walks hospital, department, doctor and schedule to a
 * logged-in confirmation page. login fills the login form and then pauses and resumes the calling
 * page so it reloads as logged in. What the app keeps between pages shows in two places: the first
 * test reopens the module after booking and sees the booked doctor, and
 * theHomeResumesTheLastBooking writes the kept hospital, department and doctor ids itself.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.FromStart2.follow;
import static com.zenbefen.android.factory.FromStart2.root;
import static com.zenbefen.android.factory.FromStart2.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital module from start 2: booking, the last booking, my bookings, followed doctors, rules. */
@RunWith(RobolectricTestRunner.class)
public class ModHospitalStyle1FragmentTest {

	@Before
	public void start() throws IOException {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void aBookingGoesFromHospitalToMyBookings() {
		Activity home = openHospital();
		assertTrue(Ui.shown(home).contains("请选择医院..."));
		tap(home, "请选择医院...");
		// follow builds the activity that the last tap started and returns its controller, so
		// get() yields the running page.
		Activity choice = follow(home, HospitalChoiceActivity.class).get();
		tap(choice, "市人民医院");
		Activity departments = follow(choice, HospitalChooseDepartmentActivity.class).get();
		// the departments under their groups, in the server's order
		Ui.waitFor(() -> Ui.shown(departments).contains("骨科"));
		// startsWith checks the order as well: each group heading must come just before its own
		// departments.
		assertTrue(Ui.shown(departments).startsWith("内科\n心血管内科\n消化内科\n外科\n骨科\n医技科室\n"));
		tap(departments, "消化内科");
		Activity doctors = follow(departments, HospitalChooseDoctorActivity.class).get();
		tap(doctors, "张明");
		Activity doctor = follow(doctors, HospitalDoctorDetailActivity.class).get();
		tap(doctor, "2026-03-04 周三 下午    挂号费：￥20");
		ActivityController<HospitalBookingConfirmationActivity> confirmation = follow(doctor, HospitalBookingConfirmationActivity.class);
		// Logs in through the controller before get(), because the confirmation page first shows a
		// login prompt and only loads the booking after the resume that login performs.
		login(confirmation);
		Activity confirm = confirmation.get();
		Ui.waitFor(() -> Ui.shown(confirm).contains("就诊时间：2026-03-04 周三 下午"));
		assertTrue(Ui.shown(confirm).contains("市人民医院\n消化内科\n张明\n主任医师"));

		tap(confirm, "请选择就诊人");
		// The patient picker is started for result with request code 111. The test builds it from
		// that intent and hands its result back with receiveResult, because separately built
		// Robolectric activities don't pass results to each other.
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(111, pick.requestCode);
		Activity patients = Robolectric.buildActivity(HospitalPatientActivity.class, pick.intent).setup().get();
		tap(patients, "张三");
		shadowOf(confirm).receiveResult(pick.intent, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
		tap(confirm, "确认预约");
		Ui.waitFor(() -> Ui.shown(confirm).contains("预约成功"));
		// The first order request ties together the patient picked, the schedule of the tapped
		// slot and the token from the demo login.
		StandInServer.Received order = StandInServer.received("hospital/yuyue_order").get(0);
		assertEquals("301", order.params.get("patient_id"));
		assertEquals("s706", order.params.get("schedule_id"));
		assertEquals("token-demo-0001", order.params.get("access_token"));

		// the next start shows the booking's hospital, department and doctor, and the booking is in my bookings
		Activity again = openHospital();
		Ui.waitFor(() -> Ui.shown(again).contains("市人民医院\n东营区济南路125号\n科室\n消化内科\n医生\n张明\n主任医师\n胃肠疾病"));
		tap(again, "我的预约");
		Activity bookings = follow(again, HospitalMyOrderActivity.class).get();
		// Waiting for 已就诊 means the list has loaded before the new, still 待就诊 booking is looked
		// for.
		Ui.waitFor(() -> Ui.shown(bookings).contains("已就诊"));
		assertTrue(Ui.shown(bookings).contains("市人民医院\n待就诊\n消化内科\n张明\n就诊时间：2026-03-04  周三  下午\n就诊人：张三"));
	}

	@Test
	public void aBookingWithoutAPatientIsRefused() {
		Activity confirm = bookingOf("s701");
		tap(confirm, "确认预约");
		// The toast is checked at once; the settle that follows gives any order request time to be
		// sent before the test checks that none was.
		assertEquals("请先添加就诊人", ShadowToast.getTextOfLatestToast());
		Ui.settle(200);
		assertTrue(StandInServer.received("hospital/yuyue_order").isEmpty());
	}

	@Test
	public void aCardAddedWhilePickingThePatientGoesOnToTheBooking() {
		Activity confirm = bookingOf("s701");
		tap(confirm, "请选择就诊人");
		Activity patients = Robolectric.buildActivity(HospitalPatientActivity.class,
				shadowOf(confirm).getNextStartedActivityForResult().intent).setup().get();
		tap(patients, "编辑");
		Activity patient = follow(patients, HospitalEidtPatientActivity.class).get();
		tap(patient, "添加就诊卡");
		Activity card = follow(patient, HospitalEditPatientCardActivity.class).get();
		// The card page shows the hospital once it has loaded, which is when the card number can
		// be entered.
		Ui.waitFor(() -> Ui.shown(card).contains("市人民医院"));
		((EditText) card.findViewById(R.id.patient_edit_card)).setText("C30003");
		// The view tagged 4 under the card page's root is clicked, and the card page then finishes
		// and starts a new booking confirmation.
		root(card).findViewWithTag(4).performClick();
		Ui.waitFor(card::isFinishing);
		Activity booking = follow(card, HospitalBookingConfirmationActivity.class).get();
		// the new booking page closes the pages of the choice
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(confirm.isFinishing() && patients.isFinishing() && patient.isFinishing());
		// The new booking page already carries the patient with the added card, so no picking is
		// needed before confirming.
		Ui.waitFor(() -> Ui.shown(booking).contains("张三\n370502198001011234"));
		tap(booking, "确认预约");
		Ui.waitFor(() -> Ui.shown(booking).contains("预约成功"));
		assertEquals("s701", StandInServer.received("hospital/yuyue_order").get(0).params.get("schedule_id"));
	}

	@Test
	public void theHomeResumesTheLastBooking() {
		// a booking kept these; the department's group is followed by one without departments
		SharedPreferenceService settings = new SharedPreferenceService(Robolectric.buildActivity(Activity.class).get());
		settings.put("hospital_hospital_id", "h101");
		settings.put("hospital_department_id", "d201");
		settings.put("hospital_doctor_id", "doc502");
		Activity home = openHospital();
		Ui.waitFor(() -> Ui.shown(home).contains("李红"));
		// After the doctor shows, the extra settle gives anything still loading time to appear
		// before the test asserts that no 请选择 prompt is left.
		Ui.settle(200);
		assertTrue(Ui.shown(home).contains("市人民医院\n东营区济南路125号\n科室\n心血管内科\n医生\n李红\n副主任医师\n心律失常"));
		assertFalse(Ui.shown(home).contains("请选择"));
		tap(home, "李红");
		// Building from getNextStartedActivity also consumes that intent, so the later follow from
		// home gets the doctor page started by the registered button.
		Activity doctorsPage = Robolectric.buildActivity(HospitalChooseDoctorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Ui.waitFor(() -> Ui.shown(doctorsPage).contains("王建国\n主任医师\n擅长：冠心病、高血压\n李红"));
		home.findViewById(R.id.registered_btn).performClick();
		Activity doctor = follow(home, HospitalDoctorDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(doctor).contains("2026-03-04"));
		assertTrue(Ui.shown(doctor).contains("李红\n副主任医师\n市人民医院  心血管内科\n擅长：心律失常\n可预约时间\n2026-03-02 周一 上午    挂号费：￥20"));
	}

	@Test
	public void aBookingIsCancelledFromMyBookings() {
		Activity home = openHospital();
		tap(home, "我的预约");
		ActivityController<HospitalMyOrderActivity> list = follow(home, HospitalMyOrderActivity.class);
		// Before login, the list shows only the login prompt.
		assertTrue(Ui.shown(list.get()).contains("请先登录"));
		login(list);
		tap(list.get(), "待就诊");
		Activity detail = follow(list.get(), HospitalOrderDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(detail).contains("取消预约"));
		assertTrue(Ui.shown(detail).contains("预约号：\nY20260106002\n状态：\n待就诊\n市中医院\n呼吸内科\n陈静\n主任医师\n李四\n370502199002023456"));
		tap(detail, "取消预约");
		Ui.waitFor(detail::isFinishing);
		// Pausing and resuming the list after the detail page finishes makes it reload and show
		// the cancelled status.
		list.pause().resume();
		Ui.waitFor(() -> Ui.shown(list.get()).contains("已取消"));
		assertFalse(Ui.shown(list.get()).contains("待就诊"));
	}

	@Test
	public void followedDoctorsOpenTheirSchedules() {
		Activity home = openHospital();
		tap(home, "我的关注");
		ActivityController<HospitalMyAttentionActivity> list = follow(home, HospitalMyAttentionActivity.class);
		login(list);
		tap(list.get(), "陈静");
		Activity doctor = follow(list.get(), HospitalDoctorDetailActivity.class).get();
		Ui.waitFor(() -> Ui.shown(doctor).contains("2026-03-04"));
		assertTrue(Ui.shown(doctor).contains("陈静\n主任医师\n市中医院  呼吸内科"));
	}

	@Test
	public void theRulesShowFromABooking() {
		Activity confirm = bookingOf("s701");
		// On the confirmation page, the view tagged 4 opens the rules page.
		root(confirm).findViewWithTag(4).performClick();
		Activity rules = follow(confirm, HospitalOrderRuleActivity.class).get();
		WebView page = (WebView) rules.findViewById(R.id.web_view);
		// The rules arrive as HTML through loadDataWithBaseURL rather than as a URL, so the wait
		// is on that call.
		Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("请于就诊当日提前30分钟取号"));
	}

	/** The booking confirmation of the schedule, reached from the hospital's page with a logged-in user. */
	private static Activity bookingOf(String schedule) {
		Activity home = openHospital();
		tap(home, "请选择医院...");
		Activity choice = follow(home, HospitalChoiceActivity.class).get();
		tap(choice, "市人民医院");
		Activity departments = follow(choice, HospitalChooseDepartmentActivity.class).get();
		tap(departments, "心血管内科");
		Activity doctors = follow(departments, HospitalChooseDoctorActivity.class).get();
		tap(doctors, "王建国");
		Activity doctor = follow(doctors, HospitalDoctorDetailActivity.class).get();
		tap(doctor, "2026-03-02 周一 上午    挂号费：￥20");
		ActivityController<HospitalBookingConfirmationActivity> confirmation = follow(doctor, HospitalBookingConfirmationActivity.class);
		login(confirmation);
		// Waits for the doctor's name, which the confirmation page shows only after the login
		// resume.
		Ui.waitFor(() -> Ui.shown(confirmation.get()).contains("王建国"));
		return confirmation.get();
	}

	/** Start 2, then the hospital module: its menu entry, or its line under 更多. */
	static Activity openHospital() {
		// FromStart2.open takes the module's label. The wait for 我的预约 covers the module loading
		// after the activity is set up.
		Activity main = FromStart2.open("预约挂号").get();
		Ui.waitFor(() -> Ui.shown(main).contains("我的预约"));
		return main;
	}

	/** Logs in as demo on the page's login prompt, and comes back to the page. */
	static void login(ActivityController<? extends Activity> page) {
		tap(page.get(), "登录");
		LoginActivity login = follow(page.get(), LoginActivity.class).get();
		((EditText) login.findViewById(com.zenbefen.android.factory.R.id.login_name)).setText("demo");
		((EditText) login.findViewById(com.zenbefen.android.factory.R.id.login_password)).setText("123456");
		login.findViewById(com.zenbefen.android.factory.R.id.login_submit).performClick();
		// The login page finishes only after its submit is done, so the page is resumed only once
		// the user is logged in.
		Ui.waitFor(login::isFinishing);
		page.pause().resume();
	}
}
