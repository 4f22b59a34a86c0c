/*
 * Renders program rows as outlined boxes. The constructor builds three outline drawables: gray for
 * normal rows, the theme color for the selected row, and a lighter gray for unavailable rows. It
 * also caches whether the device language code ends in "bo". Each getView call inflates a new row
 * and chooses the border and text colors from the display flag, the compareTime result and the
 * selection. The selected row shows either a living-sign image (for "bo") or the localized
 * live_playing text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ProgramTwoAdapter extends ProgramBaseAdapter {
    private GradientDrawable selected_nor, selected_pre, selected_unselect;
    private final boolean rzh;

    public ProgramTwoAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        initDate(context, list, module_data);

        // GradientDrawable takes the stroke width and corner radius in pixels, so the 2 and 8 do
        // not scale with screen density.
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(2, Color.parseColor("#a8abad"));
        selected_nor.setCornerRadius(8f);
        selected_pre = new GradientDrawable();
        // Depends on themeColor, which is why initDate is called before these drawables are built.
        selected_pre.setStroke(2, themeColor);
        selected_pre.setCornerRadius(8f);
        selected_unselect = new GradientDrawable();
        selected_unselect.setStroke(2, Color.parseColor("#cccccc"));
        selected_unselect.setCornerRadius(8f);

        // The locale is read only once, so a language change after construction does not affect
        // this adapter.
        this.rzh = isRZH(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.live_detail_list_item_new, null);
        holder.mIsLiving = (TextView) convertView.findViewById(R.id.list_item_isliving);
        holder.mListItemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
        holder.mName = (TextView) convertView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) convertView.findViewById(R.id.list_item_time);
        holder.livingSign = (ImageView) convertView.findViewById(R.id.live_item_living_sign);
        convertView.setTag(holder);
        final PlayBean bean = list.get(position);
        holder.mName.setText(bean.getTheme());
        holder.mTime.setText(bean.getStart_time());
        String dateTime = bean.getDates() + " " + bean.getStart_time();
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(dateTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            // The same three drawable instances are set as the background of every row that shares
            // a state.
            holder.mListItemLayout.setBackgroundDrawable(selected_unselect);
            holder.mIsLiving.setVisibility(View.GONE);
            holder.mName.setTextColor(0xFFCCCCCC);
            holder.mTime.setTextColor(0xFFCCCCCC);
            holder.livingSign.setVisibility(View.GONE);
        } else {
            if (selectedItem == position) {
                holder.mName.setTextColor(themeColor);
                holder.mTime.setTextColor(themeColor);
                // For a "bo" language the selected row shows the image sign instead of the text
                // label.
                if (rzh) {
                    holder.livingSign.setVisibility(View.VISIBLE);
                    holder.mIsLiving.setVisibility(View.GONE);
                } else {
                    holder.mIsLiving.setText(context.getString(R.string.live_playing));
                    holder.mIsLiving.setTextColor(themeColor);
                    holder.mIsLiving.setVisibility(View.VISIBLE);
                    holder.livingSign.setVisibility(View.GONE);
                }
                holder.mListItemLayout.setBackgroundDrawable(selected_pre);
            } else {
                holder.mListItemLayout.setBackgroundDrawable(selected_nor);
                holder.mIsLiving.setVisibility(View.GONE);
                holder.livingSign.setVisibility(View.GONE);
                // Display values other than "1" or "0" leave the text colors from the layout.
                if ("1".equals(bean.getDisplay())) {
                    holder.mName.setTextColor(0xFF000000);
                    holder.mTime.setTextColor(0xFF000000);
                } else if ("0".equals(bean.getDisplay())) {
                    holder.mName.setTextColor(0xFFAAAAAA);
                    holder.mTime.setTextColor(0xFFAAAAAA);
                }
            }
        }
        return convertView;
    }

    /**
     * Checks the language code of the current configuration's locale: "bo" returns true and "en"
     * returns false.
     */
    public static boolean isRZH(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("bo");
    }
}
