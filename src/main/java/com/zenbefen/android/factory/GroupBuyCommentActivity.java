/*
 * Lists the comments on one group-buy item, whose id comes from the "id" bundle extra, behind four
 * filter tabs: all, positive, moderate and negative. A tab click restyles the tabs, sets clickSign
 * and calls onLoadMore as a refresh. onLoadMore builds a request URL carrying clickSign as
 * "appraise" plus an offset and a page size of 10. On a refresh into an empty list it first shows
 * the copy of that URL's response cached in fdb, then fetches from the network, saves refresh
 * responses back to the cache and fills the adapter. The activity registers with LoginUtil in
 * onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价详情
 */

public class GroupBuyCommentActivity extends BaseSimpleActivity implements DataLoadListener {

    private TextView groupbuy_comment_all;
    private TextView groupbuy_comment_positive;
    private TextView groupbuy_comment_moderate;
    private TextView groupbuy_comment_negative;
    private ListViewLayout groupbuy_comment_listView;
    private ArrayList<TextView> mCommentTv = new ArrayList<>();   //0=all  1=Positive 2=moderate 3=Negative

    private int bntColor;

    private void assignViews() {
        groupbuy_comment_all = (TextView) findViewById(R.id.groupbuy_comment_all);
        groupbuy_comment_positive = (TextView) findViewById(R.id.groupbuy_comment_positive);
        groupbuy_comment_moderate = (TextView) findViewById(R.id.groupbuy_comment_moderate);
        groupbuy_comment_negative = (TextView) findViewById(R.id.groupbuy_comment_negitve);
        groupbuy_comment_listView = (ListViewLayout) findViewById(R.id.groupbuy_comment_listView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("全部评价");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_comment_layout);
        assignViews();
        // Fill colour for the selected tab: the module's button colour, falling back to the global
        // colorScheme.
        bntColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        // content_id has to be set before the click below, because the request sends it.
        content_id = bundle.getString("id");
        initView();
        setListerner();
        // The simulated click goes through the listener set in setListerner, which loads the "all"
        // tab. It must therefore come after initView and setListerner, which create the adapter
        // and attach the listener.
        groupbuy_comment_all.performClick();

        LoginUtil.getInstance(mContext).register(this);
    }

    private void initView() {
        mCommentTv.add(groupbuy_comment_all);
        mCommentTv.add(groupbuy_comment_positive);
        mCommentTv.add(groupbuy_comment_moderate);
        mCommentTv.add(groupbuy_comment_negative);

        adapter = new GroupBuyCommentAdapter(mContext, module_data, fdb);
        groupbuy_comment_listView.setAdapter(adapter);
        groupbuy_comment_listView.setListLoadCall(this);
        groupbuy_comment_listView.setEmptyText(Util.getString(R.string.no_data));
        groupbuy_comment_listView.setEmptyTextColor("#999999");
        groupbuy_comment_listView.setEmptyHeadImage(R.drawable.default_null_icon);
        // Load-more starts off; each successful response turns it back on only when a full page of
        // 10 arrives.
        groupbuy_comment_listView.getListView().setPullLoadEnable(false);//关闭上拉加载更多
    }

    private void setListerner() {
        TabClickListener mTabClickListener = new TabClickListener();
        groupbuy_comment_all.setOnClickListener(mTabClickListener);
        groupbuy_comment_positive.setOnClickListener(mTabClickListener);
        groupbuy_comment_moderate.setOnClickListener(mTabClickListener);
        groupbuy_comment_negative.setOnClickListener(mTabClickListener);

    }

    private int clickSign;//0是全部 1 负面  2 中评 3 正面
    private GroupBuyCommentAdapter adapter;
    private String content_id;
    private ArrayList<GroupBuyCommentBean> commentList = new ArrayList<GroupBuyCommentBean>();

    @Override
    public void onLoadMore(DataListView xListView, final boolean isRefresh) {
        // This local adapter shadows the field and comes from the list view passed in.
        DataListAdapter adapter = xListView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh asks from the start. Load-more continues from the rows already shown: with 10
        // rows loaded, offset is 10 and the next 10 are requested.
        int offset = isRefresh ? 0 : adapter.getCount();

        Map<String, String> map = new HashMap<String, String>();
        map.put("bundle_id", "groupbuy");
        map.put("module_id", "groupbuy");
        map.put("appraise", clickSign + "");
        map.put("content_id", content_id);
        map.put("offset", "" + offset);
        map.put("count", "10");
        // The URL includes appraise and offset, so it also serves as the cache key. Each filter's
        // first page is cached under its own key.
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_comment_show", map);
        if (isRefresh) {
            // The cache is shown only while the adapter is empty, as on first open. Later tab
            // switches go straight to the network with the old rows still visible.
            if (xListView.getAdapter().isEmpty()) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    commentList = JsonUtil.getJsonList(dbListBean.getData(), GroupBuyCommentBean.class);
                    if (commentList != null) {
                        if (commentList.size() > 0) {
                            adapter.clearData();
                            adapter.appendData(commentList);
                        }
                    }

                    xListView.setRefreshTime(dbListBean.getSave_time());
                    xListView.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(final String response) {
                try {
                    // On an invalid response a refresh clears the list so the previous filter's
                    // rows do not remain, while a failed load-more keeps what is already shown.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    if (isRefresh)
                        Util.save(fdb, DBListBean.class, response, url);
                    commentList = JsonUtil.getJsonList(response, GroupBuyCommentBean.class);
                    if (commentList == null || commentList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        // An empty page after a load-more means the end was reached, so a toast
                        // says there is no more data.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListView.updateRefreshTime();
                        }
                        adapter.appendData(commentList);
                    }
                    xListView.setRefreshTime(System.currentTimeMillis() + "");
                    // Load-more stays on only when a full page came back. For example, 10 rows
                    // turn it on and 7 rows turn it off.
                    xListView.setPullLoadEnable(commentList.size() >= 10);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the list always leaves its loading state
                    // after a response.
                    xListView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On network failure the adapter is left untouched and only the failure view and
                // error message are shown.
                xListView.showFailure();
                ValidateHelper.showFailureError(mActivity, message);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private class TabClickListener implements View.OnClickListener {

        /**
         * Starting at -1 lets the first click, the performClick on "all", get past the repeat
         * check below.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int temp = 0;
            if (v == groupbuy_comment_all) {
                temp = 0;
            } else if (v == groupbuy_comment_positive) {
                temp = 1;
            } else if (v == groupbuy_comment_moderate) {
                temp = 2;
            } else if (v == groupbuy_comment_negative) {
                temp = 3;
            } else {
                return;
            }
            // Clicking the tab that is already selected does nothing and does not reload.
            if (temp == index)
                return;
            index = temp;
            // Restyles all four tabs through mCommentTv's index order. The selected tab gets
            // bntColor with white text, and the others use #999999.
            for (int i = 0; i < 4; i++) {
                if (i == index) {
                    GroupBuyApi.creatShapePress(5, true, mCommentTv.get(i),
                            bntColor, 0, Color.parseColor("#ffffff"));
                } else {
                    GroupBuyApi.creatShapePress(5, false, mCommentTv.get(i),
                            0, Color.parseColor("#999999"), Color.parseColor("#999999"));
                }
            }

            // Case 0 falls through into default, and both send 0 for all. The other tab indexes
            // map in reverse order, so the server code follows clickSign's numbering, not the tab
            // order. For example, the negative tab (index 3) sends 1 and the positive tab (index
            // 1) sends 3.
            switch (index) {
                case 0:
                    clickSign = 0;//ALL
                default:
                    clickSign = 0;//ALL
                    break;
                case 1:
                    clickSign = 3;//好评
                    break;
                case 2:
                    clickSign = 2;//中评
                    break;
                case 3:
                    clickSign = 1;//差评
                    break;
            }

            // A refresh starts the newly chosen filter from offset 0.
            onLoadMore(groupbuy_comment_listView, true);//获取数据
        }
    }
}
