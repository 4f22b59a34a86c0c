/*
 * Extends ListView with pull-to-refresh through a header row and load-more through a footer row;
 * both are plain TextViews shown or hidden by changing their layout height. onTouchEvent drags the
 * header while the list sits at its top. On release it either fires onRefresh and holds the header
 * open, or collapses the header. A long upward swipe at the bottom, or a tap on the footer, goes
 * through startLoadMore. The refreshing and loading flags block repeat callbacks until the caller
 * clears them with stopRefresh or stopLoadMore.
 */
package com.garvavia.core.opensorce.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的 ListView。第一行是下拉时露出的表头，所以点击的位置要减 1；
 * 表尾点一下（或在底部上拉）加载更多。刷新、加载完后调用 stopRefresh、stopLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	/** 下拉超过这个高度松手就刷新 */
	private final int trigger;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "刚刚";
	private float lastY;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; at density 2.0 this is 120 px. It is used both as the release threshold
		// and as the open height of the header and footer.
		trigger = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Height 0 keeps the header hidden until a drag grows it.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, but it still takes list position 0.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// The tap goes through startLoadMore, so it does nothing while loading is disabled or
		// already running.
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setText(enable ? "点击加载更多" : "");
		// When enabled, the footer opens to trigger height; otherwise it collapses to 0.
		footer.getLayoutParams().height = enable ? trigger : 0;
		footer.requestLayout();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		// Without this call the header stays at trigger height, and the refreshing flag keeps
		// further pulls from being handled.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		// The text is reset only while loading is enabled, so a disabled footer stays blank.
		if (pullLoad) {
			footer.setText("点击加载更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// lastY follows each move to give per-event deltas, while downY keeps the press point
			// for the upward-swipe test on release.
			lastY = downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// The drag applies only with the top row showing and either the header already open or
			// the finger moving down, so moving up shrinks an open header rather than scrolling.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The header grows by half the finger travel: 40 px down adds 20 px.
				// setHeaderHeight stops it from going below 0.
				setHeaderHeight(height + (int) (dy / 2));
				header.setText((header.getLayoutParams().height > trigger ? "松开刷新" : "下拉刷新")
						+ "\n最后更新：" + refreshTime);
				// Pinning the list to its top and consuming the event keeps the list from
				// scrolling while the header is dragged.
				setSelection(0);
				return true;
			}
			break;
		// Covers release, cancel and every other action.
		default:
			if (!refreshing && header.getLayoutParams().height > 0) {
				// At density 2.0, a header at 130 px passes the 120 px trigger, starts a refresh
				// and snaps back to 120 px; a header at 100 px collapses.
				if (header.getLayoutParams().height > trigger) {
					refreshing = true;
					header.setText("正在刷新...");
					setHeaderHeight(trigger);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getRawY() > trigger
					&& getLastVisiblePosition() == getCount() - 1) {
				// Reached on release with the header closed, the finger more than trigger above
				// where it pressed, and the last row, the footer (counted by getCount), in view.
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped to 0.
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
	}

	private void startLoadMore() {
		// Runs only when loading is enabled, no load is running and a listener is set; otherwise
		// the call is ignored.
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}
}
