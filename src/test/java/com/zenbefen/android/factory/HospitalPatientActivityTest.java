/*
 * Tests the hospital module's patients and their cards, reached from start 2 behind a login. It
 * uses FromStart2's tap and follow and the login helpers of the hospital fragment test. The
 * @Before method opens the list and checks that it asks for a login without requesting patients.
 * It then logs in and waits for the seeded patient 张三. Each form is followed from the page that
 * started it and saved by its view tagged 4, and the page behind is paused and resumed afterwards
 * before the change is checked.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zenbefen.android.factory.modhospitalstyle1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

import standin.StandInServer;
import standin.Ui;

import static com.zenbefen.android.factory.FromStart2.follow;
import static com.zenbefen.android.factory.FromStart2.root;
import static com.zenbefen.android.factory.FromStart2.tap;
import static com.zenbefen.android.factory.ModHospitalStyle1FragmentTest.login;
import static com.zenbefen.android.factory.ModHospitalStyle1FragmentTest.openHospital;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital module's patients and their cards, from start 2 behind the login. */
@RunWith(RobolectricTestRunner.class)
public class HospitalPatientActivityTest {

	private ActivityController<HospitalPatientActivity> patients;

	@Before
	public void start() throws IOException {
		StandInServer.start();
		StandInServer.reset();
		Activity home = openHospital();
		tap(home, "就诊人");
		patients = follow(home, HospitalPatientActivity.class);
		// Before login, the list must show the prompt, and no hospital/patients request may have
		// been made.
		assertTrue(Ui.shown(patients.get()).contains("请先登录"));
		assertTrue(StandInServer.received("hospital/patients").isEmpty());
		login(patients);
		Ui.waitFor(() -> Ui.shown(patients.get()).contains("张三"));
	}

	@Test
	public void aPatientIsAddedEditedAndDeleted() {
		// The view tagged 5 on the list opens an empty patient form.
		root(patients.get()).findViewWithTag(5).performClick();
		Activity form = follow(patients.get(), HospitalEidtPatientActivity.class).get();
		text(form, R.id.patient_edit_name, "王芳");
		form.findViewById(R.id.patient_edit_sex).performClick();
		// Item 1 of the sex dialog is 女, as the request shows below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		text(form, R.id.patient_edit_card, "37050219900520002X");
		text(form, R.id.patient_edit_phone, "13900000000");
		form.findViewById(R.id.patient_edit_brithday).performClick();
		Ui.settle(50);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 shows as 1990-5-20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The form lists its fields in order: name, sex, ID number, phone, birthday.
		Ui.waitFor(() -> Ui.shown(form).contains("王芳\n女\n37050219900520002X\n13900000000\n1990-5-20"));
		root(form).findViewWithTag(4).performClick();
		// Saving finishes the form. The add request must carry the demo login's token.
		Ui.waitFor(form::isFinishing);
		Map<String, String> sent = StandInServer.received("hospital/patient_add").get(0).params;
		assertEquals("女", sent.get("sex"));
		assertEquals("token-demo-0001", sent.get("access_token"));

		// The list is paused and resumed, as on return from the form, before the new patient is
		// tapped.
		patients.pause().resume();
		tap(patients.get(), "王芳");
		Activity edit = follow(patients.get(), HospitalEidtPatientActivity.class).get();
		Ui.waitFor(() -> Ui.shown(edit).contains("13900000000"));
		text(edit, R.id.patient_edit_phone, "13911112222");
		root(edit).findViewWithTag(4).performClick();
		Ui.waitFor(edit::isFinishing);
		// Reopening the patient shows 13911112222, which proves the phone edit was saved.
		tap(patients.get(), "王芳");
		Activity again = follow(patients.get(), HospitalEidtPatientActivity.class).get();
		Ui.waitFor(() -> Ui.shown(again).contains("13911112222"));
		// The patient's delete finishes the page with no dialog, unlike the card's delete below.
		tap(again, "删除就诊人");
		Ui.waitFor(again::isFinishing);
		patients.pause().resume();
		Ui.waitFor(() -> !Ui.shown(patients.get()).contains("王芳"));
	}

	@Test
	public void aCardIsAddedAndDeleted() {
		tap(patients.get(), "张三");
		ActivityController<HospitalEidtPatientActivity> patient = follow(patients.get(), HospitalEidtPatientActivity.class);
		// The seeded card at 市人民医院 opens with its number A10086 already in the card field.
		tap(patient.get(), "市人民医院");
		Activity card = follow(patient.get(), HospitalEditPatientCardActivity.class).get();
		assertEquals("A10086", ((EditText) card.findViewById(R.id.patient_edit_card)).getText().toString());
		Ui.waitFor(() -> Ui.shown(card).contains("市人民医院"));

		tap(patient.get(), "添加就诊卡");
		Activity add = follow(patient.get(), HospitalEditPatientCardActivity.class).get();
		// The hospital field opens a list dialog. Item 1 is picked, and the patient page later
		// shows it as 市中医院.
		add.findViewById(R.id.patient_edit_hospital).performClick();
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		text(add, R.id.patient_edit_card, "B20001");
		root(add).findViewWithTag(4).performClick();
		Ui.waitFor(add::isFinishing);
		patient.pause().resume();
		Ui.waitFor(() -> Ui.shown(patient.get()).contains("市中医院"));
		// After the resume, the new card is listed before the existing one.
		assertTrue(Ui.shown(patient.get()).contains("就诊卡\n市中医院\n市人民医院"));

		tap(patient.get(), "市中医院");
		Activity added = follow(patient.get(), HospitalEditPatientCardActivity.class).get();
		tap(added, "删除就诊卡");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(added::isFinishing);
		patient.pause().resume();
		Ui.waitFor(() -> !Ui.shown(patient.get()).contains("市中医院"));
		assertTrue(Ui.shown(patient.get()).contains("就诊卡\n市人民医院"));
	}

	/**
	 * Sets a field's text directly, without key events.
	 */
	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
