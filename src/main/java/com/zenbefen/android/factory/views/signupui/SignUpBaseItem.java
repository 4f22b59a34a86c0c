package com.zenbefen.android.factory.views.signupui;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A row of a sign-up list: the activity's picture (imgWidth x imgHeight, set by setImageSize)
 * and its title; the styles add what they show of its state.
 */
public abstract class SignUpBaseItem extends LinearLayout {

    protected int imgWidth;
    protected int imgHeight;

    public SignUpBaseItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Called from this constructor, before a subclass's own fields are set, so setImageSize
        // must not rely on them.
        setImageSize();
    }

    public abstract void setImageSize();

    /** Finds the row's views in view for the holder. */
    public void resetView(SignUpViewHolder holder, SignUpBaseItem view) {
        // The ids come from the signupstyle1 R. A view this row lacks leaves its holder field
        // null, because findViewById returns null.
        holder.index_layout = view.findViewById(R.id.index_layout);
        holder.index_img = view.findViewById(R.id.index_img);
        holder.title_tv = view.findViewById(R.id.title_tv);
        holder.status_tv = view.findViewById(R.id.status_tv);
        holder.signup_state_tv = view.findViewById(R.id.signup_state_tv);
        holder.count_tv = view.findViewById(R.id.count_tv);
    }

    public void setData(SignUpViewHolder holder, SignUpBean data) {
        holder.title_tv.setText(data.getTitle());
        // The picture is loaded at the size that setImageSize gave.
        ImageLoaderUtil.loadingImg(getContext(), data.getIndexpic(), holder.index_img, imgWidth, imgHeight);
    }
}
