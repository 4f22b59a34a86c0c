/*
 * Pager view that shows one list page per tab and lets the column bar switch between them. setTabs
 * supplies the tab list; show then builds or reuses one ListViewLayout per tab, hands them to the
 * pager and binds the column bar back to onPageSelected. Selecting a page records its index in
 * position and triggers that page's first load after a short delay. onRefresh and
 * getCurrentListViewLayout both read position.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.LiveTypeTwoAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modlivestyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class LiveDataListTwo extends SimplePagerView implements BaseDataList{
	/**
	 * Index of the selected page, 0 until a selection is made.
	 */
	private int position = 0;//当前屏列表view的position
	/**
	 * Given to every list created in show, so it must be set before show to reach new pages.
	 */
	private DataLoadListener mDataLoadListener;
	private ArrayList<TabData> tabs;
	public LiveDataListTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LiveDataListTwo(Context context,
                           Map<String,String> module_data,HogeActionBar actionBar,boolean isShowColumn) {
		super(context, R.layout.default_tag_pager_layout, module_data,actionBar);
		this.isShowColumn=isShowColumn;
	}

	@Override
	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
		
	}

	@Override
	public void setDataLoadListener(DataLoadListener dataLoadListener) {
		this.mDataLoadListener = dataLoadListener;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void show(boolean isLocal) {
		// With columns on, tabs must already have come through setTabs. One tab hides the tab
		// strip; several show it and set listTopMargin, which only lists created after this point
		// receive.
		if(isShowColumn){
			if(tabs.size()<=1){
				tabLayout.setVisibility(View.GONE);
			}else{
				tabLayout.setVisibility(View.VISIBLE);
				listTopMargin=Util.toDip(35);
			}
		}else{
			// Without columns the given tabs are replaced by one placeholder tab, so exactly one
			// page is built.
			tabs = new ArrayList<>();
			tabs.add(new TabData("NO", "NO"));
			tabLayout.setVisibility(View.GONE);
		}
		if (views == null) {
			views = new ArrayList<>();
		}
		List<View> newViews = new ArrayList<>();
		for (int i=0;i < tabs.size();i++){
			ListViewLayout listView;
			// Existing pages are reused by index, and new lists are made only for tabs beyond the
			// current count. Pages past tabs.size() are dropped, because newViews holds one entry
			// per tab.
			if(i >= views.size()){
				int bottom_margin = 20;
				// In the tabbed main UI the bottom margin grows by the menu height. It comes from
				// menuActualHeight, else menuHeight, else 0, and is converted with Util.toDip; the
				// base 20 is added unconverted.
				if(ConfigureUtils.getMainUI() == MainUI.tabbed){
					int style = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
							ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight",0));
					bottom_margin += Util.toDip(style);
				}
				listView = new ListViewLayout(getContext(), null,listTopMargin,bottom_margin);

				listView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
						ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
				listView.setListLoadCall(mDataLoadListener);
				listView.setAdapter(new LiveTypeTwoAdapter(getContext(),module_data));
				listView.setEmptyImage(R.drawable.favor_nodata_2x);
				listView.getListView().setPullLoadEnable(false);
			}else{
				listView = (ListViewLayout) views.get(i);
			}
			// Every page, new or reused, gets its index, local flag, load flag and tab data
			// refreshed on each show.
			listView.setIndex(i);
			listView.setLocal(isLocal);
			listView.setisLoad(false);
			listView.setTabData(tabs.get(i));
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
	}

	@Override
	public void setTabs(ArrayList<TabData> tabs) {
		this.tabs = tabs;
	}

	@Override
	public void setShowHeader(boolean isShowHeader) {
		
	}

	/**
	 * Assumes views holds a page at position.
	 */
	public void onRefresh(){
		((ListViewLayout)views.get(position)).showRefreshProgress(Util.toDip(60));
	}

	@Override
	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		this.position=position;
		// Uses the index passed in rather than the field, so the delayed task loads the page that
		// was selected when it was posted.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((ListViewLayout)views.get(position)).firstLoad();
			}
		},200);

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
		return position;
	}

	@Override
	public View getCurrentListViewLayout() {
		// Returns null while no pages exist.
		return views != null && views.size() > 0 ? (ListViewLayout) views.get(position) : null;
	}

	@Override
	public void setListAdapterType(int listAdapterType) {
	}
}
