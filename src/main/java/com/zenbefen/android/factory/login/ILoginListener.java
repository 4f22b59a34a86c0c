package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Called at most once for each goLogin, because LoginUtil clears the listener first.
 */
public interface ILoginListener {

    /** Called once the user has logged in, with the login page as context. */
    void onLoginSuccess(Context context);
}
