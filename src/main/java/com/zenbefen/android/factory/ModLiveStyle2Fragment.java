/*
 * Shows live channels in a tabbed list. The column list is fetched from the "channel_node" API and
 * becomes tabs when the CompColumnBar openColumn setting is on. Each tab's page is fetched from
 * "channel" with node, count and offset parameters, and both kinds of reply are cached by URL and
 * shown from the cache first. Audio state broadcasts and onResume redraw the current tab's rows. A
 * column-name event reloads the tabs and refreshes the list. The event bus is registered in
 * onCreate and the receiver in getContentView, and both are released in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.LiveTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modlivestyle2.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LiveDataListTwo;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModLiveStyle2Fragment extends BaseSimpleFragment implements DataLoadListener {
    private DataListView xListLayout = null;
    private BaseDataList dataView;
    private boolean dataIsInView;
    private ArrayList<TagBean> tag_list;
    private String localColumnName;
    private int columnIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lets onEventMainThread receive the column-name refresh events;
        // onDestroy unregisters it.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // The same openColumn flag decides here whether the list is built with a column bar, and
        // later whether setTabs is called.
        dataView = new LiveDataListTwo(mContext, module_data, actionBar, ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "")));
        dataView.setDataLoadListener(this);
        mContentView.addView(dataView.getView(), 0);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        receiver = new AudioStateReceiver();
        // Listens for the app-specific action formed from the package name plus ".media.state", so
        // that rows can redraw when the playback state changes.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(receiver, filter);

        try {
            Bundle bundle = getArguments();
            // columnIndex is the tab to open, taken from the "columnIndex" argument string. A
            // missing bundle or an unparsable value such as "abc" is caught and leaves it at 0.
            columnIndex = Integer.valueOf(bundle.getString("columnIndex", "0"));
        } catch (Exception e) {
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until the first list reply has been handled, each start loads the tabs again after a 500
        // ms delay.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab(false);
                }
            }, 500);

        }
    }

    /**
     * Receives the column-list result. Case 0 parses msg.obj as tag JSON, builds the tabs and
     * shows the list. Case 1 shows the failure layout only when no tags were loaded earlier from
     * the cache or the network.
     */
    Handler tab_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        tag_list = JsonUtil.getTagBeanList(msg.obj.toString());
                        // Returning inside the try still runs the finally block, so the loading
                        // and failure layouts are hidden even when no columns came back.
                        if (tag_list == null || tag_list.size() == 0) {
                            showToast(getString(R.string.live_no_column_data), 0);
                            return false;
                        }
                        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", ""))) {
                            ArrayList<TabData> datas = new ArrayList<>();
                            for (int i = 0; i < tag_list.size(); i++) {
                                //下面的构造函数中第二个参数可随意定义，会自动传回在datalistview中
                                datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                            }
                            dataView.setTabs(datas);
                        }
                        dataView.show(false);
                    } catch (Exception e) {
                    } finally {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (tag_list == null || tag_list.size() == 0) {
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataView.show(false);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // The xListLayout parameter shadows the field, so everything below, including the
        // callbacks, works on the list that asked for data.
        LiveTypeTwoAdapter adapter = (LiveTypeTwoAdapter) xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String params = "";
        TabData tab = xListLayout.getTab();
        // A tab titled exactly "NO" adds no node_id, so its request is not filtered by a node.
        if (!"NO".equals(tab.getTitle())) {
            params += "&node_id=" + (((TagBean) tab.getTag()).getId());
        }
        // For example, a refresh of the tab for node 5 requests "...&count=" + DEFAULT_COUNT +
        // "&offset=0&node_id=5". That whole string is also the cache key.
        final String url = ConfigureUtils.getUrl(api_data, "channel") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset + params;
        // Cached items and their saved refresh time are shown only when a refresh finds the list
        // empty.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<LiveBean> newItems = LiveJsonParse.getLiveData(bean.getData());
                adapter.clearData();
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }

        // Local lists stop after the cache step and make no network request.
        if (xListLayout.isLocal()) return;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<LiveBean> newItems = LiveJsonParse.getLiveData(response);
                        if (newItems.size() == 0) {
                            if (!isRefresh) {//加载更多
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                        }
                        // Pull-up loading stays on only when a full page arrived. For example,
                        // with a DEFAULT_COUNT of 20, a reply of 12 items turns it off.
                        if (newItems.size() >= Variable.DEFAULT_COUNT) {
                            xListLayout.setPullLoadEnable(true);
                        } else {
                            xListLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // When a refresh reply does not pass validation, the list is emptied
                        // rather than left showing cached items.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    dataIsInView = true;
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                // The connection-error toast appears only when a network connection exists.
                // Otherwise only the list's failure view is shown.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Reloads the column tabs. Before any data has been shown, it first builds the tabs from the
     * cached "channel_node" reply, then always asks the network through loadData, and tab_handler
     * handles the reply. needRefresh is true only on the column-name event path.
     */
    public void loadTab(final boolean needRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "channel_node");
        if (!dataIsInView) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    tag_list = JsonUtil.getTagBeanList(bean.getData());
                    if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", ""))) {
                        if (tag_list != null && tag_list.size() > 0) {
                            ArrayList<TabData> datas = new ArrayList<>();
                            for (int i = 0; i < tag_list.size(); i++) {
                                //下面的构造函数中第二个参数可随意定义，会自动传回在datalistview中
                                datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                            }
                            dataView.setTabs(datas);
                        }
                    }
                    dataView.show(true);
                } catch (Exception e) {
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
        }
        loadData(url, tab_handler, 0);
        // After 200 ms the pager moves to columnIndex, and on the event path the current list is
        // refreshed as well.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                dataView.getViewPager().setCurrentItem(columnIndex);
                if (needRefresh) {
                    ((LiveDataListTwo) dataView).onRefresh();
                }
            }
        }, 200);
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first data arrives there is no adapter content to redraw. Afterwards this
        // also points the xListLayout field at the current tab.
        if (dataIsInView) {
            xListLayout = (DataListView) dataView.getCurrentListViewLayout();
            if (xListLayout != null) {
                LiveTypeTwoAdapter adapter = (LiveTypeTwoAdapter) xListLayout.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (dataView != null) {
                xListLayout = (DataListView) dataView.getCurrentListViewLayout();
                // Rows are redrawn only while AudioService reports that playback is on.
                if (xListLayout != null && AudioService.playing) {
                    LiveTypeTwoAdapter adapter = (LiveTypeTwoAdapter) xListLayout.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    private AudioStateReceiver receiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            // Setting receiver to null means a repeated onDestroy will not unregister it a second
            // time.
            receiver = null;
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A column-name refresh event reloads the tabs and refreshes the current list, through
        // needRefresh.
        if (EventUtil.isEvent(event, "fresh_live_column_name_sign", "fresh_column_name")) {
            loadTab(true);
        }
    }
}
