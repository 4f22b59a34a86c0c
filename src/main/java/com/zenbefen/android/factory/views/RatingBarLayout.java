package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Five stars in a row, the first curNum of them lit (a score of 3.6 lights four). With a listener
 * the stars take taps: the tapped star (position 1 to 5) and those before it light up.
 */
public class RatingBarLayout extends LinearLayout {

    public interface OnStarClickListener {
        void click(View v, int position);
    }

    private final ImageView[] stars = new ImageView[5];
    private OnStarClickListener listener;

    public RatingBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < stars.length; i++) {
            // Positions run from 1 to 5, not from 0.
            final int position = i + 1;
            stars[i] = new ImageView(context);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the stars ignore taps and keep their score.
                    if (listener != null) {
                        // The stars are lit before the listener hears, so it sees the new score.
                        setCurNum(position);
                        listener.click(v, position);
                    }
                }
            });
            addView(stars[i]);
        }
        setStarsLayoutParams(Util.toDip(14), Util.toDip(2));
        // All stars are off until a score is set.
        setCurNum(0);
    }

    /** Each star's size and the space after it, in pixels. */
    public void setStarsLayoutParams(int size, int margin) {
        for (ImageView star : stars) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = margin;
            star.setLayoutParams(lp);
        }
    }

    public void setCurNum(float num) {
        for (int i = 0; i < stars.length; i++) {
            // Math.round: 2.5 lights three, 2.4 two; 5 or more lights all five, and any negative
            // none.
            stars[i].setImageResource(i < Math.round(num) ? R.drawable.groupbuy_star_on : R.drawable.groupbuy_star_off);
        }
    }

    public void setmOnStarClickListener(OnStarClickListener listener) {
        this.listener = listener;
    }
}
