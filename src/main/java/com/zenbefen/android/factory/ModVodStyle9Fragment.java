/*
 * Builds a paged screen holding up to two lists, one of programs and one of channels, with one
 * page for each configured tab. A page loads only when its tab is first shown: a message delayed
 * by 300 ms reaches mLoadDataHandler, which shows any cached copy from the local database and then
 * requests fresh data, saving the response under its URL. Program rows open a detail page when
 * tapped, and onResume marks the audio row that shared preferences report as playing. Each channel
 * row fetches its sub-columns into a two-column grid. Tapping the row header expands that grid, or
 * opens the detail page when the channel has no sub-columns. stateMap records which tabs already
 * have data, so returning to a page does not reload it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle9Fragment extends BaseSimpleFragment implements ModuleBackEvent {
    /**
     * Keys into stateMap, one for each tab, recording whether that tab's list has been filled.
     */
    private final String TAB_PROGRAME = "programe";
    private final String TAB_CHANNEL = "channel";
    /**
     * Card margins in pixels after Util.toDip, applied around each row's card. When both are 0,
     * rows keep the margins from their layout.
     */
    private int card_Horizontal_Space = 0;
    private int card_Vertical_Space = 0;
    private int dividerColor = 0;
    /**
     * Menu height read from the fragment arguments or from configuration. It is passed in dip to
     * both lists' init as their second argument.
     */
    private int menuHight;
    private LayoutInflater mInflater;

    private RelativeLayout mContentView;

    /**
     * Pages handed to the pager, in tag order. Only the "recommend" and "all" tags add a page.
     */
    private List<View> views = new ArrayList<>();
    private SimplePagerView dataView;

    // program
    private LinearLayout mProgramRequsetLayout;
    /**
     * Shown when a load fails and no programs are on screen. Tapping it retries.
     */
    private LinearLayout mProgramFailedLayout;
    private ProgramAdapter mProgramAdapter;
    private XListView mProgramList;
    private ArrayList<VodBean> programs;

    // channel
    private LinearLayout mChannelRequsetLayout;
    /**
     * Channel counterpart of mProgramFailedLayout, shown only when a load fails and no channels
     * are listed.
     */
    private LinearLayout mChannelFailedLayout;
    private ChannelAdapter mChannelAdapter;
    private XListView mChannelList;
    private ArrayList<VodBean> channels;

    /**
     * Set to true for a tab once setProgramData or setChannelData receives non-null data, from
     * cache or network. The handler skips loading for any tab marked true.
     */
    private HashMap<String, Boolean> stateMap = new HashMap<>();
    /**
     * Sub-column URLs already requested from the network during this fragment's life. It lets
     * requestColumnData serve a repeated URL from cache alone.
     */
    private HashMap<String, Boolean> channelColumnMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.vod9_main_layout, null);
        // A zero argument falls back to the configured menuActualHeight, then to menuHeight, then
        // to 0. The fallback is skipped when ConfigureUtils.isMoreModule(sign) is true.
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = (int) ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // Uses the module's listBackground, falling back to the global background. Both lists
        // repeat this choice.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
        // Module values take priority, with Variable defaults used otherwise, before conversion
        // through Util.toDip.
        card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", Variable.Card_Horizontal_Space));
        card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", Variable.Card_Vertical_Space));

        dividerColor = ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", Variable.DividerColor);
        mInflater = inflater;
        // getViews must run before setListeners, because setListeners attaches to dataView and
        // both lists, and getViews is what creates them.
        getViews();
        setListeners();
        return mContentView;
    }

    @Override
    public void onResume() {
        Log.d("app_factory", "broadcast_play = " + mSharedPreferenceService.get("broadcast_play", ""));

        // A "playing" or "play" state selects vod_play_id, so that audio row shows the playing
        // headphone icon. A "pause" or empty state sets the literal "a", which matches no row
        // unless a bean's id is "a". Any other state leaves the selection as it was. No adapter
        // exists until programs have loaded, and then nothing is done.
        if (("playing".equals(mSharedPreferenceService.get("broadcast_play", "")) || "play".equals(mSharedPreferenceService.get("broadcast_play", ""))) && mProgramAdapter != null) {
            mProgramAdapter.setSelectedId(mSharedPreferenceService.get("vod_play_id", ""));
            mProgramAdapter.notifyDataSetChanged();
        } else if (("pause".equals(mSharedPreferenceService.get("broadcast_play", "")) || Util.isEmpty(mSharedPreferenceService.get("broadcast_play", ""))) && mProgramAdapter != null) {
            mProgramAdapter.setSelectedId("a");
            mProgramAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void getViews() {

        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);

        // 设置栏目数据
        String columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
        // columnSet holds comma-separated "tag=title" pairs. For example,
        // "recommend=Programs,all=Channels" gives two TabData with the title first. A malformed
        // entry throws at split[1], and the catch ends parsing but keeps entries already added. An
        // empty columnSet splits to [""], whose split[1] throws at once and leaves the list empty.
        List<TabData> tags = new ArrayList<>();
        try {
            String[] ss = columnSet.split(",");
            for (String s : ss) {
                String[] split = s.split("=");
                tags.add(new TabData(split[1], split[0]));
            }
        } catch (Exception e) {

        }
        // With nothing parsed, one default "recommend" tab is used, so the program page still
        // appears.
        if (tags.size() == 0) {
            tags.add(new TabData("节目推荐", "recommend"));
        }
        // The raw cast suits setTagsList's ArrayList parameter, and tags is an ArrayList instance.
        dataView.getCompColumnBarBase().setTagsList((ArrayList) tags);
        dataView.getCompColumnBarBase().showColunmBar();
        // 首页是否开启上方的栏目条
        int topMargin = 0;
        // openColumn defaults to "1", but the tab bar appears only when there are at least two
        // tags. The lists are then pushed down by 35 minus card_vertical_space: a spacing of 5
        // gives Util.toDip(30). With one tag, topMargin stays 0.
        boolean openColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        if (openColumn && tags.size() > 1) {
            dataView.enableTabBar(true);
            topMargin = Util.toDip(35 - ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0")));
        }

        // ProgramList
        View mProgramView = mInflater.inflate(R.layout.vod9_live_list, null);
        mProgramList = (XListView) mProgramView.findViewById(R.id.list_view);
        mProgramList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
        // Both lists inflate the same layout, so each has its own list, loading layout and failure
        // layout, found by the same ids.
        mProgramList.init(topMargin, Util.toDip(menuHight));
        mProgramRequsetLayout = (LinearLayout) mProgramView.findViewById(R.id.request_layout);
        mProgramFailedLayout = (LinearLayout) mProgramView.findViewById(R.id.loading_failure_layout);

        // ChannelList
        View mChannelView = mInflater.inflate(R.layout.vod9_live_list, null);
        mChannelList = (XListView) mChannelView.findViewById(R.id.list_view);
        mChannelList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
        mChannelList.init(topMargin, Util.toDip(menuHight));
        mChannelRequsetLayout = (LinearLayout) mChannelView.findViewById(R.id.request_layout);
        mChannelFailedLayout = (LinearLayout) mChannelView.findViewById(R.id.loading_failure_layout);
        // Tags other than "recommend" and "all" add no page. onPageSelected looks up the tag at
        // the same index as the page position.
        for(TabData data : tags){
            if(TextUtils.equals("recommend", (String) data.getTag())){
                views.add(mProgramView);
            }else if(TextUtils.equals("all", (String) data.getTag())){
                views.add(mChannelView);
            }
        }


        dataView.setViews(views);
        // Index 0 places the pager first among the content view's children, below any siblings
        // from the layout.
        mContentView.addView(dataView, 0);

        // Loads the first tab's page 300 ms after setup. The handler sends "recommend" to the
        // program loader and every other tag to the channel loader.
        Message msg  = new Message();
        msg.obj = tags.get(0).getTag();
        mLoadDataHandler.sendMessageDelayed(msg, 300);
    }

    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(((String) msg.obj).equals("recommend")){
                if (stateMap.get(TAB_PROGRAME) == null || !stateMap.get(TAB_PROGRAME)) {
                    getProgramDataFromDB();
                }
            }else{
                if (stateMap.get(TAB_CHANNEL) == null || !stateMap.get(TAB_CHANNEL)) {
                    getChannelDataFromDB();
                }
            }
        }
    };



    private void setListeners() {
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar's selected tab in step with the swiped page.
                dataView.getCompColumnBarBase().updatePosition(position, false);
                try {
                    // Each page selection queues a load for its tag after 300 ms. The catch
                    // swallows a position with no matching tag.
                    Message msg  = new Message();
                    msg.obj = dataView.getCompColumnBarBase().getTagsList().get(position).getTag();
                    mLoadDataHandler.sendMessageDelayed(msg, 300);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int arg2) {
                // Moves the tab indicator with the drag offset during a swipe.
                dataView.getCompColumnBarBase().move(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Pull-to-refresh goes straight to the network and skips the cache. Load-more is turned
        // off in setProgramData and left empty here.
        mProgramList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                getProgramData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mChannelList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                getChannelData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mProgramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two adapter positions of the list are not program rows, so position 2
                // opens programs[0]. Positions outside the program range are ignored.
                int i = position - 2;
                if (i >= 0 && i < programs.size()) {
                    VodBean bean = programs.get(i);
                    goDetail(bean);
                }
            }
        });

        // Retry: swaps the failure view for the loading view and requests from the network again.
        mProgramFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgramFailedLayout.setVisibility(View.GONE);
                mProgramRequsetLayout.setVisibility(View.VISIBLE);
                getProgramData();
            }
        });

        mChannelFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChannelFailedLayout.setVisibility(View.GONE);
                mChannelRequsetLayout.setVisibility(View.VISIBLE);
                getChannelData();
            }
        });

    }

    /**
     * The database is keyed by the request URL. A cached copy is shown at once with its save time,
     * and a network request always follows, so the cached list is replaced when a response
     * arrives.
     */
    private void getProgramDataFromDB() {
        final String url = ConfigureUtils.getUrl(api_data, "column");
        DBListBean db = Util.find(fdb, DBListBean.class, url);
        if (db != null) {
            mProgramRequsetLayout.setVisibility(View.GONE);
            setProgramData(db.getData(), db.getSave_time());
        }

        getProgramData();
    }

    private void getProgramData() {
        final String url = ConfigureUtils.getUrl(api_data, "column");
        // The request is made even when offline. The error callback then hides the loading view
        // and leaves the toast already shown.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                // The raw response is saved before parsing, so the next getProgramDataFromDB call
                // starts from it.
                Util.save(fdb, DBListBean.class, t, url);
                mProgramRequsetLayout.setVisibility(View.GONE);
                mProgramList.stopRefresh();
                // The refresh time given to the list is the current epoch time in milliseconds, as
                // a string.
                setProgramData(t, System.currentTimeMillis() + "");
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                mProgramRequsetLayout.setVisibility(View.GONE);
                mProgramList.stopRefresh();
                // The error toast appears only when connected, because getProgramData has already
                // shown the offline toast.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // After a failed refresh, a list already shown from cache or an earlier load stays
                // visible instead of the failure view.
                if (programs == null || programs.size() <= 0) {
                    mProgramFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The tab is marked loaded before parsing, so a parse failure still stops the handler from
     * loading again. On an exception, programs keeps its earlier value. An empty or failed parse
     * leaves any earlier adapter in place, and a new adapter is built only for a non-empty list.
     */
    private void setProgramData(String data, String time) {
        if (data != null) {
            stateMap.put(TAB_PROGRAME, true);
            mProgramList.setRefreshTime(time);
            try {
                programs = VodJsonParse.getVodList(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (programs != null && programs.size() > 0) {
                mProgramFailedLayout.setVisibility(View.GONE);
                mProgramAdapter = new ProgramAdapter(programs);
                mProgramList.setAdapter(mProgramAdapter);
                mProgramList.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Same flow as getProgramDataFromDB, for the channel list under the "ccolumn" URL.
     */
    private void getChannelDataFromDB() {
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        DBListBean db = Util.find(fdb, DBListBean.class, url);
        if (db != null) {
            mChannelRequsetLayout.setVisibility(View.GONE);
            setChannelData(db.getData(), db.getSave_time());
        }

        getChannelData();
    }

    /**
     * Same as getProgramData, except that it fills the channel page.
     */
    private void getChannelData() {
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                Util.save(fdb, DBListBean.class, t, url);
                mChannelRequsetLayout.setVisibility(View.GONE);
                mChannelList.stopRefresh();
                setChannelData(t, System.currentTimeMillis() + "");
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                mChannelRequsetLayout.setVisibility(View.GONE);
                mChannelList.stopRefresh();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (channels == null || channels.size() <= 0) {
                    mChannelFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same rules as setProgramData, applied to channels and the channel tab state.
     */
    private void setChannelData(String data, String time) {
        if (data != null) {
            stateMap.put(TAB_CHANNEL, true);
            mChannelList.setRefreshTime(time);
            try {
                channels = VodJsonParse.getVodList(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channels != null && channels.size() > 0) {
                mChannelFailedLayout.setVisibility(View.GONE);
                mChannelAdapter = new ChannelAdapter(channels);
                mChannelList.setAdapter(mChannelAdapter);
                mChannelList.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Shared by both adapters. Program rows fill the logo, name, program, mark, card layout and
     * line. Channel rows fill the card, logo, name, arrow, grid, the three item layouts and the
     * line.
     */
    static class ViewHolder {
        ImageView mLogo;
        TextView mName;
        TextView mProgram;
        ImageView mMark;
        LinearLayout mVodLayout;
        View mLine;

        ImageView mArrow;
        NoScrollGridView mGrid;
        LinearLayout mLayout01;
        LinearLayout mLayout02;
        FrameLayout mLayout03;
    }

    /**
     * Rows are reused through the holder stored in each row's tag. selectedId decides which audio
     * row shows the playing icon.
     */
    private class ProgramAdapter extends BaseAdapter {
        private ArrayList<VodBean> list;
        private String selectedId = "";

        public ProgramAdapter(ArrayList<VodBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem and getItemId return placeholders. The list's click handler reads programs by
         * index.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private void setSelectedId(String s) {
            this.selectedId = s;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.vod9_live_list_item, null);
                holder.mLogo = (ImageView) convertView.findViewById(R.id.item_logo);
                holder.mName = (TextView) convertView.findViewById(R.id.item_name);
                holder.mProgram = (TextView) convertView.findViewById(R.id.item_program);
                holder.mMark = (ImageView) convertView.findViewById(R.id.video_item_mark);
                holder.mVodLayout = (LinearLayout) convertView.findViewById(R.id.vod_layout);
                holder.mLine = convertView.findViewById(R.id.item_layout_line);


                // Margins are set only when some spacing is configured. The bottom margin is 0, so
                // vertical spacing appears only above each card.
                if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
                    lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
                    holder.mVodLayout.setLayoutParams(lp);
                }

                holder.mLine.setBackgroundColor(dividerColor);
                holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VodBean bean = list.get(position);
            holder.mName.setText(bean.getName());
            // With showTime "1", the update time is read as seconds and multiplied by 1000 into
            // milliseconds, then formatted as month and day after a label. A missing or
            // non-numeric value throws, which leaves the text empty.
            if (ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0").equals("1")) {
                holder.mProgram.setVisibility(View.VISIBLE);

                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                    holder.mProgram.setText("最新更新：" + formatter.format(new Date(Long.parseLong(bean.getContent_update_time()) * 1000)));
                } catch (Exception e) {
                    holder.mProgram.setText("");
                }

            } else {
                // INVISIBLE rather than GONE keeps the space the time line takes up in the row.
                holder.mProgram.setVisibility(View.INVISIBLE);
            }

            // Requests the logo scaled to 80 by 50 dip.
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, Util.toDip(80.0F), Util.toDip(50.0F));
            // is_audio "0" gets the play icon. Any other value gets a headphone icon, shown in its
            // playing form when the bean's id equals selectedId.
            if ("0".equals(bean.getIs_audio())) {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_play_l_2x);
            } else {
                if (selectedId.equals(bean.getId())) {
                    ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_playing_2x);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_2x);
                }
            }

            return convertView;
        }
    }

    private class ChannelAdapter extends BaseAdapter {
        private ArrayList<VodBean> list;
        private float imageWidthAsScreenRatio;
        private float imageHeightAsWidthRatio;
        private int height;

        public ChannelAdapter(ArrayList<VodBean> list) {
            this.list = list;

            // Logo size comes from the screen width. With the defaults 0.25 and 0.5625 and a
            // Variable.WIDTH of 1080, the logo is 270 by 151 pixels, because 151.875 is cut to
            // 151.
            imageWidthAsScreenRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageWidthAsScreenRatio", "0.25"));
            imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageHeightAsWidthRatio", "0.5625"));
            height = (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio) + Util.dip2px(10.0F);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row and holder are built on each call, without reusing convertView. The
            // asynchronous callbacks below therefore write into the holder of the row that started
            // them.
            final ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vod9_channel_list_item, null);

            holder.mVodLayout = (LinearLayout) convertView.findViewById(R.id.item_layout_main);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.item_logo);
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mArrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            holder.mGrid = (NoScrollGridView) convertView.findViewById(R.id.item_grid);
            holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.item_layout_1);
            holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.item_layout_2);
            holder.mLayout03 = (FrameLayout) convertView.findViewById(R.id.item_layout_3);
            holder.mLine = convertView.findViewById(R.id.item_layout_line);


            if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
                lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
                holder.mVodLayout.setLayoutParams(lp);
            }

            holder.mLine.setBackgroundColor(dividerColor);
            holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));

            // Sizes the logo view to the same width and height used for the image request below.
            if (holder.mLogo.getLayoutParams() != null) {
                holder.mLogo.getLayoutParams().width = (int) (Variable.WIDTH * imageWidthAsScreenRatio);
                holder.mLogo.getLayoutParams().height = (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio);
            }
            // Sub-columns are laid out in two columns with 10 dip gaps, and no highlight on press.
            holder.mGrid.setNumColumns(2);
            holder.mGrid.setHorizontalSpacing(Util.dip2px(10.0F));
            holder.mGrid.setVerticalSpacing(Util.dip2px(10.0F));
            holder.mGrid.setSelector(android.R.color.transparent);

            final VodBean bean = list.get(position);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, (int) (Variable.WIDTH * imageWidthAsScreenRatio), (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio));
            String name = bean.getName();
            String id = bean.getId();
            // Appends the channel id as fid. For example, id 12 adds "&fid=12". The same URL
            // serves as the cache key in requestColumnData.
            final String urlString = ConfigureUtils.getUrl(api_data, "sub_column") + "&fid=" + id;
            holder.mName.setText(name);

            // Requests the sub-columns directly and parses them into maps with id, name, content,
            // is_audio, outlink and img_url. This path does not cache. requestColumnData, called
            // next, also binds the same holder, and whichever response is handled last sets the
            // grid.
            mDataRequestUtil.request(urlString, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String t) {
                    if (!TextUtils.isEmpty(t)) {
                        final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                        JSONArray array = null;
                        try {
                            array = new JSONArray(t);
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
                                map.put("name", JsonUtil.parseJsonBykey(obj, "name"));
                                map.put("content", JsonUtil.parseJsonBykey(obj, "content"));
                                map.put("is_audio", JsonUtil.parseJsonBykey(obj, "is_audio"));
                                map.put("outlink", JsonUtil.parseJsonBykey(obj, "outlink"));
                                String img_url = "";
                                try {
                                    // The image URL joins host, dir, filepath and filename from
                                    // icon.icon_1.default. If any of these objects is missing, the
                                    // URL stays empty.
                                    JSONObject defaObj = obj.getJSONObject("icon").getJSONObject("icon_1").getJSONObject("default");
                                    img_url = JsonUtil.parseJsonBykey(defaObj, "host") + JsonUtil.parseJsonBykey(defaObj, "dir") + JsonUtil.parseJsonBykey(defaObj, "filepath") + JsonUtil.parseJsonBykey(defaObj, "filename");
                                } catch (Exception e) {
                                }
                                map.put("img_url", img_url);
                                data.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Once the fragment has left its activity, there is no context for the
                        // adapter and the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (data != null && data.size() > 0) {
                            // The grid's tag holds the sub-column count. The header click reads it
                            // to choose between expanding and opening the detail page.
                            holder.mGrid.setTag(data.size());
                            holder.mGrid.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.vod9_channel_gridview_item, new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}) {

                                @Override
                                public long getItemId(int position) {
                                    // Grid item ids are the sub-column ids parsed as longs.
                                    return Long.parseLong(((HashMap) getItem(position)).get("id").toString());
                                }
                            });
                        } else {
                            holder.mGrid.setTag(0);
                        }

                        holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the detail page with the tapped sub-column's map as
                                // arguments, passing its outlink along with them.
                                HashMap<String, String> map = data.get(position);
                                Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map), map.get("outlink"), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
                            }
                        });
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    // A failed request sets the count to 0, so the header then opens the channel's
                    // detail page.
                    holder.mGrid.setTag(0);
                }
            });

            requestColumnData(urlString, holder);

            holder.mLayout01.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    // Before any callback has run, the tag is null. Unboxing it then throws, the
                    // catch leaves count at 0, and a tap opens the detail page.
                    int count = 0;

                    try {
                        count = (int) holder.mGrid.getTag();
                    } catch (Exception e) {
                    }
                    if (count == 0) {
                        goDetail(bean);
                    } else {
                        // Toggles the sub-column grid. Collapsing shows the down arrow on a white
                        // background, and expanding shows the up arrow on a light grey background.
                        if (holder.mLayout03.getVisibility() == View.VISIBLE) {
                            ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_down_2x);
                            holder.mLayout02.setBackgroundColor(0xFFFFFFFF);
                            holder.mLayout03.setVisibility(View.GONE);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_up_2x);
                            holder.mLayout02.setBackgroundColor(0xFFFAFAFA);
                            holder.mLayout03.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            return convertView;
        }
    }

    private void requestColumnData(final String urlString, final ViewHolder holder) {
        // Cached sub-columns are bound at once. The network is skipped only when a cached copy
        // exists and this URL was already requested in this fragment. Otherwise the URL is marked
        // and fetched again.
        DBListBean d = Util.find(fdb, DBListBean.class, urlString);
        if (d != null) {
            adapterColumnData(d.getData(), holder);
            if (channelColumnMap.get(urlString) != null && channelColumnMap.get(urlString)) {
                return;
            }
        }

        channelColumnMap.put(urlString, true);
        mDataRequestUtil.request(urlString, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    // Empty responses are neither cached nor bound. The grid then keeps whatever
                    // count its tag already holds.
                    Util.save(fdb, DBListBean.class, t, urlString);
                    adapterColumnData(t, holder);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                holder.mGrid.setTag(0);
            }
        });
    }

    private void adapterColumnData(String t, final ViewHolder holder) {
        // Parses the same fields as the direct request in ChannelAdapter.getView, so cached and
        // fresh sub-columns appear the same way.
        final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        JSONArray array = null;
        try {
            array = new JSONArray(t);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
                map.put("name", JsonUtil.parseJsonBykey(obj, "name"));
                map.put("content", JsonUtil.parseJsonBykey(obj, "content"));
                map.put("is_audio", JsonUtil.parseJsonBykey(obj, "is_audio"));
                map.put("outlink", JsonUtil.parseJsonBykey(obj, "outlink"));
                String img_url = "";
                try {
                    JSONObject defaObj = obj.getJSONObject("icon").getJSONObject("icon_1").getJSONObject("default");
                    img_url = JsonUtil.parseJsonBykey(defaObj, "host") + JsonUtil.parseJsonBykey(defaObj, "dir") + JsonUtil.parseJsonBykey(defaObj, "filepath") + JsonUtil.parseJsonBykey(defaObj, "filename");
                } catch (Exception e) {
                }
                map.put("img_url", img_url);
                data.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is bound once the fragment is detached. A count of 0 makes the header open the
        // channel's detail page instead of expanding.
        if (getActivity() != null) {
            if (data != null && data.size() > 0) {
                holder.mGrid.setTag(data.size());
                holder.mGrid.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.vod9_channel_gridview_item, new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}) {

                    @Override
                    public long getItemId(int position) {
                        return Long.parseLong(((HashMap) getItem(position)).get("id").toString());
                    }
                });
            } else {
                holder.mGrid.setTag(0);
            }
            holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the data list captured for this binding, so the position indexes the
                    // maps shown in this grid.
                    HashMap<String, String> map = data.get(position);
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map), map.get("outlink"), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
                }
            });
        }
    }

    /**
     * Passes id, name and is_audio as arguments to the "ModVodStyle9Detail1" target under the
     * module's uniqueid. Go2Util.goTo also receives the bean's outlink and the configured
     * go/ModVodStyle9 value.
     */
    private void goDetail(VodBean bean) {
        Map<String, String> args = new HashMap<>();
        args.put("id", bean.getId());
        args.put("name", bean.getName());
        args.put("is_audio", bean.getIs_audio());
        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", args), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
    }

    @Override
    public void goBack() {

    }
}
