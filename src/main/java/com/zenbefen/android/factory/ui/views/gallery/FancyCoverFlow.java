package com.zenbefen.android.factory.ui.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A cover flow: the items side by side, the selected one in the middle; a fling or a tap on a
 * side item brings it to the middle and selects it.
 */
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing 0 makes neighbouring items touch.
        setSpacing(0);
    }

    /**
     * Gallery children take Gallery.LayoutParams, and this subclass is one of them.
     */
    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
