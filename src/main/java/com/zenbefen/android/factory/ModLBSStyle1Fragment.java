/*
 * Shows a location-category list whose first page comes from the "lbs_sort_new" API, optionally
 * with a disclaimer strip pinned under it. getContentView builds the list and disclaimer, and
 * onStart starts the first load until some data has been shown. The list calls back into
 * onLoadMore, which first fills an empty list from the page cached under the same URL, then
 * requests the network copy. On a refresh, the raw reply is cached and each category's image
 * record is written on a background thread. onDestroy hands that thread's Future to the pool for
 * release.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.LBSAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LBSIndexpicBean;
import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LBSJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ModLBSStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private ListViewLayout listViewLayout;
    private boolean dataIsInView = false;
    private Future future;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        // The background comes from the module's "attrs/listBackground" setting and falls back to
        // white.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);

        // bottomSpace stays 0 when there is no disclaimer, so the list's bottom margin below is
        // also 0 and the list fills the whole view.
        int bottomSpace = 0;
        //添加底部免责声明
        String info = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
        if (!TextUtils.isEmpty(info)) {
            // The disclaimer strip and the list's bottom margin are both bottomSpace * 3 tall, so
            // the list ends exactly where the strip begins. For example, if toDip(13) gives 26,
            // both are 78.
            bottomSpace = Util.toDip(13);
            TextView disclaimer_tv = Util.getNewTextView(mContext);
            disclaimer_tv.setTextSize(10);
            disclaimer_tv.setTextColor(Color.parseColor("#999999"));
            disclaimer_tv.setGravity(Gravity.CENTER);
            disclaimer_tv.setText(info);
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomSpace * 3);
            par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentView.addView(disclaimer_tv, par);
        }

        // The list owns its adapter, and it reports load requests back to this fragment through
        // setListLoadCall, which ends in onLoadMore.
        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new LBSAdapter(mContext, module_data));
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-up loading is switched off, so normally only refreshes reach onLoadMore.
        listViewLayout.getListView().setPullLoadEnable(false);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        par.bottomMargin = bottomSpace * 3;
        // Index 0 puts the list first among the children, so the disclaimer and the base request
        // and failure layouts draw on top of it.
        mContentView.addView(listViewLayout, 0, par);
        setListener();
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // dataIsInView becomes true only after a reply is handled, so each start before that shows
        // the loading layout again and restarts the first load.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            listViewLayout.firstLoad();
        }
        if (mContentView != null)
            ConfigureUtils.addIngoreView(mContentView);//记录可跳过视图
    }

    /**
     * 设置组件的监听器
     */
    protected void setListener() {
        // Tapping the failure layout retries the first load and swaps the failure layout back for
        // the loading layout.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listViewLayout.firstLoad();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        mRequestLayout.setVisibility(View.GONE);

        final DataListAdapter adapter = xListLayout.getAdapter();

        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        // The complete URL, offset included, is also the cache key, so each offset has its own
        // cached reply.
        final String url = ConfigureUtils.getUrl(api_data, "lbs_sort_new") + "&offset=" + offset;
        //优先加载本地缓存数据
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<LBSListBean> items = (ArrayList<LBSListBean>) LBSJsonParse.getLBSListData(bean.getData());
                adapter.clearData();
                adapter.appendData(items);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // Only refresh replies are cached, and they overwrite the entry for this
                        // URL.
                        if (isRefresh) {
                            // 保存数据到数据库
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<LBSListBean> items = (ArrayList<LBSListBean>) LBSJsonParse.getLBSListData(response);
                        // An empty reply on a refresh leaves whatever is already shown, including
                        // cached items. On loading more it only shows a toast.
                        if (items.size() == 0) {
                            if (!isRefresh) {//加载更多
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                // The image records are written before the list is cleared, using
                                // the same parsed items that the adapter then shows.
                                saveDate(items);
                                adapter.clearData();
                            }
                            adapter.appendData(items);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // This runs whether parsing succeeded or threw, so the list leaves its loading
                    // state and onStart stops reloading.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // The failure layout stays visible until it is tapped, which retries through the
                // listener set in setListener.
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    // 转义单引号，避免拼接的查询条件被篡改
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Writes or refreshes one LBSIndexpicBean row per category on a cached pool thread. Only the
     * latest Future is kept, so each refresh replaces the one that onDestroy will release.
     */
    private void saveDate(final ArrayList<LBSListBean> items) {
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                for (LBSListBean bean : items) {
                    // A category that has subset tags gets one row per tag, keyed by the tag id.
                    // Its image is the tag's link URL, or the parent category's image when that
                    // link is empty.
                    if (bean.getSubset() != null && bean.getSubset().size() > 0) {
                        for (TagBean tag : bean.getSubset()) {
                            List<LBSIndexpicBean> list = fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='" + escapeSql(tag.getId()) + "'");
                            // Each row is looked up by sort_id first, so a repeated id updates the
                            // existing row and no duplicate is inserted.
                            if (list.size() == 0) {
                                LBSIndexpicBean module = new LBSIndexpicBean();
                                module.setSort_id(tag.getId());
                                if (TextUtils.isEmpty(tag.getLinkUrl()))
                                    module.setImg_url(bean.getImage());
                                else module.setImg_url(tag.getLinkUrl());
                                fdb.save(module);
                            } else {
                                LBSIndexpicBean module = new LBSIndexpicBean();
                                module.setSort_id(tag.getId());
                                if (TextUtils.isEmpty(tag.getLinkUrl()))
                                    module.setImg_url(bean.getImage());
                                else module.setImg_url(tag.getLinkUrl());
                                fdb.update(module, "sort_id='" + escapeSql(tag.getId()) + "'");
                            }
                        }
                    } else {
                        List<LBSIndexpicBean> list = fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='" + escapeSql(bean.getId()) + "'");
                        if (list.size() == 0) {
                            LBSIndexpicBean module = new LBSIndexpicBean();
                            module.setSort_id(bean.getId());
                            module.setImg_url(bean.getImage());
                            fdb.save(module);
                        } else {
                            LBSIndexpicBean module = new LBSIndexpicBean();
                            module.setSort_id(bean.getId());
                            module.setImg_url(bean.getImage());
                            fdb.update(module, "sort_id='" + escapeSql(bean.getId()) + "'");
                        }
                    }

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the last background save task to the pool so it can be released along with the
        // fragment.
        ThreadPoolUtil.releaseThreadPool(future);
    }

}
