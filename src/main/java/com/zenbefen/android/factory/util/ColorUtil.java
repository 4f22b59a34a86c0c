package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /** The colour of a "#rrggbb" or "#aarrggbb" text. */
    public static int getColor(String color) {
        // Text that does not parse throws IllegalArgumentException; no default applies here.
        return Color.parseColor(color);
    }
}
