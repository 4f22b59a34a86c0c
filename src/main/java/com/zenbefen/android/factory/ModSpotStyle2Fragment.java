/*
 * Shows a tag-driven list screen. Each resume with dataIsInView false requests the tag list from
 * the "tuwenol_home_sort" URL, caches a valid response in fdb under that URL, and on a network
 * error falls back to the copy cached earlier. setTabs then builds a SoptStyle2DataList pager when
 * there is more than one tag, or a single SpotStyle2ListViewLayout otherwise. dataIsInView is set
 * by any successful response and cleared in onDestroy, so later resumes skip the request.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.SoptStyle2DataList;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ModSpotStyle2Fragment extends BaseSimpleFragment {

	private int isFromListContainer;// 是否是改模块来自ListContainer
	private RelativeLayout main_layout;// 页面主框架
	private FrameLayout page_layout;
	private ArrayList<TabData> titles = new ArrayList<>();
	private SoptStyle2DataList dataList;
	private SpotStyle2ListViewLayout singleListLayout;

	public boolean dataIsInView = false;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Inflated and wired once; later calls return the same view with its fields intact.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.spot2_root_home_layout, null);
			initBaseViews(mContentView);
			isFromListContainer = getArguments().getInt("isFromListContainer");
			initTabLayout();
			setListener();
		}
		// A reused view may still sit in its old container, and a view that already has a parent
		// cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		Log.e("SZH", this.hashCode() + ":menuVisible=" + menuVisible);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("SZH", this.hashCode() + ":isVisibleToUser=" + isVisibleToUser);
		if (isVisibleToUser && isFromListContainer==1) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only non-null after setTabs has built the pager.
		if (dataList != null) {
			dataList.reinit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!dataIsInView) {
			getTagsFromNet();
		}
	}

	/**
	 * Only a one-element list supplies an id; null or empty data gives a null id. The previous
	 * single list is removed so repeated calls don't stack layouts. The new one goes in at index
	 * 0, beneath page_layout's other children, and refreshes at once.
	 */
	private void replaceFragment(ArrayList<TagBean> datas) {
		String id = null;
		if (datas != null && datas.size() == 1) {
			id = datas.get(0).getId();
		}
		if (singleListLayout != null) {
			page_layout.removeView(singleListLayout);
		}
		SpotStyle2ListViewLayout spotStyle2ListViewLayout = new SpotStyle2ListViewLayout(mContext, sign, fdb, id, 0);
		singleListLayout = spotStyle2ListViewLayout;
		spotStyle2ListViewLayout.setView(mRequestLayout, main_layout);
		page_layout.addView(spotStyle2ListViewLayout, 0);
		spotStyle2ListViewLayout.getListView().onRefresh();
	}

	private void initTabLayout() {
		page_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
		main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
	}

	private void getTagsFromNet() {
		showProgressView(false, main_layout);
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_home_sort");
		// Read before the request, so the error path uses whatever an earlier successful response
		// cached.
		final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Set before validation, so an invalid response also stops onResume from
				// requesting again.
				dataIsInView = true;
				if (ValidateHelper.isHogeValidData(mContext, response, false)) {
					Util.save(fdb, DBDetailBean.class, response, url);
					ArrayList<TagBean> list = JsonUtil.getTagBeanList(response);
					setTabs(list);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ArrayList<TagBean> list = null;
				if (detailBean != null) {
					list = JsonUtil.getTagBeanList(detailBean.getData());
				}
				setTabs(list);
			}
		});
	}

	@Override
	public void goBack() {
		super.goBack();
	}

	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTagsFromNet();
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads the selected page's data and moves the column bar highlight to the same position.
	 */
	private void selected(int position) {
		dataList.getData(position);
		dataList.getCompColumnBarBase().updatePosition(position, true);
	}

	/**
	 * Example: three tags become three TabData, each taking its title from the name and its tag
	 * from the id. The pager and its page listener are built only on the first such call; later
	 * calls just replace the titles. One tag with id "7" goes to replaceFragment as id "7".
	 */
	public void setTabs(ArrayList<TagBean> datas) {
		if (datas != null && datas.size() > 1) {
			if (dataList == null) {
				dataList = new SoptStyle2DataList(mContext, sign, module_data, actionBar, fdb);
				dataList.setView(mRequestLayout, main_layout);
				page_layout.addView(dataList.getView(), 0);
				dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						selected(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

					@Override
					public void onPageScrollStateChanged(int state) {}
				});
			}
			titles.clear();
			for (TagBean tagBean : datas) {
				TabData tabData = new TabData();
				tabData.setTitle(tagBean.getName());
				tabData.setTag(tagBean.getId());
				titles.add(tabData);
			}
			if (titles.size() < 1) {
				TabData bean = new TabData();
				bean.setTitle("全部");
				bean.setTag("");
				titles.add(bean);
			}
			dataList.setTabs(titles);
			show(false);
		} else {
			replaceFragment(datas);
		}
	}

	public void show(boolean isShow) {
		dataList.show(isShow);
	}

	@Override
	public void left2Right() {}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the base Fragment's private child fragment manager by reflection once
			// detached, so the manager from this attachment is not kept. A missing or inaccessible
			// field is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dataIsInView = false;
	}
}
