package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of an adapter's texts (the channel pickers), which tells its changing listeners when it
 * turns to another item.
 */
public class WheelView3 extends WheelView {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private ArrayWheelAdapter<?> adapter;

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's items; the current item stays until setCurrentItem. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected int getItemsCount() {
        // Without an adapter the wheel has no items, so it draws none and setCurrentItem ignores
        // every index.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String getItemText(int index) {
        return adapter.getItemText(index);
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            // Listeners hear in the order they were added, once per item passed, so a drag across
            // three rows makes three calls.
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
