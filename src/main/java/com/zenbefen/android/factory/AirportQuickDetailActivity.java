/*
 * Shows today's flights in two tabs, departures and arrivals, with one request per load and no
 * paging. onCreate builds an AirportDataList with both tabs and makes this activity its load
 * listener, so each load of a tab reaches onLoadMore. onLoadMore sends the tab's tag as the type
 * parameter. The flights in the answer replace whatever the list held.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The quick flight query of AirportFragment's "快速查询": today's flights of the local airport
 * from the api airport_quick_query, departures and arrivals in two tabs (type=depart, arrive),
 * the answer shaped as airport_query's ([{total, data:[...]}]).
 */
public class AirportQuickDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the listener makes the list's loads call back into onLoadMore below.
        BaseDataList dataView = new AirportDataList(this, true, "airquick", module_data);
        dataView.setDataLoadListener(this);
        ArrayList<TabData> tabs = new ArrayList<>();
        // The second value of each TabData is the tag that onLoadMore sends as type, "depart" or
        // "arrive".
        tabs.add(new TabData("国内出发", "depart"));
        tabs.add(new TabData("国内到达", "arrive"));
        dataView.setTabs(tabs);
        setContentView(dataView.getView(), false);
        actionBar.setTitle("快速查询");
        dataView.show(false);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // No offset or count is sent. Opening the arrivals tab, for example, appends
        // "&type=arrive" to the configured airport_quick_query url.
        String url = ConfigureUtils.getUrl(api_data, "airport_quick_query") + "&type=" + xListLayout.getTab().getTag();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (ValidateHelper.isValidData(mActivity, t)) {
                        // Only the first object of the top-level array is read, and its data array
                        // holds the flights; any other field of that object is ignored.
                        JSONArray array = new JSONArray(t).getJSONObject(0).getJSONArray("data");
                        ArrayList<JSONObject> flights = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            flights.add(array.getJSONObject(i));
                        }
                        // The rows are cleared on every success, whether or not isRefresh is set,
                        // because each answer is taken as the full list.
                        adapter.clearData();
                        adapter.appendData(flights);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally so the list leaves its loading state even when
                    // validation fails or the JSON does not parse.
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
