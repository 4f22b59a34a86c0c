/*
 * Layers a full-size picture under a strip of white date and title text pinned to the bottom. It
 * sets no content itself; it exposes the four views through getters so a LoadImageCallback can
 * fill them.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One slide: its picture, with a date and a title over its lower edge (the suspend view).
 */
public class SliderImageViewItem extends FrameLayout {

    private final ImageView imageView;
    private final LinearLayout suspendView;
    private final TextView suspendDate;
    private final TextView suspendTitle;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole slide while keeping the picture's proportions, trimming
        // whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        suspendView = new LinearLayout(context);
        suspendView.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        suspendView.setPadding(20, 10, 20, 10);
        suspendDate = new TextView(context);
        suspendDate.setTextColor(0xffffffff);
        suspendTitle = new TextView(context);
        suspendTitle.setTextColor(0xffffffff);
        suspendView.addView(suspendDate);
        suspendView.addView(suspendTitle);
        // Added after the picture so it draws over it; Gravity.BOTTOM pins it to the slide's lower
        // edge.
        addView(suspendView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return suspendView;
    }

    public TextView getSuspend_date() {
        return suspendDate;
    }

    public TextView getSuspend_title() {
        return suspendTitle;
    }
}
