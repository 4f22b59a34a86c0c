/*
 * Lists the user's group-buy shipping addresses and lets them add new ones. Loading shows a cached
 * copy first, then replaces it with the server's page. A "delRefresh" event for this module's sign
 * marks that something was deleted and reloads the list. On back, if the address passed in is no
 * longer in the reloaded list, a replacement is chosen and returned as the activity result.
 * addressList, addressbean and isDelete are shared between the loader, the event handler and the
 * back logic.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupbuyAddressListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyAddressListActivity extends BaseSimpleActivity implements DataLoadListener {


    /**
     * Static, so entries outlive this activity; each tap on the add button appends the current
     * activity, and nothing in this class removes them.
     */
    public static List<Activity> choicePicsList = new ArrayList<Activity>();
    private ListViewLayout listView;
    private RelativeLayout groupbuy_add_address_but_layout;//添加地址的按钮
    /**
     * The address passed in under "address"; its id is handed to the adapter, and it may be
     * replaced by backOperater.
     */
    private GroupBuyAddressBean addressbean;
    /**
     * Holds the last page parsed from the server; it stays null until a valid response has been
     * parsed.
     */
    ArrayList<GroupBuyAddressBean> addressList;
    private GroupbuyAddressListAdapter adapter;
    /**
     * Set only by a "delRefresh" event and never reset, so the replacement check on back runs only
     * after a deletion.
     */
    private boolean isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_address_list_layout);
        assignViews();
        EventUtil.getInstance().register(this);
        // A missing "address" entry leaves addressbean null, and the adapter then gets "" as the
        // id.
        addressbean = (GroupBuyAddressBean) bundle.getSerializable("address");
        initViews();
        setLinsener();
        // The first load is a refresh, so it starts at offset 0 and may show cached data.
        onLoadMore(listView, true);
    }

    private void assignViews() {
        listView = (ListViewLayout) findViewById(R.id.listView);
        groupbuy_add_address_but_layout = (RelativeLayout) findViewById(R.id.groupbuy_add_address_but_layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("管理收货地址");
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK:
                backOperater();
                break;
            default:
                break;
        }
    }

    /**
     * On back, decides whether the selected address still exists; if it does not, it picks a new
     * one and returns it as the result.
     */
    private void backOperater() {
        if (isDelete) {
            String all_listString = " ";
            if (addressList != null && addressList.size() > 0) {
                for (GroupBuyAddressBean b : addressList) {
                    // The ids are joined with spaces and matched with spaces on both sides, so
                    // only a whole id counts as present.
                    all_listString += b.getId() + " ";
                }
            }
            // With ids 3 and 5 the string is " 3 5 ", so id 5 matches " 5 ". An id of 35 would not
            // match " 5 ", so the selected address counts as deleted only when its exact id is
            // missing.
            if (addressbean != null && !all_listString.contains(" " + addressbean.getId() + " ")) {
                if (addressList != null && addressList.size() > 0) {
                    // The first entry with is_default "1" wins. Each non-default entry before it
                    // resets the choice to the first element, so with no default the first element
                    // is returned. For [A(0), B(1)], A is chosen first and then replaced by B.
                    for (GroupBuyAddressBean b : addressList) {
                        if (b.getIs_default().equals("1")) {
                            addressbean = b;
                            break;
                        } else {
                            addressbean = addressList.get(0);
                        }
                    }

                } else {
                    // With no addresses left, the result carries a null bean.
                    addressbean = null;
                }
                // The stored "address" preference is blanked whenever a replacement result is
                // sent.
                mSharedPreferenceService.put("address", "");
                Intent intent = new Intent();
                intent.putExtra("bean", addressbean);
                GroupBuyAddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                goBack();
            } else {
                goBack();
            }
        } else {
            goBack();
        }
    }


    private void setLinsener() {
        groupbuy_add_address_but_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyCreatAddress", null), "", "", null);
                choicePicsList.add((Activity) mContext);
            }
        });
    }

    private void initViews() {
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.setListLoadCall(this);
        // The adapter receives the id of the address passed in, or "" when there is none.
        adapter = new GroupbuyAddressListAdapter(mContext, sign, addressbean != null ? addressbean.getId() : "");
        listView.setAdapter(adapter);
        listView.setEmptyText("还没创建收货地址");
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.groupbuy_address_empty);
        // Pull-to-load starts off; each successful response switches it on or off by page size.
        listView.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // A load-more continues after the rows already shown; a refresh restarts at 0.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            // The cache key is this full URL, offset included, so each page is cached separately.
            String url = ConfigureUtils.getUrl(api_data, "groupbuy_contactuser_list") + "&offset=" + offset
                    + "&count=" + Variable.DEFAULT_COUNT;

            // The cached copy is shown only on a refresh while the adapter is empty, so existing
            // rows are not replaced by stale data.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    if (dbBean != null) {
                        ArrayList<GroupBuyAddressBean> mBeans = JsonUtil.getJsonList(dbBean.getData(),
                                GroupBuyAddressBean.class);
                        if (mBeans != null && mBeans.size() > 0) {
                            adapter.clearData();
                            adapter.appendData(mBeans);
                        }
                        xListLayout.setRefreshTime(dbBean.getSave_time());
                        xListLayout.showData(false);
                    }
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    try {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, result)) {
                                // On a refresh, invalid data empties the list and the adapter; on
                                // a load-more it only shows a "no more data" toast.
                                if (isRefresh) {
                                    addressList.clear();
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                                // Returning here still runs the outer finally, so the list leaves
                                // its loading state.
                                return;
                            }
                            if (isRefresh) {
                                // Only refreshed pages are stored, under the same URL key that the
                                // cache lookup uses.
                                Util.save(fdb, DBListBean.class, result, url);
                            }
                            addressList = JsonUtil.getJsonList(result, GroupBuyAddressBean.class);
                            if (addressList == null || addressList.size() == 0) {
                                // An empty refresh clears the rows, so the empty-state text and
                                // image show.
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
                                adapter.appendData(addressList);
                            }

                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            // A page shorter than DEFAULT_COUNT is taken as the last one, which
                            // turns pull-to-load off.
                            xListLayout.setPullLoadEnable(
                                    addressList.size() >= Variable.DEFAULT_COUNT ? true : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs on every path, including an early return and a caught exception.
                        xListLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String errorMessage) {
                    // On a failed request the list shows its failure state and the error message
                    // is reported.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, errorMessage);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-down event runs backOperater, so one press runs the back logic once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backOperater();
            }
        }
        return false;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Events for other signs are ignored, including by the base class handler.
        if (eventBean != null && TextUtils.equals(sign, eventBean.sign)) {
            super.onEventMainThread(eventBean);
            // The reload starts again at offset 0, so addressList matches the server after the
            // deletion and backOperater can check the selected id against it.
            if (TextUtils.equals(eventBean.action, "delRefresh")) {
                isDelete = true;
                onLoadMore(listView, true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }
}
