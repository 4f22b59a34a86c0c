/*
 * Lists a channel's programs from the PlayBean list handed to the constructor. Each getView call
 * inflates a fresh row and colors it by state. A program is drawn gray, with its time shown, if
 * its display flag is "0" or if compareTime returns true for its date and start time against the
 * current time. Otherwise, the row matching the inherited selected index shows a "LIVE" mark in
 * the button color, and the remaining rows use normal colors.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayProgramAdapter extends DataListAdapter {
    private ArrayList<PlayBean> list = new ArrayList<PlayBean>();
    private Context mContext;
    private int buttonBgColor;
    private boolean showProgramListTag;

    public PlayProgramAdapter(Context context, Map<String, String> module_data, ArrayList<PlayBean> data) {
        this.mContext = context;
        // The global attrs/colorScheme value, defaulting to "#ff4c87", is only a fallback for the
        // module's own button color.
        String colorSchemeTmp = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", colorSchemeTmp);
        showProgramListTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showProgramListTag", "0"));

        // The caller's list is held directly. getCount treats a null list as empty.
        this.list = data;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List getItems() {
        return list;
    }

    /**
     * Only delegates to DataListAdapter; the rows' LIVE mark reads the inherited selected field it
     * sets.
     */
    @Override
    public void setSelected(int position) {
        super.setSelected(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // convertView is ignored, so a new row is inflated on every call and no view is reused.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_play_program_list_item, null);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.play_mark = (TextView) convertView.findViewById(R.id.play_mark);
        convertView.setTag(holder);

        final PlayBean bean = list.get(position);
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        holder.item_name.setTextColor(0xFF333333);
        // Date and start time are joined with a space so that formatTime can parse them with the
        // "yyyy-MM-dd HH:mm" pattern.
        String dateTime = bean.getDates() + " " + bean.getStart_time();
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(dateTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.play_mark.setVisibility(View.GONE);
            holder.item_time.setVisibility(View.VISIBLE);
            holder.item_name.setTextColor(0xFFAAAAAA);
            holder.item_time.setTextColor(0xFFAAAAAA);
        } else {
            // selected is the index inherited from DataListAdapter. Only the row at that index,
            // and only when it passed the availability check above, is marked LIVE.
            if (selected == position) {
                holder.play_mark.setVisibility(View.VISIBLE);
                holder.item_time.setVisibility(View.GONE);
                // The mark, the name and the rounded 4-dip stroke border all use buttonBgColor, so
                // the selected row matches the module's button color.
                holder.play_mark.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                holder.play_mark.setText("LIVE");
                ThemeUtil.setStrokeBg(holder.play_mark, buttonBgColor, Util.toDip(4f));
            } else {
                holder.play_mark.setVisibility(View.GONE);
                holder.item_time.setVisibility(View.VISIBLE);
                holder.item_time.setTextColor(0xFFAAAAAA);
                holder.item_name.setTextColor(0xFF333333);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_time, item_name, play_mark;
    }
}
