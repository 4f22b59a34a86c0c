/*
 * Shows the current volume as a toast.
 */
package com.garvavia.videoplaysave;

import android.content.Context;
import android.widget.Toast;

/**
 * 手势调音量时提示当前音量
 */
public class VolumnController {

	private final Toast toast;

	public VolumnController(Context context) {
		// A single toast is created and then reused, so repeated calls update its text instead of
		// queuing new toasts.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	/** percent 为音量占最大音量的百分比 */
	public void show(int percent) {
		toast.setText("音量 " + percent + "%");
		toast.show();
	}
}
