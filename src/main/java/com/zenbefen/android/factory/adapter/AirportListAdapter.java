/*
 * Shows each flight of a route as a row with two text lines on the left and a coloured status on
 * the right. getView turns an ItemBean into the strings, and bind builds or reuses the row and
 * fills it. AirportQuickListAdapter reuses bind with strings taken from JSON.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.AirportDetailActivity;
import com.zenbefen.android.factory.util.Util;

/**
 * The flights of a route (AirportDetailActivity.ItemBean): the flight and its airports, its times,
 * and its status in the status's colour.
 */
public class AirportListAdapter extends DataListAdapter {

    /**
     * Protected so subclasses can build rows through bind with the same context.
     */
    protected final Context mContext;

    public AirportListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AirportDetailActivity.ItemBean bean = (AirportDetailActivity.ItemBean) items.get(position);
        // The actual arrival is preferred, and the estimate is the fallback. For example, an empty
        // ActualArriveTime with EstimateArriveTime "10:30" gives "预计到达 10:30".
        String arrive = Util.isEmpty(bean.ActualArriveTime) ? "预计到达 " + bean.EstimateArriveTime : "实际到达 " + bean.ActualArriveTime;
        return bind(convertView, bean.FlightNo + "  " + bean.DepartAirportName + " → " + bean.ArriveAirportName,
                "计划 " + bean.PlanDepartTime + " - " + bean.PlanArriveTime + "   " + arrive, bean.StatusRemark, bean.StatusRemarkColor);
    }

    /** A flight's row (convertView, or a new one) showing the two lines and the status. */
    protected View bind(View convertView, String flight, String times, String status, String statusColor) {
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
            LinearLayout lines = new LinearLayout(mContext);
            lines.setOrientation(LinearLayout.VERTICAL);
            lines.addView(Util.getNewTextView(mContext));
            lines.addView(Util.getNewTextView(mContext));
            ((TextView) lines.getChildAt(1)).setTextColor(0xff999999);
            // A width of 0 with weight 1 lets the two lines take all the space left over, which
            // pushes the status to the right edge.
            row.addView(lines, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(Util.getNewTextView(mContext));
            convertView = row;
        }
        ViewGroup lines = (ViewGroup) ((ViewGroup) convertView).getChildAt(0);
        ((TextView) lines.getChildAt(0)).setText(flight);
        ((TextView) lines.getChildAt(1)).setText(times);
        TextView statusView = (TextView) ((ViewGroup) convertView).getChildAt(1);
        statusView.setText(status);
        // Color.parseColor throws a RuntimeException on a missing or malformed colour string. The
        // catch then gives dark grey, which also clears a colour left on a recycled row.
        try {
            statusView.setTextColor(Color.parseColor(statusColor));
        } catch (RuntimeException e) {
            statusView.setTextColor(0xff333333);
        }
        return convertView;
    }
}
