/*
 * Stacks three layers in one RelativeLayout: the XListView filling it, a centred empty pane, and
 * the inflated request and failure panes, which are added last so they draw on top. Pull gestures,
 * a tap on the failure pane and firstLoad all go through load. load hands this view and a refresh
 * flag to the DataLoadListener. The listener reports back through showData or showFailure. Those
 * stop the list's spinners and pick the visible pane from whether the adapter is empty.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A paged list page: an XListView with its loading pane, its "tap to retry" pane and the text
 * (and picture) shown when the list is empty. The listener loads the first page on firstLoad, a
 * pull-down or a retry, and the next page on a pull-up or a tap on the footer.
 */
public class ListViewLayout extends RelativeLayout implements DataListView {

    private XListView listView;
    private View mRequestLayout;
    private View mFailureLayout;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private View headerView;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;
    private TabData tab;
    private int index;
    /**
     * Only stored and reported through isLocal to whoever loads the data; nothing in this view
     * acts on it.
     */
    private boolean local;
    /**
     * Guards firstLoad so it asks for the first page once. Pull-down refresh and the retry tap
     * bypass it.
     */
    private boolean isLoad;

    public ListViewLayout(Context context, AttributeSet attrs) {
        // Delegates with no space kept above or below the list.
        this(context, attrs, 0, 0);
    }

    /** As the four-argument form; pullRefresh turns pulling down to refresh on or off, and the list takes the module's attrs/listBackground. */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom, boolean pullRefresh, Map<String, String> module_data) {
        // The base constructor runs first because setPullRefreshEnable needs listView to exist
        // already.
        this(context, attrs, top, bottom);
        setPullRefreshEnable(pullRefresh);
        // Falls back to white when the module data has no attrs/listBackground entry.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
    }

    /** top and bottom: the space kept free above and below the list (bars over it). */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs);
        listView = new XListView(context);
        listView.init(top, bottom);
        // A pull-down maps to a first-page load and a pull-up to the next page, both through load.
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                load(true);
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Stays hidden until showData(true) finds the adapter missing or empty.
        emptyLayout.setVisibility(GONE);
        emptyImage = new ImageView(context);
        emptyImage.setImageResource(R.drawable.submit_icon_null_2x);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setText(R.string.no_data);
        emptyText.setTextColor(0xff999999);
        emptyText.setPadding(0, Util.toDip(10), 0, 0);
        emptyLayout.addView(emptyText);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(emptyLayout, lp);

        // With attachToRoot true, the inflated panes become children of this view after the list
        // and empty pane. That is why the findViewById calls below can find them here.
        LayoutInflater.from(context).inflate(R.layout.request_failure_layout, this, true);
        mRequestLayout = findViewById(R.id.request_layout);
        mFailureLayout = findViewById(R.id.loading_failure_layout);
        // Only the request pane is hidden here; the failure pane starts with whatever visibility
        // the layout resource gives it.
        mRequestLayout.setVisibility(GONE);
        // Retry swaps the failure pane for the loading pane and asks for the first page again.
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFailureLayout.setVisibility(GONE);
                mRequestLayout.setVisibility(VISIBLE);
                load(true);
            }
        });
    }

    /**
     * Does nothing while no listener is set, so a pull or firstLoad before setListLoadCall
     * requests nothing. isRefresh true asks for the first page, false for the next one.
     */
    private void load(boolean isRefresh) {
        if (loadListener != null) {
            loadListener.onLoadMore(this, isRefresh);
        }
    }

    /** Loads the first page, once (until setisLoad(false)). */
    public void firstLoad() {
        if (isLoad) {
            return;
        }
        // isLoad is set even when no listener is attached yet. So setListLoadCall must come before
        // firstLoad, or the first page is never requested until setisLoad(false) clears the flag.
        isLoad = true;
        // The full-page loading pane appears only when nothing is listed yet; items already
        // present stay visible during the reload.
        if (adapter == null || adapter.isEmpty()) {
            mRequestLayout.setVisibility(VISIBLE);
        }
        load(true);
    }

    /**
     * Passing false lets the next firstLoad request the first page again.
     */
    public void setisLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        // Kept here as well because showData and showFailure test this adapter's isEmpty to choose
        // the empty or failure pane.
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public XListView getListView() {
        return listView;
    }

    public View getView() {
        return this;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public View getmFailureLayout() {
        return mFailureLayout;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // Emptying the holder first means the list keeps at most one header view, the latest one
        // passed in.
        listView.getHeaderHolder().removeAllViews();
        listView.getHeaderHolder().addView(view);
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    public void setEmptyHeadImage(int drawableId) {
        // Has the same effect as setEmptyImage: both replace the empty pane's picture.
        emptyImage.setImageResource(drawableId);
    }

    public void setEmptyImage(int drawableId) {
        emptyImage.setImageResource(drawableId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        // The string goes through Color.parseColor, so it must look like "#999999". An unparsable
        // string throws IllegalArgumentException.
        emptyText.setTextColor(Color.parseColor(color));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    public void setTabData(TabData tab) {
        this.tab = tab;
    }

    @Override
    public TabData getTab() {
        return tab;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Stamps the current time as month-day and 24-hour hour:minute, using the default locale.
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
    }

    @Override
    public void setSelection(int position) {
        listView.setSelection(position);
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    @Override
    public void showData(boolean finish) {
        // Any data arriving hides both the loading and the failure pane and makes sure the list is
        // shown.
        mRequestLayout.setVisibility(GONE);
        mFailureLayout.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        // finish true ends the load: both spinners stop and the empty pane reflects the adapter.
        // With false the spinners keep running and only the empty pane is hidden.
        if (finish) {
            listView.stopRefresh();
            listView.stopLoadMore();
            emptyLayout.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
        } else {
            emptyLayout.setVisibility(GONE);
        }
    }

    /** Ends the loading; an empty list shows the "tap to retry" pane. */
    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        // When items are already listed, a failed load leaves them showing with no pane over them.
        mFailureLayout.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
    }
}
