/*
 * Builds a new vertical row per CommentBean on each call: a gray line with the writer and time,
 * over the comment text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.Util;

/**
 * The comments under a video: who wrote each and when, and its text.
 */
public class Vod2CommentAdapter extends DataListAdapter {

    private final Context mContext;

    public Vod2CommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBean comment = (CommentBean) items.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
        TextView who = Util.getNewTextView(mContext);
        who.setTextColor(0xff999999);
        // An empty user name falls back to 网友, and the time follows after two spaces only when
        // present; example: no name and a time give 网友, two spaces, then the time.
        who.setText((Util.isEmpty(comment.getUsername()) ? "网友" : comment.getUsername())
                + (Util.isEmpty(comment.getCreate_time()) ? "" : "  " + comment.getCreate_time()));
        row.addView(who);
        TextView text = Util.getNewTextView(mContext);
        text.setText(comment.getContent());
        row.addView(text);
        return row;
    }
}
