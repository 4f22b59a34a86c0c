package com.zenbefen.android.factory.interfaces;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A pager of list pages, one per tab, under a column bar.
 */
public interface BaseDataList {

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setDataLoadListener(DataLoadListener dataLoadListener);

    View getView();

    /**
     * One page per tab; set the tabs before show(), which builds the pages.
     */
    void setTabs(ArrayList<TabData> tabs);

    void setShowHeader(boolean isShowHeader);

    void setListAdapterType(int type);

    /** Builds the pages of the tabs; isLocal pages show only cached data. */
    void show(boolean isLocal);

    boolean isNonLeftView();

    View getCurrentListViewLayout();

    int getPosition();

    void reinit();

    void destory();

    void enableTabBar(boolean enable);

    CompColumnBarBase getCompColumnBarBase();

    /**
     * The pager behind the column bar, for callers that move between pages.
     */
    ViewPager getViewPager();
}
