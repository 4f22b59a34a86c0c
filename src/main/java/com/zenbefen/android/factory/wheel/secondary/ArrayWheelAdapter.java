package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;

/**
 * The items of a WheelView3: the texts of an array.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // The array is held as given, so a change to it shows at the next draw.
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        // A null element shows as "null"; index must lie within the array.
        return String.valueOf(items[index]);
    }
}
