/*
 * Shows flight query results for the departure airport, arrival airport and date passed in the
 * launch bundle. onCreate builds a single-page AirportDataList with the "air" adapter and
 * registers this activity as its load listener. onStart schedules loadTab, which shows the list,
 * until data has arrived. The list then calls onLoadMore for each page. onLoadMore first fills an
 * empty list from the response cached under the same URL, then requests that URL, caches refresh
 * responses and appends the parsed ItemBean rows.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modtransportstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AirportDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    private BaseDataList dataView;
    private int total;
    private String title, depart_date, depart_aircode, arrive_aircode;
    /**
     * Set only once a successful network response has been handled. Until then, every onStart
     * schedules loadTab again.
     */
    private boolean dataIsInView = false;
    private String englishName;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater
                .inflate(R.layout.main_layout,
                        null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/globalBackground", "#ffffff"));
        initBaseViews(mContentView);

        // Passing false for isShowColumn hides the tab bar and gives the list a single placeholder
        // page.
        dataView = new AirportDataList(this, false, "air",
                module_data);
        dataView.setDataLoadListener(this);
        dataView.enableTabBar(false);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        mContentView.addView(dataView.getView(), 0);
        setContentView(mContentView, false);

        // These values feed the query string in onLoadMore. A missing key gives null, which string
        // concatenation writes into the URL as "null".
        depart_aircode = bundle.getString("depart_aircode");
        arrive_aircode = bundle.getString("arrive_aircode");
        depart_date = bundle.getString("depart_date");
        title = bundle.getString("title");
        englishName = bundle.getString("en");
        // Falls back to a fixed heading when no title was passed.
        actionBar.setTitle(TextUtils.isEmpty(title) ? "航班查询" : title);
        setListener();

    }

    protected void setListener() {
        // Tapping the failure layout retries and shows the request layout in its place.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            mLoadingFailureLayout.setVisibility(View.GONE);
            // The 500 ms delay posts the load after the activity has started.
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }
        if (dataView != null)
            dataView.reinit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataView != null)
            dataView.destory();
    }

    public void loadTab() {

        List<TabData> datas = new ArrayList<>();
        datas.add(new TabData("国内出发", "0"));
        datas.add(new TabData("国内到达", "0"));
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) datas);
        dataView.show(false);
        // loadTab hides both the loading layout and the failure layout once the list is shown.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        if (adapter != null) {
            // A refresh always starts at offset 0. Loading more starts after the rows already
            // present; for example, with 20 rows loaded the next request uses offset=20&count=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            // The full URL, offset included, is also the cache key for Util.find and Util.save.
            // Only the same parameters reach the same cached entry.
            final String url = ConfigureUtils.getUrl(api_data,
                    "airport_query")
                    + "&count=" + 20 + "&depart_aircode=" + depart_aircode
                    + "&arrive_aircode=" + arrive_aircode + "&depart_date="
                    + depart_date + "&offset=" + offset + "&en=" + englishName;

            if (isRefresh && xListLayout.getAdapter().isEmpty()) {//如果是刷新且页面没有数据，读取本地数据。
                DBListBean bean = Util.find(fdb,
                        DBListBean.class, url);
                if (bean != null) {
                    ArrayList<ItemBean> newItems = new ArrayList<>();
                    try {

                        // The cached text has the same shape as the server reply: an array whose
                        // first object holds the "data" rows.
                        JSONArray array = new JSONArray(bean.getData()).getJSONObject(0).getJSONArray("data");
                        ItemBean itemBean;
                        for (int i = 0, size = array.length(); i < size; i++) {
                            itemBean = new ItemBean();
                            CoreJsonUtil.parseBeanFromJson(itemBean, array.getJSONObject(i));
                            newItems.add(itemBean);
                        }

                        adapter.clearData();
                        // Shows the refresh indicator at 60 dp in pixels (60 × density) while the
                        // cached rows stand in for the network result.
                        xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                        xListLayout.setRefreshTime(bean.getSave_time());
                        if (newItems != null) {
                            adapter.appendData(newItems);
                        }
                        xListLayout.showData(false);
                    } catch (JSONException e) {
                    }

                }
            }
            // Pages shown through loadTab get isLocal false from show(false), so this request is
            // made for them.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String t) {
                        try {
                            if (ValidateHelper.isValidData(mActivity, t)) {
                                JSONObject jsonObj = new JSONArray(t).getJSONObject(0);
                                if (jsonObj == null) {
                                    return;
                                }
                                // total is read only when the key is present. A non-numeric value
                                // makes parseInt throw, which the outer catch absorbs, skipping
                                // the rows.
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObj,
                                        "total")))
                                    total = Integer
                                            .parseInt(JsonUtil
                                                    .parseJsonBykey(jsonObj,
                                                            "total"));
                                // Only refresh responses are saved, so the cache holds the
                                // offset-0 page that the cached-read branch above looks up.
                                if (isRefresh) {
                                    Util.save(fdb,
                                            DBListBean.class,
                                            t, url);
                                }
                                ArrayList<ItemBean> newItems = new ArrayList<>();
                                JSONArray array = new JSONArray(t).getJSONObject(0).getJSONArray("data");
                                ItemBean bean;
                                for (int i = 0, size = array.length(); i < size; i++) {
                                    bean = new ItemBean();
                                    CoreJsonUtil.parseBeanFromJson(bean, array.getJSONObject(i));
                                    newItems.add(bean);
                                }
                                // An empty page toasts "no more data" only when loading more. An
                                // empty refresh leaves the existing rows in place.
                                if (newItems.size() == 0) {
                                    if (!isRefresh) {
                                        CustomToast.showToast(
                                                mContext,
                                                Util.getString(R.string.no_more_data), 0);
                                    }
                                } else {
                                    // Old rows are cleared only when new rows arrived, so a
                                    // refresh that returns nothing keeps the current list.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();
                                    }
                                    if (newItems != null) {
                                        adapter.appendData(newItems);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        } finally {
                            // The finally block runs after an early return or a parse error too.
                            // Any success callback therefore marks data as shown and ends the
                            // loading state.
                            dataIsInView = true;
                            xListLayout.showData(true);
                        }
                    }

                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // Errors leave dataIsInView false, so the next onStart schedules another
                        // load.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
            }
        }
    }

    /**
     * Row model for one flight. One instance is filled from each object of the response's "data"
     * array.
     */
    public class ItemBean {

        public String StatusRemark;
        public String DepartAirportCode;
        public String ArriveAirportCode;
        public String FlightNo;
        public String DepartAirportName;
        public String ArriveAirportName;
        public String ActualArriveTime;
        public String EstimateArriveTime;
        public String PlanDepartTime;
        public String PlanArriveTime;
        public String StatusRemarkColor;

    }

}
