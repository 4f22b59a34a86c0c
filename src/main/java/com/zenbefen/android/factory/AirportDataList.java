/*
 * Builds a paged set of airport flight lists, one ListViewLayout page per tab, inside a
 * SimplePagerView and exposes it through BaseDataList. The constructor sets the tab bar's top
 * margin and the list's top margin. show() then creates or reuses one page per tab, gives each new
 * page the load listener and an adapter chosen by the type string, and hands the pages and tabs to
 * the column bar. Selecting a page starts that page's first load half a second later. When the
 * column bar is shown, show() reads the tabs given to setTabs, so setTabs and setDataLoadListener
 * belong before show().
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.AirportListAdapter;
import com.zenbefen.android.factory.adapter.AirportQuickListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modtransportstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class AirportDataList extends SimplePagerView implements BaseDataList {
	private List<TabData> tabs;
	private String type;
	private DataLoadListener dataLoadListener;

	public AirportDataList(Context context, boolean isShowColumn, String type, Map<String, String> moduleData) {
		super(context, R.layout.default_tag_pager_layout, moduleData, null);
		this.type = type;
		this.isShowColumn = isShowColumn;
		// The tab bar sits 45dp down. With the column bar shown, the lists go a further 35dp
		// lower, 80dp in all, so they start below it.
		listTopMargin = Util.toDip(45);
		RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		lpTab.topMargin = listTopMargin;
		tabLayout.setLayoutParams(lpTab);
		if (isShowColumn)
			listTopMargin += Util.toDip(35);
	}

	public AirportDataList(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	public void show(boolean isLocal) {
		if (isShowColumn) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			// With no column bar, one placeholder tab yields exactly one page.
			tabs = new ArrayList<>();
			tabs.add(new TabData("NO", "NO"));
			tabLayout.setVisibility(View.GONE);
		}
		if (views == null)
			views = new ArrayList<>();
		ArrayList<View> vs = new ArrayList<>();

		for (int i = 0; i < tabs.size(); i++) {
			ListViewLayout lv = null;
			// Pages are reused by index, and only tabs beyond the existing views get new layouts.
			// For example, 2 existing views and 3 tabs create one new page at index 2.
			if (i >= views.size()) {
				lv = new ListViewLayout(getContext(),
						null, listTopMargin, 20);
				lv.setListLoadCall(dataLoadListener);
				// Only "airquick" and "air" set an adapter. Any other type leaves the new page
				// without one.
				if (type.equals("airquick")) {
					lv.setAdapter(new AirportQuickListAdapter(mContext));
				} else if (type.equals("air")) {
					lv.setAdapter(new AirportListAdapter(mContext));
				}
				lv.setEmptyText(Util.getString(R.string.no_data));
				// Pull-up loading is off, so a page fills only through refresh or firstLoad.
				lv.getListView().setPullLoadEnable(false);
			} else {
				lv = (ListViewLayout) views.get(i);
			}
			lv.setIndex(i);
			lv.setLocal(isLocal);
			lv.setTabData(tabs.get(i));
			vs.add(lv);
		}
		setViews(vs);
		// The cast holds because tabs is either built here as an ArrayList or passed in through
		// setTabs(ArrayList).
		getCompColumnBarBase().setTagsList((ArrayList<TabData>) tabs).showColunmBar();
		mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

			@Override
			public void onPageSelect(int position) {
				onPageSelected(position);
			}
		});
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

	@Override
	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		// The 500 ms delay lets the page switch settle before loading. The position must index a
		// page that was passed to setViews.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				((ListViewLayout) views.get(position)).firstLoad();
			}
		}, 500);
	}

	@Override
	public boolean isNonLeftView() {
		// Position 0 is the leftmost tab, so there is nothing further left to swipe to.
		return getCompColumnBarBase().getPosition() == 0;
	}

	@Override
	public View getCurrentListViewLayout() {
		return null;
	}

	@Override
	public void reinit() {

	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public void destory() {

	}
}
