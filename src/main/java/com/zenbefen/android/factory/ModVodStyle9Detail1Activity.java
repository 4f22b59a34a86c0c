/*
 * Shows a VOD column as a 16:9 player above a paged programme list. Each successful load appends
 * programmes, and the first load that brings any programmes plays the first one. A tap on a row
 * plays that programme instead. The player reports full screen, back, share and comment to the
 * activity. Full screen is a landscape request, and onConfigurationChanged then resizes the player
 * and hides the bar and list. The activity forwards resume, pause and destroy to the player.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.parse.Vod2JsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

/**
 * A column of VOD style 9 (bundle id, name, is_audio): its programmes ("vod_list" of the column)
 * under a player. The first plays at once, a tapped one instead. An audio column plays through
 * AudioService and is kept as the one heard ("vod_play_id") for the lists' headphone mark.
 */
public class ModVodStyle9Detail1Activity extends BaseSimpleActivity implements DataLoadListener, VideoPlayListener {

    private VideoPlayerBase player;
    private ListViewLayout listLayout;
    private ProgrammeAdapter adapter;
    private String column_id;
    /**
     * The programme in the player; share and comment do nothing while it is null.
     */
    private Vod2DetailBean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column_id = bundle.getString("id");
        actionBar.setTitle(bundle.getString("name"));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        player = VideoPlayer.createVideoPlayer(this);
        // The player is sized 16:9 at the screen width and starts in its portrait layout.
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setIs_audio(bundle.getString("is_audio"))
                .setOnVideoPlayListener(this).onOrientationPortrait();
        content.addView(player);
        listLayout = new ListViewLayout(this, null);
        adapter = new ProgrammeAdapter();
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        content.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        listLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // The offset is 0 on a refresh and otherwise the number of programmes held, with
        // DEFAULT_COUNT asked for each time.
        String url = ConfigureUtils.getUrl(api_data, "vod_list") + "&column_id=" + column_id + "&count=" + Variable.DEFAULT_COUNT
                + "&offset=" + (isRefresh ? 0 : adapter.getSize());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    listView.showFailure();
                    return;
                }
                ArrayList<Vod2DetailBean> items = Vod2JsonParse.getVodDetailList(response);
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(items);
                // A short page (fewer than DEFAULT_COUNT) turns load-more off.
                listView.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
                listView.showData(true);
                // Only the first load that brings programmes starts playback; later loads and
                // refreshes leave the current programme playing.
                if (playing == null && !adapter.isEmpty()) {
                    play((Vod2DetailBean) adapter.getItem(0));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void play(Vod2DetailBean bean) {
        playing = bean;
        // The row mark is found by identity in the list; after a refresh replaces the items,
        // indexOf gives -1 and no row is marked.
        adapter.setSelected(adapter.getItems().indexOf(bean));
        player.displayLogo(bean.getIndexpic()).setProgramName(bean.getTitle());
        player.setVideoUrl(bean.getVideo());
        // Only an audio column ("1") is recorded, and it is the column id that is stored under
        // "vod_play_id", not the programme id.
        if ("1".equals(bundle.getString("is_audio"))) {
            mSharedPreferenceService.put("vod_play_id", column_id);
        }
    }

    @Override
    public void loadVideoUrl(String url) {
        player.setVideoUrl(url);
    }

    @Override
    public void fullScreen() {
        // Only the orientation is requested here; the layout change itself happens in
        // onConfigurationChanged when the activity receives it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        if (playing != null) {
            Bundle share = new Bundle();
            share.putString("title", playing.getTitle());
            share.putString("content", playing.getBrief());
            share.putString("content_url", playing.getContent_url());
            share.putString("pic_url", playing.getIndexpic());
            Go2Util.goShareActivity(this, sign, share, playing.getShareMap());
        }
    }

    @Override
    public void comment() {
        if (playing != null) {
            Bundle content = new Bundle();
            content.putString("content_id", playing.getId());
            content.putString("app_uniqueid", sign);
            content.putString("mod_uniqueid", sign);
            Go2Util.goToComment(this, sign, true, content);
        }
    }

    @Override
    public void back() {
        // In full screen, back returns to portrait instead of leaving the page.
        if (player.isFull()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            player.onOrientationLandscape();
        } else {
            player.onOrientationPortrait();
        }
        // In landscape the bar and list are hidden, so the player has the screen.
        actionBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        player.onDestroy();
        super.onDestroy();
    }

    /** A programme a row, the one playing in the app's colour. */
    private class ProgrammeAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // items and selected are fields inherited from DataListAdapter, and setSelected in
            // play sets the index compared below.
            final Vod2DetailBean bean = (Vod2DetailBean) items.get(position);
            // A new row is built on every call, so convertView is not reused and no colour carries
            // over from another row.
            TextView row = Util.getNewTextView(mContext);
            row.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
            row.setText(bean.getTitle());
            if (position == selected) {
                row.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8dd2"));
            }
            // The listener captures this row's bean, so a tap plays exactly the programme shown.
            row.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    play(bean);
                }
            });
            return row;
        }
    }
}
