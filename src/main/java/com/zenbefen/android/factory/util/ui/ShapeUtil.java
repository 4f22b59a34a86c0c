/*
 * Builds rounded-rectangle GradientDrawable backgrounds with a fill colour. The four-argument form
 * reuses the two-argument one and then adds a stroke of the given width and colour.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle drawables.
 */
public class ShapeUtil {

    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
