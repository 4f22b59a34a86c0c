/*
 * Shows a coach-ticket search screen: it fetches the departure stations for one route type, lets
 * the user pick one, and opens a detail page with the query. initView starts the station request
 * and wires the picker. The response fills items and preselects the first entry as startStation.
 * showDeparture and search then read that shared state, so a search only passes once a station has
 * been set by the load or by a dialog choice.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.modtransportstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CoachFragment extends TransportBaseFragment {

    /**
     * Filled by the station response and read by the picker; its order matches the dialog's name
     * array, so a dialog index is also an index here.
     */
    private List<StartStation> items = new ArrayList<>();
    private String englishName;
    private String title;

    public CoachFragment(String englishName, String title) {
        super(title);
        this.englishName = englishName;
        this.title = title;
    }

    @Override
    protected void initView() {
        // An empty or null title falls back to the default label; otherwise the label is "查询"
        // followed by the title.
        btnSearch.setText(TextUtils.isEmpty(title) ? "查询客运" : "查询" + title);
        actionBar.setTitle(TextUtils.isEmpty(title) ? "查询客运" : "查询" + title);

        // This placeholder is non-empty text, so search cannot rely on the label alone and also
        // checks startStation.
        tvDeparture.setText("点击选择");

        // The request is asynchronous, so a tap before the response arrives finds items empty and
        // only shows a toast.
        loadDeparture();

        tvDeparture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeparture();
            }
        });
    }

    private void loadDeparture() {
        String dataUrl = ConfigureUtils.getUrl(api_data, "bus_start_stations", null);
        // englishName is sent as the en parameter, joined with "&" onto the configured station
        // URL.
        dataUrl += "&en=" + englishName;
        mDataRequestUtil.request(dataUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Clearing first keeps a repeated load from appending the same stations twice.
                    items.clear();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        StartStation bean = new StartStation();
                        CoreJsonUtil.parseBeanFromJson(bean, array.getJSONObject(i));
                        items.add(bean);
                    }
                    // The first station is preselected; an empty array leaves startStation null
                    // and the placeholder text in place.
                    if (items.size() > 0) {
                        startStation = items.get(0);
                        tvDeparture.setText(startStation.name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A lost connection and a server-side failure show different messages.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Null until a response with at least one station arrives or the user picks one in the dialog.
     */
    private StartStation startStation;

    private void showDeparture() {

        if (items.size() == 0) {
            showToast("未获取到数据", 0);
            return;
        }
        // The names are copied in list order, so whichButton from the dialog points at the same
        // StartStation in items.
        final String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).name;
        }
        MMAlert.showDefaultAlert(mContext, names, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                tvDeparture.setText(names[whichButton]);
                startStation = items.get(whichButton);
            }
        });
    }

    @Override
    protected void search(String terminalStr) {
        // Concatenating with "" turns the CharSequence from the view into a String.
        String departure = "" + tvDeparture.getText();
        String terminal = "" + etTermainl.getText();
        if (startStation == null || TextUtils.isEmpty(departure)) {
            showToast("请选择出发站", 0);
            return;
        } else if (TextUtils.isEmpty(terminal)) {
            showToast("请输入终点站", 0);
            return;
        }

        // The bundle carries the chosen departure and typed terminal, the date from getDate, and
        // the title and en value, to the page built from sign and "CoachDetail".
        Bundle bundle = new Bundle();
        bundle.putString("rst_name", departure);
        bundle.putString("dst_name", terminal);
        bundle.putString("drive_date", getDate());
        bundle.putString("title", title);
        bundle.putString("en", englishName);
        Go2Util.goTo(mContext, Go2Util.join(sign, "CoachDetail", null), "", "", bundle);
    }

    /**
     * Inner class filled field by field from each JSON object by CoreJsonUtil. Only name is read
     * in this class.
     */
    public class StartStation {
        public String code;
        public String name;
    }
}
