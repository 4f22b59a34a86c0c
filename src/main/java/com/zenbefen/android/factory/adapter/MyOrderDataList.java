/*
 * A pager view that serves as a BaseDataList for group-buy orders, with one ListViewLayout per
 * TabData set through setTabs. show keeps the pages already in views by index and builds only the
 * missing ones, each with an OrderAdapter, the shared DataLoadListener and an empty text, then
 * hands them to setViews and the column bar. Selecting a page, from the pager or through the bar's
 * listener, calls that page's firstLoad. setTabs and setDataLoadListener must come before show,
 * since only pages built there get the listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.GroupBuyOrderResBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * The group-buy order lists: a page a tab (its TabData holds the OrderTagBean) under the column bar,
 * each page loading its first page when it is first shown. A row opens its order, on the second
 * detail page for goods that are sent (which_order "1").
 */
public class MyOrderDataList extends SimplePagerView implements BaseDataList {

    private final String sign;
    /**
     * Starts empty, so show builds no pages until setTabs has been called.
     */
    private ArrayList<TabData> tabs = new ArrayList<TabData>();
    /**
     * Reaches only pages built after it is set.
     */
    private DataLoadListener dataLoadListener;

    public MyOrderDataList(Context context, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionBar, Handler handler) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        // isShowColumn and listTopMargin are inherited fields; with the column bar shown, lists
        // are pushed down 35dp to clear it.
        this.isShowColumn = isShowColumn;
        sign = module_data.get("uniqueid");
        listTopMargin = isShowColumn ? Util.toDip(35) : 0;
        enableTabBar(isShowColumn);
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public void setListAdapterType(int type) {
    }

    /** Builds a list page a tab; pages already built keep their rows. */
    @Override
    public void show(boolean isLocal) {
        ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout lv;
            // Pages beyond the current count are built new; example: going from 3 to 5 tabs keeps
            // pages 0–2 and builds 3 and 4, while shrinking drops the extra pages.
            if (views != null && i < views.size()) {
                lv = (ListViewLayout) views.get(i);
            } else {
                lv = new ListViewLayout(mContext, null, listTopMargin, 0);
                lv.setListLoadCall(dataLoadListener);
                lv.setAdapter(new OrderAdapter());
                lv.setEmptyText("暂无订单");
                lv.setPullLoadEnable(false);
            }
            // Index, local flag and tab data are set on each call, so a kept page follows the tab
            // now at its position.
            lv.setIndex(i);
            lv.setLocal(isLocal);
            lv.setTabData(tabs.get(i));
            pages.add(lv);
        }
        setViews(pages);
        // The bar gets the same tab list, so a bar position equals a page index.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // Bar taps go through onPageSelected so they trigger the first load as well.
                onPageSelected(position);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ((ListViewLayout) views.get(position)).firstLoad();
    }

    public DataListView getSubView(int position) {
        return (DataListView) views.get(position);
    }

    @Override
    public boolean isNonLeftView() {
        // True while the bar is on its first tab.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        // Null before show has set any pages.
        return views == null ? null : views.get(getViewPager().getCurrentItem());
    }

    @Override
    public int getPosition() {
        return getViewPager().getCurrentItem();
    }

    @Override
    public void reinit() {
    }

    @Override
    public void destory() {
    }

    /** An order a row: its goods, number, count, money and state. */
    private class OrderAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GroupBuyOrderResBean bean = (GroupBuyOrderResBean) items.get(position);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
            // Four lines: title, order number, count with total, and status; their index picks
            // size and color below.
            String[] lines = {bean.getTitle(), "订单号：" + bean.getOrder_number(),
                    "数量：" + bean.getGoods_num() + "    合计：¥ " + bean.getReal_money(), bean.getStatus_show()};
            for (int i = 0; i < lines.length; i++) {
                TextView line = Util.getNewTextView(mContext);
                line.setText(lines[i]);
                // Index 0, the title, is 16sp; the other lines are 13sp.
                line.setTextSize(i == 0 ? 16 : 13);
                // Index 3, the status, gets the accent color, the title dark text and the rest
                // gray.
                line.setTextColor(i == 3 ? 0xffff7200 : i == 0 ? 0xff333333 : 0xff999999);
                row.addView(line);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: which_order "1" opens detail type "2"; any other value, null
                    // included, opens type "1".
                    GroupBuyApi.goOrderDetail(mContext, sign, "1".equals(bean.getWhich_order()) ? "2" : "1", bean.getOrder_number());
                }
            });
            return row;
        }
    }
}
