/*
 * Shows short toast messages.
 */
package com.garvavia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ShowToast {

	public static void Showtoasts(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
