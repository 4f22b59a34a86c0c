/*
 * Holds a sign-up row's views as public fields, which SignUpBaseItem.resetView fills and setData
 * reads.
 */
package com.zenbefen.android.factory.views.signupui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a sign-up row. */
public class SignUpViewHolder {
    public View index_layout;
    public ImageView index_img;
    public TextView title_tv;
    public TextView status_tv;
    public TextView signup_state_tv;
    public TextView count_tv;
}
