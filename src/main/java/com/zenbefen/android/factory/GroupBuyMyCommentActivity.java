/*
 * Lists the current user's own group-buy comments ("show_my=1") in a ListViewLayout, with
 * pull-to-load-more off at first. onStart schedules a refresh 200 ms later until one success
 * response has arrived, which dataIsInView records. onLoadMore first shows a cached response from
 * the local database when refreshing an empty list, then requests the page at the current offset.
 * Refresh responses are cached, and the adapter is replaced on refresh or appended on load-more.
 * Load-more is enabled only when a page returns at least ten comments.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyMyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

/**
 * 我的点评页面
 *
 */
public class GroupBuyMyCommentActivity extends BaseSimpleActivity implements DataLoadListener {

	/**
	 * Set true in the success callback's finally block, even for an invalid response. Network
	 * errors leave it false, so the next onStart retries.
	 */
	private boolean dataIsInView = false;
	private ArrayList<GroupBuyCommentBean> commentList = new ArrayList<GroupBuyCommentBean>();
	private ListViewLayout listViewLayout;
	private GroupBuyMyCommentAdapter adapter;
	private RelativeLayout mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.main_layout, null);
		// Background comes from the "attrs/globalBackground" setting, falling back to #eeeeee.
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
		mContentView.findViewById(R.id.space).setVisibility(View.GONE);
		setContentView(mContentView);
		initBaseViews(mContentView);
		initListView();
		// The base request and failure layouts are hidden; loading and failure states are shown
		// through the list's showData and showFailure.
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 200);
		}
		if(null!=mContentView){
			ConfigureUtils.addIngoreView(mContentView);
		}
	}

	private void initListView() {
		listViewLayout = new ListViewLayout(mContext, null, 0, 0);
		listViewLayout.setListLoadCall(this);
		adapter = new GroupBuyMyCommentAdapter(mContext, module_data);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
		// Load-more starts disabled and is switched on by the first page holding ten or more
		// comments.
		listViewLayout.getListView().setPullLoadEnable(false);
		listViewLayout.getListView().setDividerHeight(0);
		mContentView.addView(listViewLayout);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("我的点评");
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter != null) {
			// A refresh starts at 0; load-more uses the current item count, so with 20 comments
			// shown the next request asks for offset=20.
			int offset = 0;
			if (!isRefresh) {
				offset = adapter.getCount();
			}
			final String url = ConfigureUtils.getUrl(api_data, "groupbuy_comment_show")
					+ "&bundle_id=groupbuy&module_id=groupbuy&offset=" + offset + "&show_my=1";
			if (isRefresh && xListLayout.getAdapter().isEmpty()) {
				// The cache is keyed by the full URL. It is only consulted on a refresh of an
				// empty list, so stored data appears before the network reply.
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if (bean != null) {
					try {
						commentList = JsonUtil.getJsonList(bean.getData(), GroupBuyCommentBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.clearData();
					if(commentList != null){
						adapter.appendData(commentList);
					}
					xListLayout.setRefreshTime(bean.getSave_time());
					xListLayout.showData(false);
				}
			}

			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					try {
						if(!ValidateHelper.isValidData(mActivity, response)){
							return;
						}
						if (isRefresh) {
							// Only refresh responses are saved, under the same offset-0 URL that
							// the cache lookup uses.
							Util.save(fdb, DBListBean.class, response, url);
						}
						try {
							commentList = JsonUtil.getJsonList(response, GroupBuyCommentBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (commentList != null && commentList.size() != 0) {
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							adapter.appendData(commentList);
						} else {
							// An empty refresh clears the list, while an empty load-more keeps
							// existing items and shows a "no more data" toast.
							if (isRefresh) {
								adapter.clearData();
							}
							if (!isRefresh) {
								CustomToast.showToast(mContext, Util
										.getString(R.string.no_more_data), 0);
							}
						}
						xListLayout.setRefreshTime(System.currentTimeMillis() + "");
						// A page of 7 comments disables further loading, and a page of 10 keeps it
						// on.
						xListLayout.setPullLoadEnable(commentList.size() >= 10);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every success path, including an invalid response and a caught
						// exception.
						xListLayout.showData(true);
						dataIsInView = true;
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// Shows the list's failure state and the error message; dataIsInView stays
					// false.
					xListLayout.showFailure();
					ValidateHelper.showFailureError(mActivity, error);
				}
			});
		}
	}
}
