/*
 * Two callbacks, one asking for a refresh and one for more items.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
