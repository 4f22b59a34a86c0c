package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemBarTintUtil {

    /** Dark icons on the status bar, for pages whose top is light. */
    public static void StatusBarDarkMode(Activity activity) {
        // The light status bar flag exists from API 23 on; earlier versions are left as they are.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // ORed in, so the flags already set stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
