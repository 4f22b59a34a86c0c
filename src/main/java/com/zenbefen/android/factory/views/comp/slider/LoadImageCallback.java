package com.zenbefen.android.factory.views.comp.slider;

/**
 * Called by SliderImageViewBase.show once per slide, pos from 0, before the pager holds any slide.
 */
public interface LoadImageCallback {

    /** Fills the slide at pos (its picture, its texts, its click). */
    void loadImage(int pos, SliderImageViewItem slideItem);
}
