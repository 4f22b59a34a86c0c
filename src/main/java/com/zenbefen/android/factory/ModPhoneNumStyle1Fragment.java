/*
 * Shows a paged list of phone numbers, two numbers per row, with an optional disclaimer pinned to
 * the bottom of the page. getContentView builds the layout through initView, which sets up the
 * adapter and starts the first refresh by calling onLoadMore itself. Later pages come through the
 * same onLoadMore, called back by the recycler layout. The request offset is derived from the rows
 * already shown, and each response decides whether more pages can be pulled. The adapter and
 * xRefreshRecycleView fields are shared between setup and the asynchronous callbacks, so initView
 * must run before any load.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MobileAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号-模板一
 */
public class ModPhoneNumStyle1Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModuleBackEvent {

    /**
     * When non-empty, this is appended to the list request as "&id=" to narrow the results.
     */
    private String id;

    private RecyclerViewLayout xRefreshRecycleView;
    private BaseSimpleRecycleAdapter adapter;

    protected ViewGroup mContentView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        return mContentView;
    }

    private void initView() {
        // Defaults to "", which leaves the request without an id filter; getArguments() is
        // expected to be non-null here.
        id = getArguments().getString("id", "");
        String info = "";
        if (module_data != null) {
            info = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
        }
        // A RelativeLayout lets the disclaimer align to the parent bottom while the list fills the
        // space above it.
        mContentView = new RelativeLayout(mContext);
        // Leaves room for the bottom menu over the page, as the other main pages do.
        mContentView.setPadding(0, 0, 0, Util.toDip(getArguments().getInt(Constants.MENU_HEIGHT)));
        // Stays 0 when there is no disclaimer, so the list's bottom margin is 0 and it fills the
        // container. With a disclaimer, the text height and the list's bottom margin are both 3 *
        // 13dp = 39dp, so the two never overlap.
        int bottomSpace = 0;
        if (!TextUtils.isEmpty(info)) {
            bottomSpace = Util.toDip(13);
            TextView disclaimer_tv = Util.getNewTextView(mContext);
            disclaimer_tv.setTextSize(10);
            disclaimer_tv.setTextColor(Color.parseColor("#999999"));
            disclaimer_tv.setGravity(Gravity.CENTER);
            disclaimer_tv.setText(info);
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3 * bottomSpace);
            par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentView.addView(disclaimer_tv, par);
        }
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        par.bottomMargin = 3 * bottomSpace;
        // Index 0 puts the list first in child order, so the disclaimer added earlier is drawn
        // above it.
        mContentView.addView(xRefreshRecycleView, 0, par);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        adapter = new MobileAdapter(mContext,sign,module_data);
        adapter.appendData(new ArrayList<>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until the first response shows that a full page came back.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        // isRefresh = true, so this first request uses offset 0 and clears any rows already in the
        // adapter.
        onLoadMore(xRefreshRecycleView, true);

        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {

        // For example, 5 rows already shown on a load-more gives an offset of 10.
        int offset=0;
        if(!isRefresh){
            // Each row holds two numbers (splitList below) and every page before the last is full,
            // so the numbers shown are twice the rows.
            offset=adapter.getAdapterItemCount()*2;
        }

        String url = ConfigureUtils.getUrl(api_data,"phone_know_sort") + "&offset="+offset+"&count=" + Variable.DEFAULT_COUNT;

        if (!Util.isEmpty(id)) {
            url += "&id=" + id;
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response shows the failure state and turns off further paging.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }

                ArrayList<MobileBean> more_list = MobileJsonUtil.getMobileList(response);

                if (more_list != null && more_list.size() > 0) {
                    // The old rows are cleared only once new data has arrived, so a failed refresh
                    // keeps what was shown.
                    if(isRefresh){
                        adapter.clearData();
                    }

                    // Groups the numbers in twos, which matches the offset arithmetic above.
                    ArrayList<List> list= (ArrayList<List>) Util.splitList(more_list,2);
                    adapter.appendData(list);
                    // Paging stays on only for a full page, so a short page ends load-more.
                    xRefreshRecycleView.setPullLoadEnable(more_list.size() >= Variable.DEFAULT_COUNT);

                } else {
                    // An empty first page shows the empty view, while an empty later page only
                    // shows a "no more data" toast.
                    if(isRefresh){
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    }else{
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                xRefreshRecycleView.showData(true);

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // Only the data state changes on error; the load-more setting is left as it was.
                xRefreshRecycleView.showData(false);
            }
        });
    }
}
