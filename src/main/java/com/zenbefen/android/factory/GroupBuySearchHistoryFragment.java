/*
 * Shows the group-buy search screen's hot keywords and saved search history, and hands a chosen
 * term to the host search fragment's goSearchList. Hot words come from the groupbuy_hotwords API
 * into hotList and a SimpleAdapter grid. History rows are read from the local database through fdb
 * on a background task into HistoryAdapter, with an extra blank-keyword entry that renders as the
 * clear-all row. Deleting one keyword or clearing all writes to the database and then reloads
 * through refreshHistory, which also runs on each onResume.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GroupBuySearchHistoryBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupBuySearchHistoryFragment extends BaseSimpleFragment {
    private TextView search_hot_tv;
    private TextView search_history_tv;
    private NoScrollListview search_history_list;
    private NoScrollGridView seach_hot_gridView;
    /**
     * Replaced on each refresh by the database rows plus the trailing blank entry.
     */
    private ArrayList<GroupBuySearchHistoryBean> historyList = new ArrayList<>();
    /**
     * Replaced when the hot word response is parsed; its order matches the grid positions.
     */
    private ArrayList<GroupBuySearchHistoryBean> hotList = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Null after a rebuild by the system until getSearchFragment fills it.
     */
    private GroupBuySearchMianFragment mSearchFragment;

    /**
     * The host fragment comes in through the constructor. A version of this fragment rebuilt by
     * the system uses the no-argument constructor and looks the host up from its parent fragment.
     */
    public GroupBuySearchHistoryFragment() {
    }

    public GroupBuySearchHistoryFragment(GroupBuySearchMianFragment searchFragment) {
        mSearchFragment = searchFragment;
    }

    private GroupBuySearchMianFragment getSearchFragment() {
        // If the field is still null and the parent is not a GroupBuySearchMianFragment, null is
        // returned.
        if (mSearchFragment == null && getParentFragment() instanceof GroupBuySearchMianFragment) {
            mSearchFragment = (GroupBuySearchMianFragment) getParentFragment();
        }
        return mSearchFragment;
    }
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated once and reused across view recreations.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.groupbuy_search_history_layout, null);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            assignViews(mContentView);
        }
        // A view can have only one parent, so it is detached first; adding it while still attached
        // throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Runs on every call, so each one makes a new HistoryAdapter and a new hot word request.
        initData();
        setListens();
        return mContentView;
    }
    private void assignViews(View view) {
        search_hot_tv = (TextView) view.findViewById(R.id.search_hot_tv);
        seach_hot_gridView = (NoScrollGridView) view.findViewById(R.id.seach_hot_gridView);
        search_history_tv = (TextView) view.findViewById(R.id.search_history_tv);
        search_history_list = (NoScrollListview) view.findViewById(R.id.search_history_list);
    }
    private void initData() {
        adapter = new HistoryAdapter();
        search_history_list.setAdapter(adapter);
        getHotDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
    }

    private void setListens() {
        seach_hot_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index hotList directly because creatHotWord builds the grid data
                // in the same order.
                getSearchFragment().goSearchList(hotList.get(position).getTitle());
            }
        });
    }

    /**
     * Draws two kinds of row, chosen by whether the keyword is empty: a history entry with a
     * delete icon, or the centered clear-all row.
     */
    public class HistoryAdapter extends DataListAdapter {
        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag instead of looking views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_search_history_item, null);
                holder.historyTv = (TextView) convertView.findViewById(R.id.search_history_tv);
                holder.historyClear = (ImageView) convertView.findViewById(R.id.search_history_clear);
                holder.viewline = (View) convertView.findViewById(R.id.view);
                holder.search_history_layout= (RelativeLayout) convertView.findViewById(R.id.groupbuy_search_history_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GroupBuySearchHistoryBean bean = (GroupBuySearchHistoryBean) items.get(position);
            if (!Util.isEmpty(bean.getKeyword())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.historyTv.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.historyTv.setText(bean.getKeyword());
                holder.historyTv.setLayoutParams(params);
                holder.historyTv.setTextColor(Color.parseColor("#1b1b1b"));
                holder.historyTv.setGravity(Gravity.CENTER_VERTICAL);
                holder.historyClear.setVisibility(View.VISIBLE);
                holder.viewline.setVisibility(View.VISIBLE);
                holder.historyClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single quotes are doubled to keep the where clause a valid SQL string
                        // literal, e.g. it's becomes 'it''s'; every row with that keyword is
                        // deleted.
                        fdb.deleteByWhere(GroupBuySearchHistoryBean.class, "keyword='" + bean.getKeyword().replace("'", "''") + "'");
                        refreshHistory();
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSearchFragment().goSearchList(bean.getKeyword());
                    }
                });
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.historyTv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.historyTv.setLayoutParams(params);
                holder.historyTv.setText("清空搜索记录");
                holder.historyTv.setGravity(Gravity.CENTER);
                holder.historyTv.setTextColor(Color.parseColor("#7067e2"));
                holder.historyClear.setVisibility(View.GONE);
                holder.viewline.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null where clause removes every saved history row.
                        fdb.deleteByWhere(GroupBuySearchHistoryBean.class, null);
                        refreshHistory();
                    }
                });
            }
            return convertView;
        }
        class ViewHolder {
            TextView historyTv;
            ImageView historyClear;
            View viewline;
            RelativeLayout search_history_layout;
        }
    }

    private void getHotDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_hotwords");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response hides the hot word heading and leaves the grid unchanged.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.setVisibility(search_hot_tv, View.GONE);
                } else {
                    if (!Util.isEmpty(response)) {
                        Util.setVisibility(search_hot_tv, View.VISIBLE);
                        hotList = JsonUtil.getJsonList(response, GroupBuySearchHistoryBean.class);
                        creatHotWord();
                    } else {
                        Util.setVisibility(search_hot_tv, View.GONE);
                    }

                }
            }
        }, null);
    }
    private void creatHotWord() {
        ArrayList<Map<String, String>> data = new ArrayList<>();
        // A null or empty list leaves the grid's previous adapter in place.
        if (hotList != null && hotList.size() > 0) {
            for (GroupBuySearchHistoryBean module : hotList) {
                Map<String, String> map = new HashMap<>();
                map.put("name", module.getTitle());
                data.add(map);
            }
            seach_hot_gridView.setAdapter(new SimpleAdapter(mContext, data, R.layout.search_hot_item,
                    new String[]{"name"}, new int[]{R.id.search_hot_tv}) {
                @Override
                public void setViewText(TextView v, String text) {
                    // Each cell is a third of the screen width minus 15dp, e.g. 360 minus that
                    // margin on a 1080-wide screen, and 40dp high.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Variable.WIDTH / 3 - Util.toDip(15), Util.toDip(40));
                    v.setLayoutParams(lp);
                    v.setTextColor(Color.parseColor("#696969"));
                    v.setText(text);
                }
            });
        }
    }

    public void refreshHistory() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Only the database read runs off the main thread; views are touched in
                // onPostExecute.
                historyList = (ArrayList<GroupBuySearchHistoryBean>) fdb.findAll(GroupBuySearchHistoryBean.class, "id");
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Old rows are cleared first so that repeated refreshes do not stack duplicates.
                adapter.clearData();
                if (historyList != null && historyList.size() > 0) {
                    // 0 is the value of View.VISIBLE.
                    search_history_tv.setVisibility(0);
                    // trailing empty entry renders as the "clear all" row
                    GroupBuySearchHistoryBean bean = new GroupBuySearchHistoryBean();
                    bean.setKeyword("");
                    historyList.add(bean);
                    adapter.appendData(historyList);
                    // Setting the adapter again makes the list re-measure after rows change.
                    search_history_list.setAdapter(adapter);
                } else {
                    search_history_tv.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}
