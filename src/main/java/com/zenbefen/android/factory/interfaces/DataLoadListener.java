package com.zenbefen.android.factory.interfaces;

/**
 * The implementation answers through the listView it is given, with showData or showFailure.
 */
public interface DataLoadListener {

    /** Loads the first page (isRefresh) or the page after the items shown. */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
