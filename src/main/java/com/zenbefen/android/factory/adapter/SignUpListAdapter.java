/*
 * Shows SignUpBean items in SignUpItemView1 rows, building a row with a fresh SignUpViewHolder
 * only when convertView is null. resetView fills the holder, which is then stored as the view's
 * tag, so a recycled row takes its holder back from the tag and setData only rebinds the item.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.views.signupui.SignUpBaseItem;
import com.zenbefen.android.factory.views.signupui.SignUpItemView1;
import com.zenbefen.android.factory.views.signupui.SignUpViewHolder;

/** The activities of a sign-up list, a SignUpItemView1 each. */
public class SignUpListAdapter extends DataListAdapter {

    private final Context mContext;

    public SignUpListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignUpViewHolder holder;
        if (convertView == null) {
            SignUpBaseItem item = SignUpItemView1.getInstance(mContext);
            holder = new SignUpViewHolder();
            // The holder is set up before it is stored as the tag.
            item.resetView(holder, item);
            item.setTag(holder);
            convertView = item;
        } else {
            // Recycled views must be rows built above, so their tag is a SignUpViewHolder.
            holder = (SignUpViewHolder) convertView.getTag();
        }
        ((SignUpBaseItem) convertView).setData(holder, (SignUpBean) items.get(position));
        return convertView;
    }
}
