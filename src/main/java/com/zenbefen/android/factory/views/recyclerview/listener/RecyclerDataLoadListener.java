package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * The layout passes itself, so one listener can serve several lists.
 */
public interface RecyclerDataLoadListener {

    /** Loads the first page (isRefresh) or the page after the items shown. */
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
