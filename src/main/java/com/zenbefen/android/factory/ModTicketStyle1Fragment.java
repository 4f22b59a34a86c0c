/*
 * Shows a pull-to-refresh, pageable list of shows fetched from the configured "ticket" API by
 * offset and count. getContentView builds the list layout, makes this fragment its load listener
 * and attaches the adapter. onStart then asks for a refresh through onLoadMore. On a refresh with
 * nothing shown yet, a cached response stored under the same URL is displayed first, and the
 * network result then replaces it. Only refresh responses are written back to that cache, and
 * paging stops once a page comes back shorter than DEFAULT_COUNT.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.ShowListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShowBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modticketstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.TicketJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModTicketStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    private ShowListAdapter adapter;
    private ListViewLayout listViewLayout;

    @Override
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = new RelativeLayout(mContext);
        this.mContentView = mContentView;
        // The configured actual menu height is used if present, otherwise the plain menu height,
        // otherwise 0; the value is passed through Util.toDip to the list layout.
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
				ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        adapter = new ShowListAdapter(mContext, sign);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText("没有影讯信息");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(true);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after a 300 ms delay and as a refresh on every start, so coming back to the
        // fragment reloads from offset 0.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 300);

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh always restarts at offset 0; a load-more asks for the shows after those already
        // shown (not the rows of three), e.g. 20 shown gives offset=20.
        final int offset = isRefresh ? 0 : adapter.getListSize();
        final String url = ConfigureUtils.getUrl(api_data, "ticket") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only while the adapter is empty, so a pull-to-refresh on a filled list
        // goes straight to the network. The lookup key is the full URL, including offset=0 and the
        // count.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<ShowBean> mShowList = null;
                // A parse failure is only printed, not rethrown, so the network request below
                // still runs.
                try {
                    mShowList = TicketJsonUtil.getShowBeanList(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(mShowList);
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(true);
                // The progress offset is 60 scaled by screen density, e.g. density 2 gives 120. It
                // shows while the fresh request is in flight.
                listViewLayout.getListView().showRefreshProgress((int) (60 * Variable.DESITY));
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response returns early, but the finally block still takes the
                    // list out of its loading state.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (isRefresh) {
                        // Only offset-0 pages are cached, matching the key the cache lookup above
                        // uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<ShowBean> mShowList = TicketJsonUtil.getShowBeanList(response);
                    // The toast appears only for load-more, because an empty refresh is already
                    // shown through the list's empty text.
                    if (mShowList.size() == 0) {//没有数据，加载更多的View会自动隐藏
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        if (isRefresh) {
                            // Old rows, cached ones included, are cleared only once a non-empty
                            // refresh arrives, so they stay visible until replaced.
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(mShowList);
                        // A short page ends paging, e.g. with a count of 20, a page of 15 disables
                        // load-more and a page of 20 keeps it on.
                        listViewLayout.getListView().setPullLoadEnable(mShowList.size() < Variable.DEFAULT_COUNT ? false : true);
                    }
                } catch (Exception e) {

                } finally {
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // Network errors show the failure view instead of data; rows already in the
                // adapter are left as they are.
                listViewLayout.showFailure();
            }
        });
    }
}
