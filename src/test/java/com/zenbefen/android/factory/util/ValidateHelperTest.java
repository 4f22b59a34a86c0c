/*
 * ValidateHelper decides whether a response body is usable. A JSON body with ErrorCode counts as
 * an error and its ErrorText is shown as a toast. The code NO_LOGIN starts LoginActivity instead.
 * A false last argument keeps toasts off.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import com.zenbefen.android.factory.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValidateHelperTest {

	private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void anErrorBodyIsInvalidAndShowsItsText() {
		String error = "{\"ErrorCode\":\"E1\",\"ErrorText\":\"出错了\"}";
		assertFalse(ValidateHelper.isValidData(page, error));
		assertEquals("出错了", ShadowToast.getTextOfLatestToast());
		// getHogeValidData returns the error text for an error, and "success" for a body without
		// one.
		assertEquals("出错了", ValidateHelper.getHogeValidData(page, error, null));
		assertEquals("success", ValidateHelper.getHogeValidData(page, "[]", null));
	}

	@Test
	public void onlyAJsonAnswerIsValidData() {
		assertTrue(ValidateHelper.isValidData(page, "[]", false));
		assertFalse(ValidateHelper.isValidData(page, "", false));
		// isHogeValidData accepts a body that is not JSON, while isValidData rejects it and the
		// empty body.
		assertTrue(ValidateHelper.isHogeValidData(page, "<html>", false));
		assertFalse(ValidateHelper.isValidData(page, "<html>", false));
		// With false as last argument none of the checks above showed a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNoLoginAnswerOpensTheLoginPage() {
		// NO_LOGIN makes getHogeValidData answer "bind" and start the login page.
		assertEquals("bind", ValidateHelper.getHogeValidData(page, "{\"ErrorCode\":\"NO_LOGIN\"}", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
