/*
 * Passes the platform's horizontal style attribute as the default style, so layouts get a flat bar
 * without naming a style themselves.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0 to 100).
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // A value given to setProgress now reads directly as a percent.
        setMax(100);
    }
}
