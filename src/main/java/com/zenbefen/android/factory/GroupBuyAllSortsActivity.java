/*
 * Shows every group-buy category in a list built in code under the inflated main layout. On start
 * it loads the first page after a short delay, unless data has already been shown. The load shows
 * a cached copy of the same URL first, then the server's response. dataIsInView links the request
 * callback back to onStart so that later starts do not reload.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyAllSortsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CategoryBean;
import com.zenbefen.android.factory.bean.DBListBean;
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

public class GroupBuyAllSortsActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout mlistView;
    private GroupBuyAllSortsAdapter adapter;
    private ArrayList<CategoryBean> allList;
    /**
     * Set to true in the finally block of any success callback, even invalid or empty data. Only a
     * request error leaves it false, so the next onStart tries again.
     */
    private boolean dataIsInView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rl_list = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        // The background colour comes from the globalBackground entry of the configuration map.
        rl_list.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        rl_list.findViewById(R.id.space).setVisibility(View.GONE);
        actionBar.setTitle("全部分类");
        setContentView(rl_list);
        initBaseViews(rl_list);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        // The height falls back from menuActualHeight to menuHeight, then to 0. It is converted
        // with Util.toDip and passed to the ListViewLayout constructor together with a zero value.
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        mlistView = new ListViewLayout(mContext, null, Util.toDip(0f), Util.toDip(menuHight));
        mlistView.setListLoadCall(this);
        adapter = new GroupBuyAllSortsAdapter(mContext, module_data);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText(Util.getString(R.string.no_data));
        mlistView.setEmptyImage(R.drawable.default_null_icon);
        // Pull-to-load starts off and is set from the size of each response.
        mlistView.getListView().setPullLoadEnable(false);
        // Index 0 places the list before the layout's existing children.
        rl_list.addView(mlistView, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load is posted with a 200 ms delay instead of running inside onStart.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(mlistView, true);
                }
            }, 200);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }

            // Unlike the address list, no count parameter is sent; only the offset changes between
            // pages.
            String url = ConfigureUtils.getUrl(api_data, "groupbuy_category_all") + "&offset=" + offset;

            // The cached copy is used only on a refresh while the adapter is empty, keyed by this
            // URL with its offset.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    allList = JsonUtil.getJsonList(dbBean.getData(), CategoryBean.class);
                    adapter.clearData();
                    adapter.appendData(allList);
                    xListLayout.setRefreshTime(dbBean.getSave_time());
                    xListLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    try {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, result)) {
                                // The early return still runs the finally block, which ends the
                                // loading state and sets dataIsInView.
                                return;
                            }
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, result, url);
                            }
                            allList = JsonUtil.getJsonList(result, CategoryBean.class);

                            if (allList == null || allList.size() == 0) {
                                // An empty refresh does not clear the adapter, so any rows taken
                                // from the cache stay visible.
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(allList);
                            }
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            // The threshold is fixed at 10: a page of 10 or more keeps
                            // pull-to-load on, and a page of 9 turns it off.
                            xListLayout.setPullLoadEnable((allList.size() >= 10) ? true : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        xListLayout.showData(true);
                        dataIsInView = true;
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMessage) {
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, errorMessage);
                }
            });
        }
    }
}
