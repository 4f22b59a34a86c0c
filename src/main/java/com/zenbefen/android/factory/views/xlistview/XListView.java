package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;

/**
 * A list that refreshes when pulled down at its top and loads more when pulled up at its end or
 * when its footer ("查看更多") is tapped. It keeps two rows ahead of the items: the refresh header
 * and a header holder (ListViewLayout.setHeaderView), so item positions start at 2.
 */
public class XListView extends ListView {

    private IXListViewListener listener;
    private TextView refreshHeader;
    private FrameLayout headerHolder;
    private TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private String refreshTime = "";
    private float downY;

    public XListView(Context context) {
        super(context);
        setUp(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(0xff999999);
        refreshHeader.setVisibility(GONE);
        // Wrapped, so hiding the text collapses it inside a row that stays in the list; the row is
        // not selectable.
        addHeaderView(wrap(refreshHeader), null, false);
        headerHolder = new FrameLayout(context);
        // The holder is row 1 after the refresh header at row 0, so list positions of items start
        // at 2.
        addHeaderView(headerHolder, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xff999999);
        footer.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        footer.setText("查看更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The headers and the footer are added here, before any adapter is set, as older ListView
        // versions require.
        addFooterView(wrap(footer), null, false);
    }

    private View wrap(View view) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /** Keeps the given space free above the first and below the last row. */
    public void init(int top, int bottom) {
        // clipToPadding false lets rows scroll through the padding instead of being cut at its
        // edge.
        setPadding(0, top, 0, bottom);
        setClipToPadding(false);
    }

    public FrameLayout getHeaderHolder() {
        return headerHolder;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Shows the footer that loads the next page. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        // null becomes "", so the header then shows no time.
        refreshTime = time == null ? "" : time;
    }

    /** Shows the refresh header as running, at the given height, without asking the listener. */
    public void showRefreshProgress(int height) {
        refreshing = true;
        refreshHeader.setText(Util.isEmpty(refreshTime) ? "正在刷新…" : "正在刷新…  最后更新：" + refreshTime);
        refreshHeader.setHeight(height);
        refreshHeader.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        refreshHeader.setVisibility(GONE);
    }

    /** Runs the listener's onLoadMore, once at a time. */
    public void startLoadMore() {
        // loadingMore is cleared only by stopLoadMore, so the listener must call it after each
        // load.
        if (loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载…");
        listener.onLoadMore();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("查看更多");
    }

    private void startRefresh() {
        // refreshing is cleared only by stopRefresh; until then a further pull is ignored.
        if (refreshing || listener == null) {
            return;
        }
        showRefreshProgress(Util.toDip(50));
        listener.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Only a move longer than 60dip counts. A pull down refreshes at the top, and a pull
            // up loads at the end; shorter moves only scroll.
            if (dy > Util.toDip(60) && pullRefreshEnable && !canScrollVertically(-1)) {
                startRefresh();
            } else if (dy < -Util.toDip(60) && pullLoadEnable && !canScrollVertically(1)) {
                startLoadMore();
            }
        }
        // The event always goes on, so the list scrolls as usual.
        return super.onTouchEvent(ev);
    }
}
