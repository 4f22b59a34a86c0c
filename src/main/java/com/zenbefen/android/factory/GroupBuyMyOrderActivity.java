/*
 * Shows the user's group-buy orders as a tabbed, paged list, with one tab per order tag that
 * filters the list. onCreate builds a MyOrderDataList, hooks up its ViewPager, and after 200 ms
 * calls loadTab. loadTab shows cached tab definitions first, then fetches fresh ones, which
 * tab_handler receives. Selecting a page records cur_position and calls onLoadMore, which
 * refreshes that page's list from the cache and then from the network; onResume repeats that
 * refresh. flashHandler is passed to the list so it can ask for a refresh of each tab whose name
 * matches a message payload.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyOrderDataList;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyOrderResBean;
import com.zenbefen.android.factory.bean.OrderTagBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class GroupBuyMyOrderActivity extends BaseSimpleActivity implements DataLoadListener {
    private RelativeLayout mContentView;
    /**
     * Message code handled by flashHandler; msg.obj holds a tab name, and each tab whose
     * OrderTagBean name equals it is reloaded from offset 0.
     */
    public static final int FLASH_ORDER = 1;
    /**
     * Set true in the finally block of onLoadMore's success callback; onCreate checks it before
     * scheduling loadTab.
     */
    private boolean dataIsInView = false;
    private MyOrderDataList dataList;
    /**
     * Tag name read from the launch bundle; dynamicChangeTab switches to the tab with this name.
     */
    private String isFromWhere;
    /**
     * Replaced as a whole by loadTab and tab_handler; positions match the pages, because tabs are
     * built from it in the same order.
     */
    private ArrayList<OrderTagBean> tagList = new ArrayList<>();
    /**
     * Page that dynamicChangeTab switches to; 0 means no switch is made.
     */
    private int index = 0;
    private ArrayList<GroupBuyOrderResBean> orderList = new ArrayList<>();

    private Handler flashHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLASH_ORDER: {
                    // The concatenation turns a null obj into the text "null" instead of throwing.
                    String statue = msg.obj + "";
                    for (int i = 0; i < tagList.size(); i++) {
                        if (statue.equals(tagList.get(i).getName())) {
                            // There is no break, so duplicate tag names cause every matching page
                            // to refresh.
                            onLoadMore(dataList.getSubView(i), true);
                        }
                    }
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        actionBar.setTitle("我的订单");

        isFromWhere = bundle.getString("isFromWhere");
        // The second argument is false only when the configured openColumn value is exactly "0"; a
        // missing value defaults to "1", giving true.
        dataList = new MyOrderDataList(mContext,!TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")), module_data, actionBar, flashHandler);
        dataList.setDataLoadListener(this);
        // Index 0 places the list beneath the layout's other children.
        mContentView.addView(dataList.getView(), 0);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        initBaseViews(mContentView);
        setContentView(mContentView);

        setListens();

        // The 200 ms delay runs loadTab on the handler after onCreate has returned, not inside it.
        if (!dataIsInView) {
            Handler handler = Util.getHandler(mContext);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTab();
                }
            }, 200);

        }

        if (dataList != null) {
            dataList.reinit();
        }
    }

    @Override
    protected void left2Right() {
        // A swipe closes the screen only when the list reports no left view.
        if (dataList.isNonLeftView()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cur_position stays -1 until a page is selected, so the resume right after creation does
        // not refresh; later resumes reload the current page from offset 0.
        if (cur_position != -1) {
            onLoadMore(dataList.getSubView(cur_position), true);
        }

    }

    private void setListens() {
        dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Passes the scroll fraction so the column bar's indicator follows the drag.
                dataList.getCompColumnBarBase().move(position, arg1);
            }

            @Override
            public void onPageSelected(int position) {

                cur_position = position;
                OrderTagBean bean = null;
                // If position is beyond tagList, tagSign and tagValue keep their earlier values,
                // but the page is still refreshed.
                if (tagList != null && position < tagList.size()) {
                    bean = tagList.get(position);
                }
                if (tagList != null && bean != null) {
                    tagSign = bean.getName();
                    tagValue = bean.getValue();
                }
                onLoadMore(dataList.getSubView(position), true);
                dataList.getCompColumnBarBase().updatePosition(position, true);

            }
        });
    }

    /**
     * The tab URL also serves as the cache key, so cached tabs appear immediately while the fresh
     * copy loads.
     */
    public void loadTab() {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_order_type");
        DBListBean bean = Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            try {
                // A parse failure here is ignored; the finally block still hides the loading and
                // failure layouts.
                tagList = JsonUtil.getJsonList(bean.getData(), OrderTagBean.class);
                if (tagList != null && tagList.size() > 0) {
                    ArrayList<TabData> datas = new ArrayList<TabData>();
                    for (int i = 0; i < tagList.size(); i++) {
                        datas.add(new TabData(tagList.get(i).getTitle(), tagList.get(i)));
                    }
                    dataList.setTabs(datas);
                }
                dataList.show(true);
            } catch (Exception e) {
            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }

        // The network fetch runs even when a cached copy was found; tab_handler gets the result.
        loadData(url, tab_handler, 0);

    }

    /**
     * Case 0 parses msg.obj as the tag list; case 1 shows the failure layout only when no tags are
     * known yet, for example none from the cache. Returning false lets the Handler's own
     * handleMessage run too.
     */
    Handler tab_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    try {
                        tagList = JsonUtil.getJsonList(msg.obj.toString(), OrderTagBean.class);
                        if (tagList == null || tagList.size() == 0) {
                            showToast("无栏目数据", 0);
                            // no tabs: skip switching to the requested tab
                            break;
                        } else {
                            if (tagList != null && tagList.size() > 0) {
                                ArrayList<TabData> datas = new ArrayList<TabData>();
                                for (int i = 0; i < tagList.size(); i++) {
                                    datas.add(new TabData(tagList.get(i).getTitle(), tagList.get(i)));
                                }
                                dataList.setTabs(datas);
                            }
                            dataList.show(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                    }
                    // Runs after the new tabs are set, so index refers to the fresh tagList.
                    dynamicChangeTab();
                    break;
                case 1:
                    if (tagList == null || tagList.size() == 0) {
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataList.show(false);
                    }
                    dynamicChangeTab();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Scans every tag, and the last match wins. For example, if isFromWhere equals the name of tag
     * 2, index becomes 2 and the pager moves there after 100 ms. With no match, index keeps its
     * earlier value.
     */
    private void dynamicChangeTab() {
        for (int i = 0; i < tagList.size(); i++) {
            if (isFromWhere != null) {
                if (isFromWhere.equals(tagList.get(i).getName())) {
                    index = i;
                }
            }
        }
        if (index != 0) {
            Handler handler = Util.getHandler(mContext);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // An exception from the pager is swallowed, so a failed switch leaves the
                        // current page showing.
                        dataList.getViewPager().setCurrentItem(index, true);
                    } catch (Exception e) {

                    }

                }
            }, 100);
        }
    }

    /**
     * -1 means no page has been selected yet; onPageSelected sets it and onResume reads it.
     */
    private int cur_position = -1;

    /**
     * Name and value of the selected tab's tag, recorded in onPageSelected.
     */
    private String tagValue;
    private String tagSign;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Lists without an adapter are skipped.
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0; loading more starts after the rows already shown. With 10 rows
        // loaded, the offset is 10.
        int offset = isRefresh ? 0 : adapter.getCount();

        // The list's own tab gives the status filter, the first tab's too. The full URL, offset
        // included, is also the cache key.
        OrderTagBean tag = (OrderTagBean) xListLayout.getTab().getTag();
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_orderShow") + "&" + tag.getName() + "=" + tag.getValue() + "&offset=" + offset + "&moduleName=groupbuy&bundleName=groupbuy";

        // Cached rows are shown only when refreshing an empty list, so they never overwrite rows
        // already displayed.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    orderList = JsonUtil.getJsonList(bean.getData(), GroupBuyOrderResBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (orderList != null) {
                    adapter.clearData();
                    adapter.appendData(orderList);
                }
                // The refresh time shown comes from when the cache entry was saved.
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }

        // The request is always sent, even after cached rows were shown, and it replaces them on
        // success.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data, a refresh empties the list and a load-more turns off
                    // further paging.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only refresh responses are cached, under the offset-0 URL, which is the
                        // only key the cache lookup above uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    try {
                        orderList = JsonUtil.getJsonList(response, GroupBuyOrderResBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty page on a refresh clears the list; on a load-more it only shows the
                    // no-more-data toast.
                    if (orderList == null || orderList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }

                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(orderList);
                    }
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    // Paging stays enabled only when the page held at least 10 items; for example,
                    // 7 items turns it off.
                    xListLayout.setPullLoadEnable(orderList.size() >= 10);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after the early return for invalid data, so the
                    // list always leaves the loading state.
                    xListLayout.showData(true);
                    dataIsInView = true;
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A network error shows the failure view and the error message, and leaves the
                // adapter's rows untouched.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, msg);
            }
        });
    }

}
