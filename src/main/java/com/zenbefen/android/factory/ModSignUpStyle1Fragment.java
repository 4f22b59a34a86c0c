/*
 * Lists sign-up entries from the module's "list" API with offset paging, and adds an action-bar
 * text menu, 我的报名, that opens ModMySignUpStyle1 through LoginUtil. Every onStart runs a refresh:
 * when the adapter is empty, onLoadMore first shows the response cached under the offset-0 URL,
 * then requests the network and caches refresh responses again. Refreshes replace the adapter's
 * entries, paging responses append to them, and pull-to-load stays on only after a page of at
 * least 20 entries.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SignUpListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SignUpJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModSignUpStyle1Fragment extends BaseSimpleFragment implements
		DataLoadListener, ModuleBackEvent {

	private ListViewLayout listViewLayout;
	private SignUpListAdapter adapter;
	/**
	 * Menu id of the 我的报名 entry, matched in onMenuClick.
	 */
	private final int MY_SIGNUP_MENU = 11;

	@Override
	protected View getContentView(LayoutInflater inflater) {

		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(45)
				+ barHeight, Util.toDip(10));
		// The background comes from this module's own data under attrs/listBackground, or white
		// when absent.
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));

		listViewLayout.setListLoadCall(this);

		adapter = new SignUpListAdapter(mContext);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.getListView().setPullLoadEnable(false);
		return listViewLayout;
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView menu = Util
				.getNewTextView(mContext);
		menu.setText("我的报名");
		menu.setGravity(Gravity.CENTER);
		menu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		menu.setPadding(0, 0, Util.toDip(5), 0);
		actionBar.addMenu(MY_SIGNUP_MENU, menu, false);
		// Menu id 1 is removed from the bar that super.initActionBar set up.
		actionBar.removeMenu(1);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MY_SIGNUP_MENU:
			LoginUtil.goLoginGo2(mContext, sign, "ModMySignUpStyle1", null);
			break;

		default:
			break;
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// This refresh runs on every start, so returning to the screen reloads page one.
		onLoadMore(listViewLayout, true);
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

		// The paging offset is the adapter's current count; a refresh always asks for offset 0,
		// the only URL that responses are cached under.
		final String url = ConfigureUtils.getUrl(api_data, "list")
				+ "&offset="
				+ (isRefresh ? 0 : listViewLayout.getAdapter().getCount());

		// The cache is read only on a refresh with an empty adapter, and is shown with the refresh
		// progress and its save time before the network answers.
		if (isRefresh && listViewLayout.getAdapter().isEmpty()) {
			DBListBean bean = Util.find(fdb, DBListBean.class,
					url);
			if (bean != null) {
				ArrayList<SignUpBean> items = (ArrayList<SignUpBean>) SignUpJsonUtil
						.getRegisterData(bean.getData());
				adapter.clearData();
				listViewLayout.showRefreshProgress((int) (60 * Variable.DESITY));
				listViewLayout.setRefreshTime(bean.getSave_time());
				adapter.appendData(items);
				listViewLayout.showData(false);
			}
		}

		mDataRequestUtil.request(
				url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						try {
							if (!ValidateHelper.isValidData(mActivity,
									response)) {
								// An invalid response empties the list only on a refresh; either
								// way paging turns off, and the finally block still calls
								// showData.
								if (isRefresh) {
									adapter.clearData();
								}
								listViewLayout.setPullLoadEnable(false);
								return;
							}
							if (isRefresh)
								Util.save(fdb, DBListBean.class, response, url);
							ArrayList<SignUpBean> items = (ArrayList<SignUpBean>) SignUpJsonUtil
									.getRegisterData(response);
							// An empty refresh keeps whatever the cache put in the list and shows
							// no toast; only an empty page while paging reports that there is no
							// more data.
							if (items.size() == 0) {
								if (isRefresh) {
								} else {
									CustomToast.showToast(mContext,
											Util.getString(R.string.no_more_data), 0);
								}
							} else {
								if (isRefresh) {
									adapter.clearData();
									listViewLayout.updateRefreshTime();
								}
								adapter.appendData(items);
							}
							// A page counts as full at 20 entries: 20 or more keeps pull-to-load
							// on, while 12 or 0 turns it off.
							listViewLayout.setPullLoadEnable(items.size() >= 20);
						} catch (Exception e) {
						} finally {
							listViewLayout.showData(true);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String errorMsg) {
						// The list keeps its entries; only the failure view and the error message
						// are shown.
						listViewLayout.showFailure();
						ValidateHelper
								.showFailureError(mActivity, errorMsg);
					}
				});
	}

}
