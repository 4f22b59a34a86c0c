package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click at a time: a click within half a second of the last
 * one taken is dropped.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private long last;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // last is 0 before any click, so the first click is taken. With clicks at 1000, 1400 and
        // 1500 ms, the click at 1400 is dropped and the one at 1500 is taken.
        if (last == 0 || now - last >= 500) {
            last = now;
            onClickEffective(v);
        }
    }
}
