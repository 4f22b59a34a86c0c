package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short messages. The last argument tells the kind of message (0, 100 error, 101
 * failure, 102 success); every kind is shown as a short toast.
 */
public class CustomToast {

    public static void showToast(Context context, String text, int type) {
        // null or empty text shows nothing. The type never changes how a message is shown.
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            // An unknown id makes getString throw Resources.NotFoundException.
            showToast(context, context.getString(resId), type);
        }
    }
}
