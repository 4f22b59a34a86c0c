package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * The flights of the quick query (AirportQuickDetailActivity), JSON objects with the keys of
 * AirportDetailActivity.ItemBean, in the rows of AirportListAdapter.
 */
public class AirportQuickListAdapter extends AirportListAdapter {

    public AirportQuickListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject flight = (JSONObject) items.get(position);
        // optString gives "" for a missing key, so a missing field shows as empty text. A quick
        // row has only the planned times, with no actual or estimated arrival.
        return bind(convertView, flight.optString("FlightNo") + "  " + flight.optString("DepartAirportName") + " → "
                        + flight.optString("ArriveAirportName"),
                "计划 " + flight.optString("PlanDepartTime") + " - " + flight.optString("PlanArriveTime"),
                flight.optString("StatusRemark"), flight.optString("StatusRemarkColor"));
    }
}
