package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * A recycler list page that loads its data through a RecyclerDataLoadListener.
 */
public interface RecyclerListener {
}
