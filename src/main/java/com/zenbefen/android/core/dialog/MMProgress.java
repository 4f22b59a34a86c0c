/*
 * Shows waiting dialogs through the platform's ProgressDialog.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The waiting dialogs shown while a request runs.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // The dialog has no title, an indeterminate spinner and no cancel listener.
        return showProgressDlg(context, null, message, true, cancelable, null);
    }

    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // ProgressDialog.show creates the dialog and displays it right away; the caller keeps the
        // returned dialog in order to dismiss it.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
