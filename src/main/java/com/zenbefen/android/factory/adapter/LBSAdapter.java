/*
 * Fills a list from LBSListBean items, each row a horizontal LinearLayout with a 48dp image at
 * child 0 and a text view at child 1. A row is built only when convertView is null and found again
 * later by child index, so that child order must not change. The text is the title, then on a new
 * line the sub-category names, each followed by two spaces.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * The LBS categories: a row each, its picture beside its title and the names of its
 * sub-categories.
 */
public class LBSAdapter extends DataListAdapter {

    private final Context mContext;

    public LBSAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip this block; only the image and text below are set again.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
            row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(Util.toDip(48), Util.toDip(48)));
            TextView text = Util.getNewTextView(mContext);
            text.setPadding(Util.toDip(12), 0, 0, 0);
            row.addView(text);
            convertView = row;
        }
        LBSListBean bean = (LBSListBean) items.get(position);
        // Child 0 is the image added first when the row was built.
        ImageLoaderUtil.loadingImg(mContext, bean.getImage(), (ImageView) ((ViewGroup) convertView).getChildAt(0), Util.toDip(48), Util.toDip(48));
        // A null title becomes empty; a row with only sub-categories then starts with a line
        // break, which the trim below removes.
        StringBuilder text = new StringBuilder(bean.getTitle() == null ? "" : bean.getTitle());
        if (bean.getSubset() != null && bean.getSubset().size() > 0) {
            text.append('\n');
            for (TagBean tag : bean.getSubset()) {
                text.append(tag.getName()).append("  ");
            }
        }
        ((TextView) ((ViewGroup) convertView).getChildAt(1)).setText(text.toString().trim());
        return convertView;
    }
}
