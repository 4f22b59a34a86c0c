/*
 * Shows a list of travel areas from the travel_area API, with showNumRow areas side by side in
 * each list row, and opens a detail page when one is tapped. getContentView builds the screen,
 * reads the per-row count and the background colors from module_data, and wires a ListViewLayout
 * to a TravelAdapter. onStart then schedules a first refresh through onLoadMore. onLoadMore pages
 * by item count and shows cached JSON on a refresh of an empty list. It then requests the network
 * and, on a valid response, caches it, fills the adapter and toggles pull-up loading.
 * TravelAdapter keeps a flat list of beans and maps each list row to a slice of showNumRow of
 * them, bound into the three cells of one row view.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TravelBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modtravelstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TravelJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registered with listViewLayout through setListLoadCall as its load listener; onStart also calls
 * onLoadMore directly for the first load.
 */
public class ModTravelStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    private ListViewLayout listViewLayout;
    private TravelAdapter adapter;
    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Kept from getContentView so getView can inflate row views.
     */
    private LayoutInflater mInflater;
    /**
     * Becomes true once a network response has been handled, which stops onStart from scheduling
     * another first load; a failed request leaves it false so the next onStart tries again.
     */
    private boolean dataIsInView = false;
    /**
     * Beans per list row: 3 unless attrs/showNumRow in module_data sets another value. getCount,
     * getView and the TravelAdapter constructor all read it.
     */
    private int showNumRow = 3;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        this.mInflater = inflater;
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        // A positive attrs/card_horizontal_space switches the screen background from the module's
        // list color (white by default) to the global background from config_map.
        if (ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0")) <= 0) {
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        } else {
            mContentView.setBackgroundColor(ConvertUtils.toInt(ConfigureUtils.config_map.get("attrs/globalBackground")));
        }

        // Must be read before the TravelAdapter is created below, because its constructor sizes
        // the cells from showNumRow; the current value, "3", is passed as the default.
        showNumRow = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/showNumRow", showNumRow + ""));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        // Both overlays start hidden; the success and error handlers in onLoadMore decide what
        // shows after a request ends.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0));

        // The list gets its own background only when both card spacings are zero or less.
        if (ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0")) <= 0 && ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0")) <= 0) {
            listViewLayout.getView().setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        }
        listViewLayout.setListLoadCall(this);
        adapter = new TravelAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-up paging stays off until a load returns a non-empty page, which turns it on in
        // onLoadMore.
        listViewLayout.getListView().setPullLoadEnable(false);

        // Index 0 places the list beneath the children already inflated from main_layout.
        mContentView.addView(listViewLayout, 0);
        setListener();
        return mContentView;
    }

    private void setListener() {
        // Tapping the failure layout only swaps it for the request layout; no request is started
        // in this listener.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delays the first refresh by 500 ms and skips it once data has been shown, so coming back
        // to the fragment does not reload.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // listViewLayout holds the TravelAdapter set in getContentView, which
                    // onLoadMore casts back.
                    onLoadMore(listViewLayout, true);
                }
            }, 500);
        }

        if (null != mContentView) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // A local that hides the adapter field; every later step of this call works on this list's
        // adapter.
        final TravelAdapter adapter = (TravelAdapter) xListLayout.getAdapter();
        // Paging is by item count: a refresh asks from offset 0, a load-more from the number of
        // beans already held, e.g. 9 beans give &offset=9.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getItemSize();
        }
        final String url = ConfigureUtils.getUrl(api_data, "travel_area") + "&offset=" + offset;
        // The cache key is the full URL, which on refresh always ends in &offset=0, so it matches
        // the key the success handler saves under.
        if (isRefresh && adapter.getItemSize() == 0) {//刷新并且数据为空时，才取缓存数据
            DBListBean bean = Util.find(fdb, DBListBean.class, url);//缓存处理
            if (null != bean) {
                try {
                    ArrayList<TravelBean> data_list = TravelJsonUtil.getTravelAreaList(bean.getData());
                    adapter.clearData();
                    // Cached rows show at once while the network request below still runs; a
                    // non-empty refresh response replaces them.
                    adapter.appendData(data_list);
                    xListLayout.setRefreshTime(bean.getSave_time());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // Any response hides both overlays before its body is checked.
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                try {
                    if (ValidateHelper.isValidData(mActivity, t)) {//验证json数据是否有效
                        if (isRefresh) {//缓存数据
                            // Only refresh responses are cached, so the cache holds the first
                            // page; the raw text is saved before it is parsed.
                            Util.save(fdb, DBListBean.class, t, url);
                        }
                        ArrayList<TravelBean> data_list = TravelJsonUtil.getTravelAreaList(t);
                        // A non-empty page replaces the list on refresh and is appended on
                        // load-more; both cases turn pull-up loading back on.
                        if (data_list != null && data_list.size() != 0) {
                            if (isRefresh) {
                                adapter.clearData();
                                listViewLayout.updateRefreshTime();
                            }
                            adapter.appendData(data_list);
                            listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
                            listViewLayout.setPullLoadEnable(true);
                        } else {
                            if (!isRefresh) {//上拉加载时，不再刷新
                                showToast(Util.getString(R.string.no_more_data), 0);
                                listViewLayout.getListView().setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // A response that fails ValidateHelper also turns pull-up loading off.
                        listViewLayout.getListView().setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after valid, invalid or unparsable responses alike, so any server reply
                    // counts as shown and onStart will not load again.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only this error path leaves dataIsInView false.
                ValidateHelper.showFailureError(mActivity,error);
                listViewLayout.showFailure();
            }
        });
    }

    /**
     * Holds beans in one flat list but presents rows of showNumRow beans: row r starts at index
     * r*showNumRow, and the last row may be short.
     */
    private class TravelAdapter extends DataListAdapter {
        private int width;
        private int height;
        private LinearLayout.LayoutParams params;

        /**
         * Cell size is computed once. With one bean per row a cell takes the full Variable.WIDTH
         * and half that height. Otherwise 30*DESITY is taken off each side and the rest is split;
         * e.g. WIDTH 1080, DESITY 3 and 3 per row give (1080 - 180) / 3 = 300 wide and 210 tall.
         */
        public TravelAdapter() {
            if (showNumRow == 1) {
                width = Variable.WIDTH;
                height = (int) (width * 0.5);
                params = new LinearLayout.LayoutParams(width, height);
            } else {
                width = ((int) (Variable.WIDTH - Variable.DESITY * 30 * 2)) / showNumRow;
                height = (int) (width * 0.70);
                params = new LinearLayout.LayoutParams(width, height);
                params.topMargin = (int) (Variable.DESITY * 10);
            }
            // All cells share this one params object, with 10*DESITY side margins, e.g. 30 px at
            // DESITY 3.
            params.leftMargin = (int) (Variable.DESITY * 10);
            params.rightMargin = (int) (Variable.DESITY * 10);
            params.gravity = Gravity.CENTER;
        }

        @Override
        public void appendData(ArrayList data) {
            // Notifies so the row count is recomputed from the new size.
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            // Does not notify; each caller here appends right after, and that call notifies.
            items.clear();
        }

        @Override
        public int getCount() {
            // Rows are the bean count divided by showNumRow, rounded up: 7 beans at 3 per row give
            // 2 full rows plus 1 short row, so 3.
            return items.size() % showNumRow == 0 ? items.size() / showNumRow : items.size() / showNumRow + 1;
        }

        /**
         * Bean count, unlike getCount; onLoadMore uses it as the paging offset and to decide
         * whether the cache applies.
         */
        public int getItemSize() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // A row holds several beans, so no single item is returned; binding reads items
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row view and its ViewHolder through the view tag. All three cells get the
         * shared params on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.travel_item_layout, null);
                holder.mLayout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.mLayout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.mLayout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.travel_layout1);
                holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.travel_layout2);
                holder.layout3 = (RelativeLayout) convertView.findViewById(R.id.travel_layout3);
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.travel_img1);
                holder.imageView2 = (ImageView) convertView.findViewById(R.id.travel_img2);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.travel_img3);
                holder.textView1 = (TextView) convertView.findViewById(R.id.travel_level_text1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.travel_level_text2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.travel_level_text3);
                holder.travel_name1 = (TextView) convertView.findViewById(R.id.travel_name1);
                holder.travel_name2 = (TextView) convertView.findViewById(R.id.travel_name2);
                holder.travel_name3 = (TextView) convertView.findViewById(R.id.travel_name3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.layout1.setLayoutParams(params);
            holder.layout2.setLayoutParams(params);
            holder.layout3.setLayoutParams(params);
            // One per row hides cells 2 and 3, two per row hides cell 3, and any other value goes
            // through the three-cell binding.
            switch (showNumRow) {
                case 1:
                    holder.mLayout2.setVisibility(View.GONE);
                    holder.mLayout3.setVisibility(View.GONE);
                    setLayout1(position, holder);
                    break;
                case 2:
                    holder.mLayout3.setVisibility(View.GONE);
                    setLayout2(position, holder);
                    break;
                default:
                    setLayout3(position, holder);
                    break;
            }
            return convertView;
        }

        /**
         * The row position maps straight to a bean index.
         */
        private void setLayout1(final int position, ViewHolder holder) {
            final TravelBean bean1 = (TravelBean) items.get(position);
            // The keywords text is made visible or gone on every bind, because recycled rows may
            // still show the previous bean's state.
            if (!Util.isEmpty(bean1.getKeywords())) {
                Util.setVisibility(holder.textView1, View.VISIBLE);
                holder.textView1.setText(bean1.getKeywords());
            } else {
                Util.setVisibility(holder.textView1, View.GONE);
            }
            holder.travel_name1.setText(bean1.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean1.getImgUrl(), holder.imageView1, width, height);
            // The listener is replaced on each bind so it captures this row's bean. A tap opens
            // ModTravelStyle1Detail1, joined onto sign, with the bean's id and its name as the
            // title.
            holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean1.getId());
                    map.put("title", bean1.getName());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                }
            });
        }

        private void setLayout2(int position, ViewHolder holder) {
            // Row r covers beans 2r and 2r+1.
            int p1 = position * 2;
            int p2 = position * 2 + 1;

            final TravelBean bean1 = (TravelBean) items.get(p1);
            if (!Util.isEmpty(bean1.getKeywords())) {
                Util.setVisibility(holder.textView1, View.VISIBLE);
                holder.textView1.setText(bean1.getKeywords());
            } else {
                Util.setVisibility(holder.textView1, View.GONE);
            }
            holder.travel_name1.setText(bean1.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean1.getImgUrl(), holder.imageView1, width, height);
            holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean1.getId());
                    map.put("title", bean1.getName());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                }
            });

            // Matches only the last row when the bean count is odd. With 5 beans, row 2 gives p2 =
            // 5 and 5 < 6, so cell 2 turns INVISIBLE, which unlike GONE keeps its space in the
            // row.
            if (items.size() / 2 == position && items.size() < p2 + 1) {
                holder.mLayout2.setVisibility(View.INVISIBLE);
            } else {
                holder.mLayout2.setVisibility(View.VISIBLE);

                final TravelBean bean2 = (TravelBean) items.get(p2);
                if (!Util.isEmpty(bean2.getKeywords())) {
                    Util.setVisibility(holder.textView2, View.VISIBLE);
                    holder.textView2.setText(bean2.getKeywords());
                } else {
                    Util.setVisibility(holder.textView2, View.GONE);
                }
                holder.travel_name2.setText(bean2.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean2.getImgUrl(), holder.imageView2, width, height);
                holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", bean2.getId());
                        map.put("title", bean2.getName());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                    }
                });
            }
        }

        private void setLayout3(int position, ViewHolder holder) {
            // Row r covers beans 3r, 3r+1 and 3r+2.
            int p1 = position * 3;
            int p2 = position * 3 + 1;
            int p3 = position * 3 + 2;
            final TravelBean bean1 = (TravelBean) items.get(p1);
            if (!Util.isEmpty(bean1.getKeywords())) {
                Util.setVisibility(holder.textView1, View.VISIBLE);
                holder.textView1.setText(bean1.getKeywords());
            } else {
                Util.setVisibility(holder.textView1, View.GONE);
            }
            holder.travel_name1.setText(bean1.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean1.getImgUrl(), holder.imageView1, width, height);
            holder.mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean1.getId());
                    map.put("title", bean1.getName());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                }
            });

            // Only the last, short row can match. With 7 beans, row 2 has p3 = 8 and 7 < 8, so
            // only cell 1 shows. With 8 beans, 8 == p3, so cells 1 and 2 show. A full row falls to
            // the last branch.
            if (items.size() / 3 == position && items.size() < p3) {
                holder.mLayout2.setVisibility(View.INVISIBLE);
                holder.mLayout3.setVisibility(View.INVISIBLE);
            } else if (items.size() / 3 == position && items.size() == p3) {
                holder.mLayout2.setVisibility(View.VISIBLE);
                holder.mLayout3.setVisibility(View.INVISIBLE);

                final TravelBean bean2 = (TravelBean) items.get(p2);
                if (!Util.isEmpty(bean2.getKeywords())) {
                    Util.setVisibility(holder.textView2, View.VISIBLE);
                    holder.textView2.setText(bean2.getKeywords());
                } else {
                    Util.setVisibility(holder.textView2, View.GONE);
                }
                holder.travel_name2.setText(bean2.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean2.getImgUrl(), holder.imageView2, width, height);
                holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", bean2.getId());
                        map.put("title", bean2.getName());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                    }
                });
            } else {
                holder.mLayout2.setVisibility(View.VISIBLE);
                holder.mLayout3.setVisibility(View.VISIBLE);

                // Cell 3 is bound before cell 2 here; each cell writes only to its own views, so
                // the order does not change the result.
                final TravelBean bean3 = (TravelBean) items.get(p3);
                if (!Util.isEmpty(bean3.getKeywords())) {
                    Util.setVisibility(holder.textView3, View.VISIBLE);
                    holder.textView3.setText(bean3.getKeywords());
                } else {
                    Util.setVisibility(holder.textView3, View.GONE);
                }
                holder.travel_name3.setText(bean3.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean3.getImgUrl(), holder.imageView3, width, height);
                holder.mLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", bean3.getId());
                        map.put("title", bean3.getName());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                    }
                });

                final TravelBean bean2 = (TravelBean) items.get(p2);
                if (!Util.isEmpty(bean2.getKeywords())) {
                    Util.setVisibility(holder.textView2, View.VISIBLE);
                    holder.textView2.setText(bean2.getKeywords());
                } else {
                    Util.setVisibility(holder.textView2, View.GONE);
                }
                holder.travel_name2.setText(bean2.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean2.getImgUrl(), holder.imageView2, width, height);
                holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", bean2.getId());
                        map.put("title", bean2.getName());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail1", map), "", "", null);
                    }
                });
            }
        }

        /**
         * Caches the lookups for the three cells of travel_item_layout: mLayoutN takes the click
         * and the visibility, layoutN takes the size, and each cell has one image, one keywords
         * text and one name.
         */
        class ViewHolder {
            LinearLayout mLayout1, mLayout2, mLayout3;
            RelativeLayout layout1, layout2, layout3;
            ImageView imageView1, imageView2, imageView3;
            TextView textView1, textView2, textView3;
            TextView travel_name1, travel_name2, travel_name3;
        }
    }
}
