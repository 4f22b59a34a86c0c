/*
 * Shows a live-stream player for TV and radio channels, with a swipeable tab pager of per-channel
 * program lists below it. The view is built once. The channel list is read from the local cache
 * and then from the network. The start channel comes from the "id" argument. Selecting a tab, or a
 * callback from a child program fragment, goes through resetChannelPrams and then setData or
 * initAdData to switch what the player shows. Lifecycle calls are forwarded to the player. Online
 * statistics start with each new channel, stop in onStop and restart in onStart. In landscape the
 * pager and comment bar are hidden so the player has the screen.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.interfaces.LivePlayProgramListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 直播播放的fragment
 */

public class ModLivePlayFragment extends BaseSimpleFragment implements VideoPlayListener, LivePlayProgramListener {
    /**
     * Indexed by the same positions as tag_list: setTagaPage pairs tag i with channel i, so this
     * list must hold at least as many entries as tag_list.
     */
    private ArrayList<LiveChannelBean> channelList;
    private String logo, brief, content_url, live_shareImage_isLogo;
    /**
     * Defaults to 4:3 until resetChannelPrams copies the selected channel's own ratio.
     */
    private int ratioWidth = 4, ratioHeight = 3;
    private String program_name = "", channel_name = "";
    private FragmentStatePagerViewOfTabLayout pagerViewOfTabLayout;
    private ArrayList mFragments;
    /**
     * Keyed by tag id, so a later rebuild of the pages reuses the fragment already created for a
     * tag instead of making a new one.
     */
    private HashMap<String, ModLivePlayProgramFragment> mFragmentsMap;
    private RelativeLayout main_layout;
    private ArrayList<TagBean> tag_list;
    private FrameLayout pager_layout;
    private TextView play_comment_text;
    private LinearLayout play_video_layout, play_comment_layout, live_play_comment_layout, live_play_share_layout, live_play_faver_layout;
    private VideoPlayerBase playVideoLayout;
    private LiveChannelBean curbean;
    /**
     * Id of the current channel, set in resetChannelPrams. It is null until then, so setData must
     * only run after a reset. It is sent as both cmid and content_id for comments and as
     * channel_id when sharing.
     */
    private String id_2;
    private CloudStatisticsShareBean statisticsBean;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Only ever set to -1, in onStatisticsDisConnAction, so every onStart after the first onStop
     * restarts the statistics.
     */
    private int videoState = 0;//直播状态点 onstop时置-1

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The content view is created only once. Later calls skip inflation, listeners and
        // loading, and return the same view.
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = inflater.inflate(R.layout.live_play_detail_layout, null);
            assignViews();
            initBaseViews(mContentView);
            setLisenter();
            loadChannelTab();
        }

        // A reused view may still be attached to the container of an earlier call and cannot be
        // added to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    private void assignViews() {
        mFragmentsMap = new HashMap<>();
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
        pager_layout = (FrameLayout) mContentView.findViewById(R.id.play_pager_layout);
        play_video_layout = (LinearLayout) mContentView.findViewById(R.id.play_video_layout);
        play_comment_layout = (LinearLayout) mContentView.findViewById(R.id.play_comment_layout);
        play_comment_text = (TextView) mContentView.findViewById(R.id.play_comment_text);
        live_play_comment_layout = (LinearLayout) mContentView.findViewById(R.id.live_play_comment_layout);
        live_play_share_layout = (LinearLayout) mContentView.findViewById(R.id.live_play_share_layout);
        live_play_faver_layout = (LinearLayout) mContentView.findViewById(R.id.live_play_faver_layout);

        ThemeUtil.setSolideBgWithoutPush(play_comment_text, 0x19000000, Util.toDip(2.0f));

        // The player is built with the default 4:3 ratio in portrait before any channel is known;
        // resetChannelPrams applies the real ratio later.
        playVideoLayout = VideoPlayer.createVideoPlayer(mContext);
        playVideoLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .showWithActionBar(actionBar)
                .setAutoRoate(false)
                .onOrientationPortrait();
        play_video_layout.addView(playVideoLayout);

        pagerViewOfTabLayout = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        pagerViewOfTabLayout.getCompColumnBarBase().setActionBar(actionBar);
        pagerViewOfTabLayout.getCompColumnBarBase().setModuleData(module_data);
        // The tab bar and the pager share one frame, so the pager's top padding equals the bar
        // height to keep page content below the tabs.
        pagerViewOfTabLayout.getViewPager().setPadding(0, pagerViewOfTabLayout.getCompColumnBarBase().getColumnBarHeight(), 0, 0);
        pager_layout.addView(pagerViewOfTabLayout);


        // A value of "1" makes goShare leave out the channel logo as the share picture.
        live_shareImage_isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");
    }


    /**
     * Cached channel data only fills tag_list and channelList and builds no pages. Pages are built
     * after a valid network reply, or after a failed request if the cache supplied tags.
     */
    private void loadChannelTab() {
        final String url = ConfigureUtils.getUrl(api_data, "channel");
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        showProgressView(false, main_layout);
        if (dbListBean != null) {
            tag_list = JsonUtil.getTagBeanList(dbListBean.getData());
            channelList = (ArrayList) LiveJsonParse.getChannelData(dbListBean.getData());
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // Invalid data shows the failure view even when cached tags were already
                    // loaded.
                    if (!ValidateHelper.isHogeValidData(mActivity, json, false)) {
                        showLoadingFailureContainer(false, main_layout);
                    } else {
                        showContentView(false, main_layout);
                        // The raw reply is stored under the request URL, so the next call finds it
                        // in the cache.
                        Util.save(fdb, DBListBean.class, json, url);
                        tag_list = JsonUtil.getTagBeanList(json);
                        channelList = (ArrayList) LiveJsonParse.getChannelData(json);
                        setTagaPage();
                    }
                } catch (Exception e) {
                    showLoadingFailureContainer(false, main_layout);
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // With no tags from cache or network there is nothing to show, so the error is
                // reported. Otherwise the cached channels are used.
                if (tag_list == null || tag_list.size() == 0) {
                    showLoadingFailureContainer(false, main_layout);
                    ValidateHelper.showFailureError(mActivity, message);
                } else {
                    setTagaPage();
                }
            }
        });

    }

    /**
     * Builds one program fragment per tag, installs them in the pager, then selects the start
     * channel and starts its playback. An empty or null tag_list does nothing.
     */
    private void setTagaPage() {
        if (tag_list != null && tag_list.size() != 0) {
            mFragments = new ArrayList<>();
            for (int position = 0; position < tag_list.size(); position++) {
                TagBean item = tag_list.get(position);
                ModLivePlayProgramFragment newsListFragment = mFragmentsMap.get(item.getId());
                if (newsListFragment == null) {
                    newsListFragment = new ModLivePlayProgramFragment();
                    newsListFragment.setLiveInteractiveListener(this);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("sign", sign);
                    // The fragment for tag position i receives channelList at the same index as
                    // its channel.
                    bundle2.putSerializable("channel_bean", channelList.get(position));
                    newsListFragment.setArguments(bundle2);
                    mFragmentsMap.put(item.getId(), newsListFragment);
                }
                mFragments.add(newsListFragment);
            }
            pagerViewOfTabLayout.setViewPagerAdapter(mFragments, tag_list, false, getChildFragmentManager());
            // Starts at the channel that was opened (argument "id"), else at the first.
            int current = 0;
            // The loop does not stop at the first match, so if several channels share the id the
            // last one is chosen. A missing "id" argument matches nothing and leaves index 0.
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getId().equals(getArguments().getString("id"))) {
                    current = i;
                }
            }
            pagerViewOfTabLayout.setCurrentIndex(current);
            // resetChannelPrams must run before setData, because setData compares id_2, which only
            // the reset sets.
            resetChannelPrams(channelList.get(current));
            setData(channelList.get(current));
        }
    }


    /**
     * When id_2 equals the id stored under "live_play_id", the player is not started again.
     * Otherwise a live PlayBean is built from the channel's m3u8 and id and passed to the player
     * together with the channel's ad data.
     */
    private void setData(LiveChannelBean bean) {

        String live_id = mSharedPreferenceService.get("live_play_id", "");
        if (!id_2.equals(live_id)) {//不是同一个节目重新开始播放，如果是同一个节目那么不需要每次都重新开始播放
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            playVideoLayout.initAdData(bean.getAdbean(), playBean);
        }
    }

    /**
     * The check is by object identity: the same bean instance is ignored, but an equal bean from a
     * fresh parse counts as a new channel. It updates the title, the player metadata and the
     * ratio, then rebuilds the statistics bean and starts its reporting.
     */
    private void resetChannelPrams(LiveChannelBean bean) {
        if (bean != null && curbean != bean) {
            Log.i("livetrace", "几次" + bean.getId());
            curbean = bean;

            id_2 = bean.getId();
            channel_name = bean.getName();
            brief = bean.getBrief();
            program_name = bean.getCur_program_name();
            logo = bean.getLogo_square();
            content_url = bean.getContent_url();

            actionBar.setTitle(program_name);

            ratioWidth = bean.getRatioWidth();
            ratioHeight = bean.getRatioHeight();

            playVideoLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                    .setUploadData(true, id_2, channel_name, "", "")
                    .displayLogo(logo)
                    .setLive(true)
                    .setProgramName(channel_name + " " + bean.getCur_program_name())
                    .setHideAudioLogo(true)
                    .setIs_audio(bean.getAudio_only())
                    .onOrientationPortrait();
            // A new statistics bean is made for every channel switch, so click and online reports
            // always name the current channel.
            statisticsBean = LiveUtil.getCloudShareBean(bean);
            onStatisticsAction();
        }
    }

    private void setLisenter() {
        play_comment_text.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goComment(true);
            }
        });
        live_play_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goComment(false);
            }
        });
        live_play_share_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goShare("");
            }
        });
        // Swiping or tapping a tab switches the player to the channel at the same index.
        pagerViewOfTabLayout.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a tab index that has no matching channel.
                if (position < channelList.size()) {
                    resetChannelPrams(channelList.get(position));
                    setData(channelList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The comment screen uses the channel id as both comment and content id. isFull is true from
     * the comment text box and from the player's comment button, and false from the comment icon.
     */
    private void goComment(boolean isFull) {
        Bundle bundle = new Bundle();
        bundle.putString("cmid", id_2);
        bundle.putString("content_id", id_2);
        bundle.putString("content_title", channel_name);
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goToComment(mContext, sign, isFull, bundle);
    }


    @Override
    public void loadVideoUrl(String url) {
        // An empty URL is ignored and leaves the current stream playing.
        if (!TextUtils.isEmpty(url)) {
            playVideoLayout.setVideoUrl(url);
        }
    }

    @Override
    public void finish() {

    }

    /**
     * Only requests landscape; onConfigurationChanged then switches the layouts.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // "1" tells the share screen that it was opened from the full-screen player.
        goShare(playVideoLayout.isFull() ? "1" : "");
    }

    /**
     * By default the title is the live label, ": ", the program name and the hot-play label. A
     * configured prefix replaces all of this with prefix, a space and the program name.
     */
    private void goShare(String full_screen) {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        StringBuilder values = new StringBuilder();
        values.append(getString(R.string.live_share_live)).append(": ")
                .append(program_name).append(getString(R.string.live_hot_play));
        String title = values.toString();
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String sharUrl = "";
        // With no default share link, the link is built from content_url, adding the parameters
        // with "&" if it already has a query and "?" otherwise. For example "page?a=1" with id 7
        // gives "page?a=1&_hgOutLink=live/livedetail&channel_id=7". An empty content_url leaves
        // the link empty.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    sharUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
                } else {
                    sharUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
                }
            }
        } else {
            // The default link is joined directly to the path, so it must already end with "/".
            StringBuilder builder = new StringBuilder();
            builder.append(Variable.SHARE_Default_Link)
                    .append("pages/live/index.html?id=")
                    .append(id_2);
            sharUrl = builder.toString();
        }
        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        // The logo is sent as the share picture unless the configuration sets
        // live_shareImage_isLogo to "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", sharUrl);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
        goComment(true);
    }

    @Override
    public void back() {
        // In landscape, back first returns to portrait; only in portrait does it leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Statistics restart only after onStop ended them, not on the first start.
        if(videoState == -1){
            onStatisticsAction();
        }
    }


    /**
     * 直播统计
     */
    private void onStatisticsAction() {
        // statisticsBean stays null until the first channel is selected, so nothing is reported
        // before that.
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            // The executor returned here is released in onStatisticsDisConnAction. If this runs
            // twice without a disconnect in between, the earlier executor is released here first.
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            }
            // The returned executor keeps sending online reports until onStatisticsDisConnAction
            // or the next call here releases it.
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    private void onStatisticsDisConnAction() {
        videoState = -1;
        if (statisticsBean != null) {
            // The playback position is divided by 1000 with integer division, so 95400 becomes
            // "95" in the duration report.
            long duration = playVideoLayout.getCurrentPosition();
            statisticsBean.setData_num(ConvertUtils.toString(duration / 1000));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        // The executor is released even when no statistics bean exists. It is set to null so that
        // onStatisticsAction does not release it again.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        playVideoLayout.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also ends the online statistics; onStart resumes them because videoState is now
        // -1.
        playVideoLayout.onStop();
        onStatisticsDisConnAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        playVideoLayout.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is destroyed and dropped once. The null check keeps a second onDestroy from
        // failing.
        if (playVideoLayout != null) {
            playVideoLayout.onDestroy();
            playVideoLayout = null;
        }
    }

    @Override
    public void left2Right() {

    }


    @Override
    public void loadVideoHandler(PlayBean playBean, LiveChannelBean channelBean) {
        resetChannelPrams(channelBean);
        playVideoLayout.initAdData(channelBean.getAdbean(), playBean.getM3u8());
    }

    @Override
    public void setProgramText(String channel_name, String name) {
        this.channel_name = channel_name;
        program_name = name;
        actionBar.setTitle(name);
        playVideoLayout.setProgramName(channel_name + " " + name);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the left-to-right swipe is turned off and the pager and comment bar are
        // hidden. Portrait restores all three. Any other orientation value changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mCanL2R = false;
            playVideoLayout.onOrientationLandscape();
            play_comment_layout.setVisibility(View.GONE);
            pager_layout.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            mCanL2R = true;
            playVideoLayout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
            play_comment_layout.setVisibility(View.VISIBLE);
        }
    }
}
