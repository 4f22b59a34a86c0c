/*
 * Lists the user's sign-ups in a ListViewLayout, and its load callback builds each request from
 * the refresh flag and the adapter's row count. On a refresh the rows are replaced, and otherwise
 * the new rows are appended. More pages are allowed only while full pages of 20 come back.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SignUpListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SignUpJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

/**
 * 我的报名: the activities the logged-in user has signed up for (the api my_signup with the
 * user's access_token), 20 a page.
 */
public class ModMySignUpStyle1Activity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private SignUpListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("我的报名");
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(10), true, module_data);
        adapter = new SignUpListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pulling for more stays off until a load returns a full page, which turns it on.
        listViewLayout.setPullLoadEnable(false);
        setContentView(listViewLayout);
        listViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The offset is 0 on a refresh and otherwise the number of rows held, so after 40 rows the
        // next request asks from offset 40.
        String url = ConfigureUtils.getUrl(api_data, "my_signup") + "&access_token=" + Variable.SETTING_USER_TOKEN
                + "&offset=" + (isRefresh ? 0 : adapter.getCount());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // When the response is not valid data, the rows are left unchanged, but showData
                // below still ends the loading state.
                if (ValidateHelper.isValidData(mActivity, response)) {
                    ArrayList<SignUpBean> items = (ArrayList<SignUpBean>) SignUpJsonUtil.getRegisterData(response);
                    if (isRefresh) {
                        adapter.clearData();
                    } else if (items.isEmpty()) {
                        showToast(Util.getString(R.string.no_more_data));
                    }
                    adapter.appendData(items);
                    // A page with fewer than 20 items is taken as the last one and turns load-more
                    // off.
                    xListLayout.setPullLoadEnable(items.size() >= 20);
                }
                xListLayout.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }
}
