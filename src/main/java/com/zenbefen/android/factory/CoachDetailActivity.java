/*
 * Lists coach runs between two stations on one date, fetched page by page. The search terms come
 * from the launching bundle. ListViewLayout calls onLoadMore through this activity, first from
 * firstLoad and then on refresh or pull-up. Each request asks for DEFAULT_COUNT rows starting at
 * an offset, and the answer's rows are appended or replace the list. The inner CoachAdapter draws
 * each run as one two-line text.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The coaches of CoachFragment's search (bundle rst_name, dst_name, drive_date, title, en) from
 * the api bus_query, page by page: [{drive_time, rst_name, dst_name, price}].
 */
public class CoachDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the one list of the page; its adapter and load callback are set before the first
        // load starts.
        listViewLayout = new ListViewLayout(this, null, 0, 0);
        listViewLayout.setAdapter(new CoachAdapter());
        listViewLayout.setListLoadCall(this);
        listViewLayout.setEmptyText("没有找到班次");
        setContentView(listViewLayout);
        // A missing or empty "title" falls back to the default heading.
        actionBar.setTitle(TextUtils.isEmpty(bundle.getString("title")) ? "客运查询" : bundle.getString("title"));
        listViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Only the station names are URI-encoded, since they can hold non-ASCII text; drive_date
        // and en go in as they are. The offset is 0 on refresh and otherwise the adapter's row
        // count. With 20 rows shown, for example, the next page asks for offset=20.
        String url = ConfigureUtils.getUrl(api_data, "bus_query") + "&rst_name=" + Uri.encode(bundle.getString("rst_name"))
                + "&dst_name=" + Uri.encode(bundle.getString("dst_name")) + "&drive_date=" + bundle.getString("drive_date")
                + "&en=" + bundle.getString("en") + "&offset=" + (isRefresh ? 0 : adapter.getCount()) + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (ValidateHelper.isValidData(mActivity, t)) {
                        JSONArray array = new JSONArray(t);
                        ArrayList<JSONObject> coaches = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            coaches.add(array.getJSONObject(i));
                        }
                        // A refresh clears the list first, so pulling down replaces the rows
                        // instead of appending duplicates.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(coaches);
                        // A full page leaves pull-up loading on. A page shorter than DEFAULT_COUNT
                        // means the end was reached, so it turns loading off.
                        xListLayout.setPullLoadEnable(coaches.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This is in finally so the loading state ends even when validation fails or
                    // the JSON is malformed.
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

    private class CoachAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused as a TextView, because this adapter only ever returns
            // TextViews.
            TextView row = convertView == null ? Util.getNewTextView(mContext) : (TextView) convertView;
            row.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
            JSONObject coach = (JSONObject) items.get(position);
            // optString yields an empty string for a missing key, so an incomplete row still
            // renders. An example row is "08:30  A → B" with the price on a second line.
            row.setText(coach.optString("drive_time") + "  " + coach.optString("rst_name") + " → " + coach.optString("dst_name")
                    + "\n票价 ¥" + coach.optString("price"));
            return row;
        }
    }
}
