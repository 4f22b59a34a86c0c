package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The login gate. goLogin opens the login page (LoginActivity); once the user has logged in, the
 * token and the user's data are kept in Variable and the settings, the waiting listener is called
 * and the pages registered here get EventBean(sign, LOGIN_SUCCESS, token).
 */
public class LoginUtil {

    public static final String LOGIN_SUCCESS = "login_success";

    /** The listener of the login page that is open. */
    private static ILoginListener listener;

    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    /**
     * Every call makes a new instance. The only shared state is the static listener, so any
     * instance can finish a login begun by another.
     */
    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void register(Object page) {
        EventUtil.getInstance().register(page);
    }

    public void unregister(Object page) {
        EventUtil.getInstance().unregister(page);
    }

    /** Opens the login page; the listener (may be null) is called after a login. */
    public void goLogin(String sign, ILoginListener listener) {
        // This replaces a listener still waiting from an earlier goLogin, which then is never
        // called.
        LoginUtil.listener = listener;
        Intent intent = new Intent(context, LoginActivity.class).putExtra("sign", sign);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the module's page, after a login when nobody is logged in. */
    public static void goLoginGo2(Context context, final String sign, final String page, final Bundle extras) {
        // An empty token means nobody is logged in; restore() writes "" for that.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goTo(context, Go2Util.join(sign, page, null), "", "", extras);
            return;
        }
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                // Uses the login page's context passed in, not the one given to goLoginGo2.
                Go2Util.goTo(context, Go2Util.join(sign, page, null), "", "", extras);
            }
        });
    }

    /** Keeps the logged-in user and tells the waiting listener and the registered pages. */
    void loginSuccess(Activity page, String sign, String token, String name, String avatar, String mobile) {
        // Variable is set before the listener runs, so code it starts already sees the new token.
        Variable.SETTING_USER_TOKEN = token;
        Variable.SETTING_USER_NAME = name;
        Variable.SETTING_USER_AVATAR = avatar;
        Variable.SETTING_USER_MOBILE = mobile;
        SharedPreferenceService settings = new SharedPreferenceService(context);
        settings.put("user_token", token);
        settings.put("user_name", name);
        settings.put("user_avatar", avatar);
        settings.put("user_mobile", mobile);
        // The listener is cleared before it is called. It runs only once, and a goLogin made
        // inside it keeps its own new listener.
        ILoginListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onLoginSuccess(page);
        }
        // The registered pages hear of the login after the waiting listener has run.
        EventUtil.getInstance().post(sign, LOGIN_SUCCESS, token);
    }

    /** Reads the kept login back into Variable (empty when nobody is logged in). */
    public void restore() {
        SharedPreferenceService settings = new SharedPreferenceService(context);
        Variable.SETTING_USER_TOKEN = settings.get("user_token", "");
        Variable.SETTING_USER_NAME = settings.get("user_name", "");
        Variable.SETTING_USER_AVATAR = settings.get("user_avatar", "");
        Variable.SETTING_USER_MOBILE = settings.get("user_mobile", "");
    }
}
