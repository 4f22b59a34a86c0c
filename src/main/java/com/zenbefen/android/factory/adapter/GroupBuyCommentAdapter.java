/*
 * Builds a fresh vertical row for each GroupBuyCommentBean: a grey line with the user and date, a
 * RatingBarLayout showing the score, and the comment text underneath. Only the context is kept
 * from the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The comment rows of a goods item: who, the score's stars, when, and what was said.
 */
public class GroupBuyCommentAdapter extends DataListAdapter {

    protected final Context mContext;

    public GroupBuyCommentAdapter(Context context, Map<String, String> module_data, FinalDb fdb) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBuyCommentBean bean = (GroupBuyCommentBean) items.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        TextView user = Util.getNewTextView(mContext);
        // An empty user name shows as "匿名用户". It is joined by four spaces to the creation time,
        // which DataConvertUtil formats as yyyy-MM-dd.
        user.setText((Util.isEmpty(bean.getUser_name()) ? "匿名用户" : bean.getUser_name()) + "    "
                + DataConvertUtil.formatTime(bean.getCreate_time(), "yyyy-MM-dd"));
        user.setTextColor(0xff999999);
        row.addView(user);
        // The view is created in code, so it has no XML attributes.
        RatingBarLayout stars = new RatingBarLayout(mContext, null);
        // The score is converted from the bean to a float with ConvertUtils.toFloat before it sets
        // how many stars are filled.
        stars.setCurNum(ConvertUtils.toFloat(bean.getScore()));
        row.addView(stars);
        TextView content = Util.getNewTextView(mContext);
        content.setText(bean.getContent());
        content.setPadding(0, Util.toDip(6), 0, 0);
        row.addView(content);
        return row;
    }
}
