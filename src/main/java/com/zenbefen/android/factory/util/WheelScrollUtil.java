package com.zenbefen.android.factory.util;

import android.app.Activity;

import com.zenbefen.android.factory.wheel.WheelView2;

/**
 * The digit wheels that show a score, one a digit: the wheel of the digit at place id (0 is the
 * leftmost) is found by id, and adding to the score rolls the wheels on to the new digits.
 */
public class WheelScrollUtil {

    /**
     * Wheels are found by tag, not by view id: the wheel at place 3 is tagged "score_wheel_3".
     */
    private static final String TAG = "score_wheel_";

    public interface ChangeListener {
        /** The score gained digits in front of the wheel addWheel (the leftmost); their wheels are to be added. */
        void onAddWheelListener(WheelView2 addWheel);
    }

    /** A wheel at place id showing the digit, visibleItems rows high. */
    public static WheelView2 initWheel(Activity activity, int id, int digit, int visibleItems) {
        WheelView2 wheel = new WheelView2(activity);
        wheel.setTag(TAG + id);
        wheel.setVisibleItems(visibleItems);
        // The item index is the digit, so items 0 to 9 are the digits.
        wheel.setCurrentItem(digit);
        return wheel;
    }

    public static WheelView2 findWheelById(Activity activity, int id) {
        // Searches the whole window: a wheel that is not attached is not found, and the result is
        // null.
        return (WheelView2) activity.getWindow().getDecorView().findViewWithTag(TAG + id);
    }

    /**
     * Adds addScore to the number that the wheels 0 to wheelNum show (wheel is the last one): each
     * rolls on to its new digit; a carry beyond the first wheel goes to the listener.
     */
    public static void addWhell(Activity activity, WheelView2 wheel, int wheelNum, int addScore, ChangeListener listener) {
        int carry = addScore;
        WheelView2 current = wheel;
        // From the last wheel to the first, stopping as soon as nothing more carries.
        for (int id = wheelNum; id >= 0 && carry > 0; id--) {
            current = id == wheelNum ? wheel : findWheelById(activity, id);
            int sum = current.getCurrentItem() + carry;
            // The wheels only roll forward. Adding 5 to a 7 gives a sum of 12 and the digit 2,
            // which is (2 - 7 + 10) % 10 = 5 rows on.
            current.scroll((sum % 10 - current.getCurrentItem() + 10) % 10, 800);
            // The whole rest carries on: adding 250 to a 9 gives 259, so that wheel stays at 9 and
            // 25 goes to the next one.
            carry = sum / 10;
        }
        // current is then the leftmost wheel, and the carry it could not take is left for the
        // wheels the listener adds.
        if (carry > 0 && listener != null) {
            listener.onAddWheelListener(current);
        }
    }
}
