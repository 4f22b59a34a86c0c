/*
 * Shows one travel spot's picture, name and brief inside a scroll view added beneath the content
 * of the base main_layout. load requests the spot by its bundle id and reads only the first item
 * of the returned list. The scroll view stays hidden until data arrives, and failures show the
 * base failure pane, whose tap switches to progress and calls load again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TravelDetailBean;
import com.zenbefen.android.factory.modtravelstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.TravelJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * A spot's page (a row of the 景点 tab, bundle id and title): its picture, name and text from the
 * api travel_spot_detail&id=, a one-item list as travel_spot gives.
 */
public class ModTravelStyle1Detail2Activity extends BaseSimpleActivity {

    private ScrollView scrollView;
    private ImageView picture;
    private TextView name;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout content = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        // The layout's space view is hidden for this page.
        content.findViewById(R.id.space).setVisibility(View.GONE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture is the full screen width and half as tall; for a 720 px screen that is 720
        // by 360.
        page.addView(picture, new LinearLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH / 2));
        name = Util.getNewTextView(this);
        name.setTextSize(18);
        text = Util.getNewTextView(this);
        name.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), 0);
        text.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
        page.addView(name);
        page.addView(text);
        scrollView = new ScrollView(this);
        // Hidden until load succeeds, when showContentView shows it.
        scrollView.setVisibility(View.GONE);
        scrollView.addView(page);
        // Index 0 puts the scroll view below the layout's other children, so the loading and
        // failure panes draw over it.
        content.addView(scrollView, 0);
        setContentView(content);
        initBaseViews();
        // With no title, or an empty one, in the bundle the bar reads "景点".
        actionBar.setTitle(TextUtils.isEmpty(bundle.getString("title")) ? "景点" : bundle.getString("title"));
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying switches the failure pane back to progress before the new request.
                showProgressView(false, scrollView);
                load();
            }
        });
        load();
    }

    private void load() {
        String url = ConfigureUtils.getUrl(api_data, "travel_spot_detail") + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TravelDetailBean> spots = TravelJsonUtil.getTravelDetailList(response);
                // An empty list, whether from a bad response or from none, is handled as a
                // failure.
                if (spots.isEmpty()) {
                    showLoadingFailureContainer(false, scrollView);
                    return;
                }
                TravelDetailBean spot = spots.get(0);
                name.setText(spot.getTitle());
                text.setText(spot.getBrief());
                // The image is requested at the same size as its view.
                ImageLoaderUtil.loadingImg(mContext, spot.getImgUrl(), picture, Variable.WIDTH, Variable.WIDTH / 2);
                showContentView(false, scrollView);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, scrollView);
            }
        });
    }
}
