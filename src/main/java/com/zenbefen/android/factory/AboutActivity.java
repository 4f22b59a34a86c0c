/*
 * Builds a scrollable text page in code and fills it from the URL passed in the "url" bundle
 * extra. load sends the request, and the success callback parses the reply, sets the action bar
 * title when there is one and renders the content as HTML. An error reply or bad JSON shows the
 * failure layout, and tapping it runs load again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's text page (page name "About"): the rules or notes that the URL "url" answers, a
 * JSON object (or the first of an array) with its title and its content (HTML).
 */
public class AboutActivity extends BaseSimpleActivity {

    private ScrollView scrollView;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background color comes from the global configuration and falls back to white.
        RelativeLayout root = new RelativeLayout(mContext);
        root.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        scrollView = new ScrollView(mContext);
        contentText = Util.getNewTextView(mContext);
        contentText.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
        contentText.setLineSpacing(Util.toDip(4), 1);
        scrollView.addView(contentText);
        root.addView(scrollView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The failure layout is inflated into the same root, over the scroll view, and
        // initBaseViews then picks up its views, including mLoadingFailureLayout.
        mLayoutInflater.inflate(R.layout.request_failure_layout, root, true);
        setContentView(root);
        initBaseViews();
        // Tapping the failure view retries the same request.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        showProgressView(false, scrollView);
        mDataRequestUtil.request(bundle.getString("url"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A reply that starts with "[" uses its first object. An empty array makes
                    // getJSONObject(0) throw, which leads to the failure view.
                    JSONObject about = response.trim().startsWith("[") ? new JSONArray(response).getJSONObject(0) : new JSONObject(response);
                    // The title is only replaced when the reply has a non-empty title; otherwise
                    // the action bar keeps its current title.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(about, "title"))) {
                        actionBar.setTitle(JsonUtil.parseJsonBykey(about, "title"));
                    }
                    // The content is rendered as HTML, so tags in it become formatted text.
                    contentText.setText(Html.fromHtml(JsonUtil.parseJsonBykey(about, "content")));
                    showContentView(false, scrollView);
                } catch (JSONException e) {
                    // Bad JSON is handled the same way as a failed request, so the user can tap to
                    // retry.
                    showLoadingFailureContainer(false, scrollView);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, scrollView);
            }
        });
    }
}
