/*
 * Sign-up list item style 1, which sizes its top image at 40% of the screen width and shows
 * activity and sign-up state. setData lets the base class fill the common fields, then branches on
 * the active status. Any status other than ended (已结束) gets the in-progress background, a sign-up
 * label and a sign-up count. Ended hides the label and shows a participant count. resetView
 * applies the height computed by setImageSize to the image container.
 */
package com.zenbefen.android.factory.views.signupui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SignUpItemView1 extends SignUpBaseItem {

    public static SignUpItemView1 getInstance(Context context) {
        return new SignUpItemView1(context);
    }

    public SignUpItemView1(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.signup_itemview_1, null);
        addView(view);
    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH;
        // E.g. width 1080 gives height 432.
        imgHeight = (int) (imgWidth * 0.4);
    }

    @Override
    public void setData(SignUpViewHolder holder, SignUpBean data) {
        super.setData(holder, data);
        // Without a status view, the item shows only what the base class set.
        if (holder.status_tv != null) {
            if (!"已结束".equals(data.getActive_status())) {
                holder.status_tv.setText(data.getActive_status());
                holder.status_tv.setBackgroundResource(R.drawable.signup_ing);
                Util.setVisibility(holder.signup_state_tv, View.VISIBLE);
                // Only the exact text 未报名 (not signed up) gives the plain "报名" label; any other
                // apply status shows "已报名" with the signed icon.
                if ("未报名".equals(data.getApply_status())) {
                    holder.signup_state_tv.setText("  报名  ");
                    holder.signup_state_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    holder.signup_state_tv.setText("已报名");
                    holder.signup_state_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.signup_signed), null, null, null);
                }
                // An empty count hides the count view.
                if (!TextUtils.isEmpty(data.getCount())) {
                    holder.count_tv.setText(data.getCount() + "人报名");
                    Util.setVisibility(holder.count_tv, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.count_tv, View.GONE);
                }
            } else {
                holder.status_tv.setText(data.getActive_status());
                holder.status_tv.setBackgroundResource(R.drawable.signup_over);
                Util.setVisibility(holder.signup_state_tv, View.GONE);
                // count_tv visibility is not set here, so it keeps whatever state the recycled
                // view had.
                holder.count_tv.setText(data.getCount() + "人参与");
            }
        }
    }

    @Override
    public void resetView(SignUpViewHolder holder, SignUpBaseItem view) {
        super.resetView(holder, view);
        // Uses imgHeight from setImageSize, so that must have run first for the height to be
        // right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
        if (params != null) {
            params.height = imgHeight;
            holder.index_layout.setLayoutParams(params);
        }
    }
}
