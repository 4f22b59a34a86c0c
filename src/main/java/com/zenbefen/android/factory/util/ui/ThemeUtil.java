package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * Backgrounds and pictures of the themed controls.
 */
public class ThemeUtil {

    /** A background showing pressed while the control is pressed, else normal. */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // A state set matches when all its states hold, so the empty set matches every state;
        // added first, it would hide the pressed picture.
        selector.addState(new int[]{}, normal);
        return selector;
    }

    public static void setBackground(Context context, View view, int drawableId) {
        view.setBackgroundResource(drawableId);
    }

    public static void setImageResource(Context context, ImageView view, int drawableId) {
        view.setImageResource(drawableId);
    }

    /** A rounded background of the colour, darker while pressed. */
    public static void setSolideBg(View view, int color, int radius) {
        // Each channel scaled to four fifths (integer division), alpha kept: 0xff2f8dd2 becomes
        // 0xff2570a8.
        int pressed = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        view.setBackgroundDrawable(getButtonSelector(ShapeUtil.getDrawable(radius, pressed), ShapeUtil.getDrawable(radius, color)));
    }

    /** A rounded background of the colour, the same when pressed. */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, color));
    }

    /** A rounded outline of the colour. */
    public static void setStrokeBg(View view, int color, int radius) {
        // A 1dp outline, transparent inside so whatever lies behind the view shows through.
        view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, Color.TRANSPARENT, Util.toDip(1), color));
    }
}
