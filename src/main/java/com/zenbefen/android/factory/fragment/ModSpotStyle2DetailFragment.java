/*
 * Builds the spot page's views once, then loads the spot and fills them. getContentView inflates
 * the layout and calls load. load switches the content among the progress, failure and content
 * views. show writes the texts, rebuilds the picture column and, for a live spot, starts the
 * stream that onDestroyView stops.
 */
package com.zenbefen.android.factory.fragment;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A spot's page (api tuwenol_detail with the argument id): its title, author and time, text and
 * pictures. A live spot (one with a live_url) plays its stream in the upper half of the page.
 */
public class ModSpotStyle2DetailFragment extends BaseSimpleFragment {

    private View content;
    /**
     * The video view stays in the layout for every spot but is shown and started only in show for
     * a live spot. onDestroyView stops it either way.
     */
    private VideoView video;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.spot2_detail_layout, null);
        initBaseViews(mContentView);
        content = mContentView.findViewById(R.id.spot_detail_content);
        video = (VideoView) mContentView.findViewById(R.id.spot_detail_video);
        // A tap on the failure view repeats the whole request, with progress shown again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
        return mContentView;
    }

    private void load() {
        showProgressView(false, content);
        // The id argument is appended raw. If it is missing, getString gives null and the URL ends
        // in "&id=null".
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + getArguments().getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The body is parsed only after ValidateHelper.isValidData accepts it, so a
                // rejected body and one that parses to null both end at the failure view.
                SpotBean spot = ValidateHelper.isValidData(mContext, response) ? JsonUtil.getJsonBean(response, SpotBean.class) : null;
                if (spot == null) {
                    showLoadingFailureContainer(false, content);
                    return;
                }
                // The views are filled before the content is revealed, so the content appears
                // already filled.
                show(spot);
                showContentView(false, content);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content);
            }
        });
    }

    private void show(SpotBean spot) {
        ((TextView) mContentView.findViewById(R.id.spot_detail_title)).setText(spot.getTitle());
        ((TextView) mContentView.findViewById(R.id.spot_detail_info)).setText(spot.getUser_name() + "  " + spot.getCreate_time());
        ((TextView) mContentView.findViewById(R.id.spot_detail_text)).setText(spot.getContent());
        LinearLayout pics = (LinearLayout) mContentView.findViewById(R.id.spot_detail_pics);
        // Clears the pictures of an earlier show so that a second successful load does not double
        // the column.
        pics.removeAllViews();
        for (int i = 0; spot.getPics() != null && i < spot.getPics().size(); i++) {
            IndexPicBean pic = spot.getPics().get(i);
            ImageView image = new ImageView(mContext);
            // With a MATCH_PARENT width and a WRAP_CONTENT height, adjustViewBounds lets each
            // picture's height follow its aspect ratio.
            image.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Util.toDip(10);
            pics.addView(image, lp);
            ImageLoaderUtil.loadingImg(mContext, pic.getUrl(), image, ImageLoaderUtil.loading_400, Variable.WIDTH, 0);
        }
        if (!Util.isEmpty(spot.getLive_url())) {
            // Sets the height to half of Variable.HEIGHT, e.g. 1920 gives 960. The new height
            // takes effect at the next layout.
            video.getLayoutParams().height = Variable.HEIGHT / 2;
            video.setVisibility(View.VISIBLE);
            video.setVideoURI(Uri.parse(spot.getLive_url()));
            video.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the stream when the view goes so that it does not keep playing after the page is
        // gone. This runs even when no video was started.
        video.stopPlayback();
    }
}
