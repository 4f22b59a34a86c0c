package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling (marquee) even when it has no focus.
 */
public class MarqueeForeverTextView extends TextView {

    /**
     * Marquee text must be on a single line, and the repeat limit -1 means it repeats without end.
     */
    public MarqueeForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs a marquee only while it counts as focused, so reporting focus keeps the text
     * scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
