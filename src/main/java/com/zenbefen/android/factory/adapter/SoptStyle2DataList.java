/*
 * Builds a tabbed pager with one SpotStyle2ListViewLayout per tab and triggers the load of the
 * first page. Callers set the tabs with setTabs, and optionally the request and content views with
 * setView, before calling show. show shows the tab bar only for more than one tab, reuses existing
 * page views by index and creates the missing ones. It then passes the list to setViews and the
 * column bar and schedules getData(0). Several interface methods are empty or return constants.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.SpotStyle2ListViewLayout;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SoptStyle2DataList extends SimplePagerView implements BaseDataList {
    private ArrayList<TabData> tabs;
    private View requestView;
    private View contentView;
    private String sign;
    private int listTopMargin;

    private FinalDb fdb;

    public SoptStyle2DataList(Context mContext, String sign, Map<String, String> module_data, HogeActionBar actionBar, FinalDb fdb) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = mContext;
        this.module_data = module_data;
        this.sign = sign;
        this.fdb = fdb;
    }

    public SoptStyle2DataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public boolean isNonLeftView() {
        return false;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setListAdapterType(int type) {
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        // tabs must be set before show runs. With more than one tab, lists get a Util.toDip(45)
        // top margin. With one tab, listTopMargin keeps its earlier value, which is 0 unless a
        // previous show set it.
        if (tabs.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabDivider.setVisibility(View.VISIBLE);
            listTopMargin = Util.toDip(45);
        } else {
            tabLayout.setVisibility(View.GONE);
            tabDivider.setVisibility(View.GONE);
        }

        if (null == views) {
            views = new ArrayList<>();
        }

        List<View> newViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            SpotStyle2ListViewLayout listView = null;
            // Pages from an earlier show are reused by position, so a repeated call creates pages
            // only for added tabs. If there are fewer tabs now, the extra old pages are left out
            // of newViews.
            if (i >= views.size()) {
                listView = new SpotStyle2ListViewLayout(getContext(), sign, fdb, tabs.get(i).getTag().toString(), listTopMargin);
                // Only a newly created first page receives requestView and contentView, so setView
                // has to come before the first show.
                if (i == 0) {
                    listView.setView(requestView, contentView);
                }
            } else {
                listView = (SpotStyle2ListViewLayout) views.get(i);
            }
            // The index, local flag and tab data are reapplied to reused pages too, so a later
            // show with a different isLocal updates every page.
            listView.getListView().setIndex(i);
            listView.getListView().setLocal(isLocal);
            listView.getListView().setTabData(tabs.get(i));

            newViews.add(listView);

        }

        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
	    mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });

        // Only page 0 is loaded here.
        getData(0);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    public void setView(View requestView, View contentView) {
        this.requestView = requestView;
        this.contentView = contentView;
    }


    /**
     * Runs firstLoad on the page at position after a 10 ms delay through the inherited handler.
     * The bounds check happens when the runnable fires, so a position beyond the pages present at
     * that moment is ignored.
     */
    public void getData(final int position) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position < views.size()) {
                    ((SpotStyle2ListViewLayout) views.get(position)).getListView().firstLoad();
                }
            }
        }, 10);


    }

}
