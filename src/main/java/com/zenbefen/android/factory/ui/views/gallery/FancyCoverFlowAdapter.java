package com.zenbefen.android.factory.ui.views.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter of a FancyCoverFlow: getCoverFlowItem makes (or refills the reused) view of an item.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int i, View reuseableView, ViewGroup viewGroup) {
        // reuseableView is null when there is no old view to refill; then getCoverFlowItem must
        // make a new one.
        return getCoverFlowItem(i, reuseableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup);
}
