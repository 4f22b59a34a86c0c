package com.zenbefen.android.factory.wheel;

import android.animation.ValueAnimator;
import android.content.Context;

/**
 * A digit wheel (0 to 9, going round) of the shown score, turned on by scroll.
 */
public class WheelView2 extends WheelView {

    public WheelView2(Context context) {
        super(context, null);
        // Cyclic, so turning past 9 gives 0.
        cyclic = true;
    }

    @Override
    protected int getItemsCount() {
        return 10;
    }

    @Override
    protected String getItemText(int index) {
        return String.valueOf(index);
    }

    /** Turns the wheel on by steps digits, seen rolling for the given time. */
    public void scroll(int steps, int millis) {
        // The item changes at once. The offset then starts steps rows back and runs to 0, so the
        // digits seem to roll into place; 3 steps on 36dip rows start at -108dip.
        setCurrentItem(currentItem + steps);
        ValueAnimator roll = ValueAnimator.ofFloat(-steps * itemHeight, 0);
        roll.setDuration(millis);
        roll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        roll.start();
    }
}
