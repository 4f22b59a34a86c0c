package com.zenbefen.android.factory.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * What a server answer is worth. The api answers an error with a JSON object holding "ErrorCode"
 * and "ErrorText"; the code NO_LOGIN means the request needs a logged-in user.
 */
public class ValidateHelper {

    public static final String NO_LOGIN = "NO_LOGIN";

    public interface IValidateListener {
        void doNextAction();
    }

    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    /** A non-empty answer that is no error; an error's text is shown when showMessage is set. */
    public static boolean isHogeValidData(Context context, String json, boolean showMessage) {
        // Null, blank or "null" is invalid, and no message is shown for it.
        if (Util.isEmpty(json)) {
            return false;
        }
        // A substring test: the word ErrorCode anywhere in the answer, even inside a value, counts
        // as an error.
        if (json.contains("ErrorCode")) {
            if (showMessage) {
                CustomToast.showToast(context, errorText(json), 100);
            }
            return false;
        }
        return true;
    }

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    /** A valid answer (isHogeValidData) that is a JSON array or object. */
    public static boolean isValidData(Context context, String json, boolean showMessage) {
        if (!isHogeValidData(context, json, showMessage)) {
            return false;
        }
        try {
            // The parse only rejects broken JSON. A bare number or string parses, but the bracket
            // test refuses it.
            JSON.parse(json);
            return json.trim().startsWith("[") || json.trim().startsWith("{");
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * "success" for a valid answer; "bind" when it asks for a login, which is then opened and,
     * once done, runs the listener; else the error's text.
     */
    public static String getHogeValidData(Context context, String json, final IValidateListener listener) {
        // Nothing is shown here; the caller gets the text instead.
        if (isHogeValidData(context, json, false)) {
            return "success";
        }
        // A substring test like the ErrorCode one; null answers skip it and give "".
        if (json != null && json.contains(NO_LOGIN)) {
            // The listener runs only after a login succeeds, and it must then be set.
            LoginUtil.getInstance(context).goLogin(null, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    listener.doNextAction();
                }
            });
            return "bind";
        }
        return errorText(json);
    }

    /** Tells that a request failed: no network, or the server could not be reached. */
    public static void showFailureError(Context context, String message) {
        // With a network the connection is blamed, and without one the missing network is named.
        CustomToast.showToast(context, Util.isConnected() ? R.string.error_connection : R.string.no_connection, 100);
    }

    private static String errorText(String json) {
        try {
            // Text that is no JSON object, or has no ErrorText, gives "".
            JSONObject error = JSON.parseObject(json);
            return error.getString("ErrorText") == null ? "" : error.getString("ErrorText");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
