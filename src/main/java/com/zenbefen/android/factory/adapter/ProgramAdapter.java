/*
 * Renders the schedule rows of a live detail screen, using the list, inflater, selected index and
 * theme color prepared by ProgramBaseAdapter.initDate. Each getView call inflates a new row. Rows
 * with display "0", or for which compareTime returns true, are light gray with the icon hidden.
 * The selected row uses the theme color, the play-now icon and a scrolling name. Other rows show
 * black text with a play icon for display "1", and keep the layout's own colors for any other
 * value.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.MarqueeForeverTextView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProgramAdapter extends ProgramBaseAdapter {
    public ProgramAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        // initDate must run here, because getView reads list, mInflater and themeColor, which it
        // sets.
        initDate(context, list, module_data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.live_detail_list_item, null);
        holder.mLine = (View) convertView.findViewById(R.id.list_item_line);
        holder.mRightImg = (ImageView) convertView.findViewById(R.id.list_item_icon);
        holder.mName = (MarqueeForeverTextView) convertView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) convertView.findViewById(R.id.list_item_time);
        convertView.setTag(holder);
        final PlayBean bean = list.get(position);
        holder.mName.setText(bean.getTheme());
        holder.mTime.setText(bean.getStart_time());
        String dateTime = bean.getDates() + " " + bean.getStart_time();
        // compareTime gets the program's formatted start and the current time in the same
        // "yyyy-MM-dd HH:mm" pattern, so both sides compare at minute precision.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(dateTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.mRightImg.setVisibility(View.INVISIBLE);
            holder.mName.setTextColor(0xFFCCCCCC);
            holder.mTime.setTextColor(0xFFCCCCCC);
        } else {
            if (selectedItem == position) {
                holder.mName.setTextColor(themeColor);
                holder.mTime.setTextColor(themeColor);
                holder.mRightImg.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_now_2x);
                // These settings make the selected name a focusable, single-line marquee. A repeat
                // limit of Integer.MAX_VALUE keeps it scrolling effectively without end.
                holder.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.mName.setSingleLine();
                holder.mName.setFocusable(true);
                holder.mName.setFocusableInTouchMode(true);
                holder.mName.setHorizontallyScrolling(true);
                holder.mName.setMarqueeRepeatLimit(Integer.MAX_VALUE);
            } else {
                // Reached only for rows that are neither selected nor caught by the first check.
                if ("1".equals(bean.getDisplay())) {
                    holder.mName.setTextColor(0xFF000000);
                    holder.mTime.setTextColor(0xFF000000);
                    holder.mRightImg.setVisibility(View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_2x);
                } else if ("0".equals(bean.getDisplay())) {
                    holder.mRightImg.setVisibility(View.INVISIBLE);
                    holder.mName.setTextColor(0xFFAAAAAA);
                    holder.mTime.setTextColor(0xFFAAAAAA);
                }
            }
        }
        return convertView;
    }

}
