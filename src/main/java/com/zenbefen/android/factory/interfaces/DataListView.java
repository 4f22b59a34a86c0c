package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;

/**
 * A list page that loads its data through a DataLoadListener, page by page.
 */
public interface DataListView {

    DataListAdapter getAdapter();

    View getHeaderView();

    /** The tab the list shows (TabData "NO" when the pager has no column bar). */
    TabData getTab();

    /** Whether the list shows only cached data, without asking the network. */
    boolean isLocal();

    void setPullLoadEnable(boolean enable);

    void setRefreshTime(String time);

    /**
     * Stamps the refresh header with the time of the latest load.
     */
    void updateRefreshTime();

    void setSelection(int position);

    /** Shows the list's data; with finish set the refresh and load-more end (the network answered). */
    void showData(boolean finish);

    /**
     * Ends the refresh and load-more, marking the load as failed.
     */
    void showFailure();

    /** Shows the refresh header as running, e.g. over cached rows while the network is asked. */
    void showRefreshProgress(int height);
}
