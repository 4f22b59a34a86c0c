/*
 * Shows a channel's program schedule as swipeable day pages, one list per weekday tab, and a tap
 * on a program starts playback through the listener. onCreateView builds the pager and, when a
 * channel bean is passed, setTagData creates the pages keyed by day offset from today and then
 * jumps to today's page. Selecting a page that has no adapter yet schedules a load through
 * mLoadDataHandler, which renders any cached copy and then asks the server. setProgramData builds
 * the day's adapter, highlights the current program and posts a refreshDrama event, while
 * setAdapterPoition keeps a single highlighted row across all days.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.PlayProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.LivePlayProgramListener;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节目单
 */
public class ModLivePlayProgramFragment extends BaseFragment {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday; tab loops use i % 7 because
     * tab indexes can run past 6.
     */
    private static final String[] week = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private LiveChannelBean mbean;
    private String channel_id = "";//频道id
    private String save_time;
    private boolean isAudio = false;

    /**
     * Zone of the program chosen in audio mode; a render restores the audio selection only when
     * its zone equals this value.
     */
    private int day = 0;
    /**
     * num is the number of day tabs, at least 3; begin is the weekday index of the first tab; both
     * are set in setTagData.
     */
    private int num;
    private int begin;

    private FrameLayout program_layout;
    private SimplePagerView mPagerView;

    /**
     * The three maps are keyed by zone, the day offset from today: 0 is today, 1 is tomorrow and
     * negative values are earlier days, running from 2 - num up to 1.
     */
    private SparseArray<XListView> mListMap = new SparseArray<>();
    private SparseArray<PlayProgramAdapter> mAdapterMap = new SparseArray<>();
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();

    private int index = 0;
    private int dayOfWeek;
    private int nowPosition = 0;
    private boolean isFirst;
    /**
     * Adapter and row currently highlighted, kept by setAdapterPoition so that returning to that
     * day's page can scroll back to the row.
     */
    private PlayProgramAdapter oldAdapter;
    private int oldPosition;

    private LivePlayProgramListener mLiveInteractiveListener;

    public void setLiveInteractiveListener(LivePlayProgramListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_play_program_layout, null);
        assignViews(mContentView);
        mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.enableTabBar(true);
        mPagerView.setEnablePager(true);
        program_layout.addView(mPagerView);
        // Registered here and unregistered in onDestroy.
        EventUtil.getInstance().register(this);

        // sign tags the refreshDrama events; without a channel bean no tabs are built and nothing
        // is loaded.
        sign = getArguments().getString("sign");
        mbean = (LiveChannelBean) getArguments().getSerializable("channel_bean");

        setListeners();
        if (mbean != null) {
            channel_id = mbean.getId();
            save_time = mbean.getSave_time();

            program_layout.setVisibility(View.VISIBLE);
            setTagData(save_time);
        }
        return mContentView;
    }

    private void assignViews(View view) {
        program_layout = (FrameLayout) view.findViewById(R.id.program_layout);
    }

    private void setListeners() {
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                // Converts page position to zone, with page num - 2 mapping to 0 (today); e.g.
                // with num 3, positions 0, 1 and 2 give zones -1, 0 and 1.
                index = 2 - num + position;
                // A day loads only while it has no adapter; the load runs 500 ms later through
                // mLoadDataHandler, with the zone, negative ones included, carried in msg.what.
                if (mAdapterMap.get(index) == null) {
                    mLoadDataHandler.sendEmptyMessageDelayed(index, 500);
                } else {
                    // Only the day holding the highlighted row is scrolled, back to oldPosition.
                    if (oldAdapter != null && oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null) {
                        mListMap.get(index).setSelection(oldPosition);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPagerView.getCompColumnBarBase().move(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; each message's what value is
     * the zone to load.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getProgramDataFromDB(msg.what);
        }
    };

    private void setTagData(String time) {
        if (TextUtils.isEmpty(time)) {
            // num is the value divided by 24, floored at 3; e.g. "168" gives 7 tabs and "48" gives
            // 3.
            num = 3;
        } else {
            num = Integer.parseInt(time) / 24;
            if (num < 3) {
                num = 3;
            }
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // 0 for Sunday through 6 for Saturday, matching week.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Places today on the second-to-last tab: with num 3 on Wednesday (3), (3+7-3+2)%7 = 2, so
        // the tabs are Tuesday, Wednesday and Thursday. The extra + 7 and % 7 keep a negative sum
        // in 0..6, e.g. num 20 on Wednesday gives -8 % 7 = -1, then 6.
        begin = ((dayOfWeek + 7 - num + 2) % 7 + 7) % 7;

        List<View> views = new ArrayList<>();
        ArrayList<TabData> tabs = new ArrayList<>();
        // Column bar height from the module config, default 35, converted by Util.toDip and passed
        // to each list's init as its top.
        int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        for (int i = begin; i < num + begin; i++) {
            TabData tab = new TabData(week[i % 7], week[i % 7]);
            tabs.add(tab);

            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) view.findViewById(R.id.list_view);
            mListView.init(top, 0);
            LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);

            views.add(view);
            // The key i - begin - num + 2 is the tab's zone, the same mapping onPageSelected uses.
            mListMap.put(i - begin - num + 2, mListView);
            mRequestLayoutMap.put(i - begin - num + 2, requestLayout);
        }

        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);

        // Since num is at least 3, page num - 2 is never the starting page 0, so this change
        // always fires onPageSelected with zone 0 and starts today's load.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2, true);
            }
        }, 100);
    }

    //从db中获取数据
    private void getProgramDataFromDB(int zone) {
        // The URL doubles as the cache key, so the cached copy and the server request for a zone
        // share one entry.
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean bean = Util.find(fdb, DBListBean.class, url);
        LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        // A cached copy is rendered at once with the loading layout hidden; the server request
        // still runs either way and redraws the list when it answers.
        if (bean != null) {
            requestLayout.setVisibility(View.GONE);
            setProgramData(url, bean.getData(), zone);
        }
        getProgramData(zone);
    }

    //从服务端获取数据
    private void getProgramData(final int zone) {
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        // Both callbacks hide the day's request layout before anything is rendered.
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String data) {
                        LogUtil.e(System.currentTimeMillis() + "");
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }

                        // Empty data is neither saved nor rendered, so any cached list stays on
                        // screen.
                        if (Util.isEmpty(data)) {
                            return;
                        }
                        Util.save(fdb, DBListBean.class, data, url);
                        setProgramData(url, data, zone);
                    }

                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }
                        // The toast appears only while connected; offline failures fall back to
                        // the cache without it.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        DBListBean bean = Util.find(fdb, DBListBean.class, url);
                        if (bean != null) {
                            setProgramData(url, bean.getData(), zone);
                        }
                    }
                });
    }

    /**
     * Renders only when the zone has a list and the parsed items are non-empty; each call replaces
     * the zone's adapter, so the cached render and the server render create separate adapters.
     */
    private void setProgramData(String url, String data, final int zone) {
        XListView mListView = mListMap.get(zone);
        if (mListView != null) {
            ArrayList<PlayBean> items = LiveJsonParse.parseJsonPlayData(data);
            if (items != null && items.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                final PlayProgramAdapter adapter = new PlayProgramAdapter(mContext, module_data, items);
                mAdapterMap.put(zone, adapter);
                mListView.setAdapter(adapter);
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);

                // In audio mode the first render stores the parser's current position; the
                // selection is restored only on the chosen day and only when the saved
                // live_play_id matches this channel.
                if (isAudio) {
                    if (isFirst) {
                        nowPosition = LiveJsonParse.nowPosition;
                        isFirst = false;
                        mSharedPreferenceService.put("live_play_position", nowPosition);
                    }
                    if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                        setAdapterPoition(mAdapterMap.get(zone), zone, LiveJsonParse.nowPosition);
                        mListView.setSelection(nowPosition);

                        // Guards against a saved position beyond the end of the list.
                        PlayBean bean = nowPosition < items.size() ? items.get(nowPosition) : null;
                        if (bean != null) {
                            mLiveInteractiveListener.setProgramText("", bean.getTheme());
                            mSharedPreferenceService.put("live_play_program", bean.getTheme());
                        }
                    }
                } else {
                    // Outside audio mode only today's list (zone 0) highlights and scrolls to
                    // LiveJsonParse.nowPosition, then posts refreshDrama under sign with the items
                    // and that position.
                    if (zone == 0) {
                        setAdapterPoition(mAdapterMap.get(zone), zone, LiveJsonParse.nowPosition);
                        mListView.setSelection(LiveJsonParse.nowPosition);

                        Map<String, Object> datas = new HashMap<>();
                        datas.put("liveData", mAdapterMap.get(zone).getItems());
                        datas.put("position", LiveJsonParse.nowPosition);
                        EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", datas));
                    }
                }

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions run two ahead of adapter items, so position 5 selects
                        // item 3; clicks before the first item or past the last are ignored.
                        int i = position - 2;
                        if (i < 0 || i >= mAdapterMap.get(zone).getItems().size()) {
                            return;
                        }
                        PlayBean bean = (PlayBean) mAdapterMap.get(zone).getItem(i);
                        // Marks the bean live when zhi_play is "1" before it is handed to the
                        // listener.
                        bean.setLive(TextUtils.equals("1", bean.getZhi_play()));
                        String time = bean.getDates() + " " + bean.getStart_time();

                        // Plays only when display is not "0" and compareTime of the start (dates
                        // plus start_time, yyyy-MM-dd HH:mm) against now returns false; other taps
                        // change nothing.
                        if (!"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                            mLiveInteractiveListener.setProgramText("", bean.getTheme());
                            mLiveInteractiveListener.loadVideoHandler(bean, mbean);
                            // Audio mode persists the chosen program, row and day so that a later
                            // render can restore the selection.
                            if (isAudio) {
                                day = zone;
                                nowPosition = i;
                                mSharedPreferenceService.put("live_play_program", bean.getTheme());
                                mSharedPreferenceService.put("live_play_position", nowPosition);
                                mSharedPreferenceService.put("live_play_zone", day);
                            }
                            setAdapterPoition(mAdapterMap.get(zone), zone, i);
                            if (!isAudio) {
                                Map<String, Object> datas = new HashMap<>();
                                datas.put("liveData", mAdapterMap.get(zone).getItems());
                                datas.put("position", i);
                                EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", datas));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the highlight on the previous adapter, which may belong to another day, so only one
     * row across all days stays selected; adapter must be non-null.
     */
    private void setAdapterPoition(PlayProgramAdapter adapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
