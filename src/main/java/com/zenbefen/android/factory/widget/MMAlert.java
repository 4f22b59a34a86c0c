package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The app's dialogs: a confirmation (optionally with a text field), a list to pick from, and a
 * plain OK / cancel question.
 */
public class MMAlert {

    public interface OnAlertSelectId {
        /** The index of the item picked; the cancel entry is the index after the items. */
        void onClick(int whichButton);
    }

    public interface OnDialogClick {
        void onOkListener(String inputText);

        /** Called before onOkListener with the text field (null without one). */
        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /** A question with OK and cancel; with an input hint it holds a text field, whose text OK hands on. */
    public static AlertDialog showAlert(Context context, String inputHint, String message, String title, String okText,
                                        String cancelText, final OnDialogClick listener, boolean cancelable) {
        // A null hint means no text field: onClickPreListener and onCancelListener then get null,
        // and OK hands on "".
        final EditText input = inputHint == null ? null : new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (input != null) {
            input.setHint(inputHint);
            builder.setView(input);
        }
        // A null label falls back to 确定, and one below to 取消.
        builder.setPositiveButton(okText == null ? "确定" : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // listener is called without a null check, so it must be given.
                listener.onClickPreListener(input);
                listener.onOkListener(input == null ? "" : input.getText().toString());
            }
        });
        builder.setNegativeButton(cancelText == null ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelListener(input);
            }
        });
        return builder.show();
    }

    /** A list of items to pick one from, with a cancel entry at the end. */
    public static AlertDialog showAlert(Context context, String title, final String[] items, String cancelText,
                                        final OnAlertSelectId listener) {
        // One entry longer than items, with cancel last: with 3 items, cancel is index 3.
        String[] entries = new String[items.length + 1];
        System.arraycopy(items, 0, entries, 0, items.length);
        entries[items.length] = cancelText == null ? "取消" : cancelText;
        return new AlertDialog.Builder(context).setTitle(title).setItems(entries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(which);
            }
        }).show();
    }

    public static AlertDialog showDefaultAlert(Context context, String[] items, OnAlertSelectId listener) {
        // No title and the default cancel text.
        return showAlert(context, null, items, null, listener);
    }

    public static AlertDialog showAlert(Context context, String message, String title, DialogInterface.OnClickListener ok,
                                        DialogInterface.OnClickListener cancel) {
        // Either listener may be null; the dialog closes on a tap regardless.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
    }
}
