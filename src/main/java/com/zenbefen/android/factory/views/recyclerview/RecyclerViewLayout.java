/*
 * Wraps a RecyclerView in a vertical column with a "查看更多" text under it, and lays an empty text
 * and an inflated request pane over that column. The one `loading` flag gates three triggers that
 * call the listener's onLoadMore. A scroll that reaches the bottom and a tap on the more text pass
 * isRefresh false, and only while pull-load is enabled. A downward drag of more than
 * Util.toDip(60), released while the list is at its top, passes isRefresh true. The host must call
 * showData after each load, because until it does no further load starts.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A paged list on a RecyclerView, with a loading pane and an empty text. Pulling it down at its
 * top reloads the first page; scrolling to its end, or tapping "查看更多" below it, loads the next.
 */
public class RecyclerViewLayout extends RelativeLayout implements RecyclerListener {

    private final RecyclerView recyclerView;
    private final TextView moreView;
    private final TextView emptyView;
    private final View requestLayout;
    private RecyclerDataLoadListener listener;
    private boolean pullLoadEnable;
    private boolean loading;
    private float downY;

    public RecyclerViewLayout(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 gives the list all the height the more text leaves, so the more
        // text stays below the list instead of being pushed out by it.
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        moreView = new TextView(context);
        moreView.setText("查看更多");
        moreView.setGravity(Gravity.CENTER);
        moreView.setTextColor(0xff999999);
        moreView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        moreView.setVisibility(GONE);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        column.addView(moreView);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText(R.string.no_data);
        emptyView.setTextColor(0xff999999);
        emptyView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(emptyView, lp);
        // Inflated with attachToRoot true, the pane's root becomes the last child of this layout,
        // so it is drawn above both the column and the empty text.
        LayoutInflater.from(context).inflate(R.layout.request_failure_layout, this, true);
        requestLayout = findViewById(R.id.request_layout);
        requestLayout.setVisibility(GONE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 is a scroll towards the end, and canScrollVertically(1) being false means
                // the end is reached; repeated scroll callbacks at the bottom are absorbed by
                // loadMore's loading flag.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        moreView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void showLoading() {
        requestLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showEmpty() {
        requestLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    /** Ends the loading; once a load has answered (loaded) and rows are shown, the empty text goes. */
    public void showData(boolean loaded) {
        // Clearing the flag here is what lets the next load start; if this is never called after
        // onLoadMore, every later load, refresh included, is blocked.
        loading = false;
        requestLayout.setVisibility(GONE);
        // The empty text is only ever hidden here, never shown, so a load that brings no rows
        // leaves it as showEmpty last set it.
        if (loaded && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            emptyView.setVisibility(GONE);
        }
    }

    private void loadMore() {
        // The flag is set before calling out, so a listener that answers synchronously through
        // showData clears it again before this returns.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            listener.onLoadMore(this, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The press position is stored so the release can measure how far the finger
            // travelled.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > Util.toDip(60)
                && !recyclerView.canScrollVertically(-1) && !loading && listener != null) {
            // For example, a release 70 dip below the press, while the list cannot scroll further
            // up, passes the Util.toDip(60) threshold and starts a refresh; pullLoadEnable is not
            // checked on this path.
            loading = true;
            listener.onLoadMore(this, true);
        }
        // The event always goes on to the children, so the drag still scrolls the list; this
        // method only watches it.
        return super.dispatchTouchEvent(ev);
    }
}
