/*
 * Shows a tabbed video list whose tabs come from a column list and whose pages come from a VOD
 * list endpoint. loadTab fills tag_list from the local cache and then the network, and turns it
 * into tabs on dataView. dataView then calls onLoadMore for each tab's list. That method pages by
 * offset, shows a cached first page before the network answer, and moves items flagged as slides
 * out of a refreshed first page into the list's header slider. The fields offset, lastPageSize,
 * headerItems and titles are shared by every tab, while slideCounts is kept per list view.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.factory.style.Vod2DataList;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the data-load listener of dataView in getContentView, so dataView calls onLoadMore
 * whenever a tab's list needs a first page, a refresh or the next page.
 */
public class ModVodStyle5Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Back handling is left empty, so this module takes no action of its own on back.
     */
    @Override
    public void goBack() {
    }

    /**
     * Columns parsed in loadTab; null until the first successful parse, and the source of both the
     * tabs and getTagIds.
     */
    private ArrayList<TagBean> tag_list;
    private BaseDataList dataView;
    /**
     * Becomes true once any list response has been handled; from then on onStart no longer shows
     * the spinner or reloads the tabs.
     */
    private boolean dataIsInView = false;
    /**
     * Written at the start of every onLoadMore and also handed to the JSON parser in getListItems,
     * so the parser sees the offset of the most recent request.
     */
    int offset = 0;
    /**
     * Slide items and their titles from the latest refreshed first page; the slider's image
     * callback reads headerItems later by position.
     */
    private ArrayList<NewsBean> headerItems = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * How many slide items each list's first page lost to the header, so later offsets still count
     * them.
     */
    private HashMap<DataListView, Integer> slideCounts = new HashMap<>();
    /**
     * Size of the last parsed page before slide items are removed; it decides whether pull-to-load
     * stays enabled.
     */
    private int lastPageSize = 0;

    /**
     * Joins every column id with commas, e.g. ids 3 and 7 give "3,7"; a null or empty tag_list
     * gives an empty string.
     */
    public String getTagIds() {
        StringBuilder builder = new StringBuilder();
        if (tag_list != null) {
            for (int i = 0; i < tag_list.size(); i++) {
                builder.append(tag_list.get(i).getId() + ",");
            }
        }
        // Drops the trailing comma left by the loop.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        initBaseViews(mContentView);

        // Static flag read by loadTab to choose between the TV-play and VOD column endpoints.
        Vod2Util.is_tvplay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_tvplay", ""));

        // The openColumn setting is read here with default "0" and again for enableTabBar with an
        // empty default.
        dataView = new Vod2DataList(mContext, module_data, actionBar, ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0")));
        dataView.setDataLoadListener(this);
        dataView.enableTabBar(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "")));
        dataView.getView().setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground",""));
        // Inserted at child index 0, so views already in the inflated layout are drawn above the
        // list.
        mContentView.addView(dataView.getView(), 0);
        setListener();
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until one response has been shown, every start shows the request layout and fetches the
        // tabs again; reinit runs on every start.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            loadTab();
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }


    private void setListener() {
        // Tapping the failure layout retries the tab request and switches back to the loading
        // state.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String params = "";
        DataListAdapter adapter = xListLayout.getAdapter();
        if (!isRefresh) {
            // Offset is the number of items already in the adapter plus the slide items taken out
            // of the first page, so a page of DEFAULT_COUNT items is appended after them; a refresh
            // always starts again from 0.
            Integer slides = slideCounts.get(xListLayout);
            // Example: 18 items in the adapter and 2 slides removed from the first page give
            // offset 20.
            offset = adapter.getSize() + (slides != null ? slides : 0);
        } else {
            offset = 0;
        }
        TabData tab = xListLayout.getTab();
        // The "NO" tab requests all columns at once
        if ("NO".equals(tab.getTitle())) {
            params = params + "&column_id=" + getTagIds();
        } else {
            // Tabs other than "NO" carry the TagBean that loadTab attached to them.
            params = params + "&column_id=" + ((TagBean) tab.getTag()).getId();
        }
        final String url = ConfigureUtils.getUrl(api_data, "vod_zw") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset + params;

        // Only a refresh on an empty list reads the cache. Because the cache key is the full URL
        // with offset 0, it matches the entry saved at a refresh.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dblist = Util.find(fdb, DBListBean.class, url);
            if (dblist != null) {
                ArrayList<NewsBean> newItems = getListItems(xListLayout, isRefresh, dblist.getData());
                adapter.clearData();
                // Shows the refresh indicator at 60 dp scaled by screen density.
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(dblist.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }
        // Lists marked local skip the network, so they only ever show the cached page.
        if (!xListLayout.isLocal()) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            return;
                        }
                        if (isRefresh) {
                            // Only refresh responses are cached, which keeps the cache to the
                            // first page that the lookup above reads.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<NewsBean> newItems = getListItems(xListLayout, isRefresh, response);
                        // An empty page shows the no-more-data toast only on load-more; on refresh
                        // the current items stay.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                        }
                        // Uses the raw page size, so with DEFAULT_COUNT of 20, a page of 20 with 3
                        // slides appends 17 items but keeps pull-to-load enabled.
                        xListLayout.setPullLoadEnable(lastPageSize >= Variable.DEFAULT_COUNT);
                    } catch (Exception e) {
                    } finally {
                        // Runs even after an invalid response or an exception, so the list leaves
                        // its loading state and onStart stops reloading tabs.
                        dataIsInView = true;
                        xListLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Lets the list show its failure state and reports the error text.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }

    private ArrayList<NewsBean> getListItems(final DataListView xListLayout, boolean isRefresh, String response) {
        // Parses the page, then rebuilds the header only for a refresh that returned items;
        // load-more pages keep any slide-flagged items in the list.
        ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, response, offset);
        lastPageSize = newItems.size();
        if (isRefresh && newItems.size() > 0) {
            headerItems.clear();
            titles.clear();
            for (int i = 0; i < newItems.size(); i++) {
                if (newItems.get(i).isSlide()) {
                    headerItems.add(newItems.get(i));
                    titles.add(newItems.get(i).getTitle());
                }
            }
            // Recorded even when zero, so a refresh without slides resets this list's offset
            // correction.
            slideCounts.put(xListLayout, headerItems.size());
            if (headerItems.size() == 0) {
                // Without slides the header is hidden, and the page is returned whole.
                Util.setVisibility(xListLayout.getHeaderView(), View.GONE);
            } else {
                Util.setVisibility(xListLayout.getHeaderView(), View.VISIBLE);
                ((SliderImageViewBase) xListLayout.getHeaderView()).setTitles(titles);
                ((SliderImageViewBase) xListLayout.getHeaderView()).setImages(headerItems.size(), new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem slideItem) {
                        initImageView(headerItems, pos, slideItem);
                    }
                });
                ((SliderImageViewBase) xListLayout.getHeaderView()).show(mContext);
                // Removes the very instances collected above, so the slides appear only in the
                // header and not in the list.
                newItems.removeAll(headerItems);
            }
        }
        return newItems;
    }

    private void initImageView(final ArrayList<NewsBean> headerItems, int pos, SliderImageViewItem slideItem) {
        // Ignores positions past the slide list, since the slider may ask for a position
        // headerItems no longer has after another refresh.
        if (pos <= headerItems.size() - 1) {
            final NewsBean bean = headerItems.get(pos);
            if (slideItem.getSlider_suspend_view() != null) {
                // The overlay shows the publish time as month and day, plus the title, only when
                // the item has a suspend view.
                slideItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM月dd日"));
                slideItem.getSuspend_title().setText(bean.getTitle());
            }
            ImageView imageView = slideItem.getImageView();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                // Requested at full screen width with a height of 0.56 of it, e.g. 1080 wide gives
                // 604.
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }
            imageView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Opens the detail screen with the item's id and outlink.
                    Vod2Util.goDtail(mContext, sign, module_data, bean.getId(), null, bean.getOutlink(), null);
                }
            });
        }
    }


    public void loadTab() {
        // The TV-play flag picks which column endpoint is used.
        final String url = ConfigureUtils.getUrl(api_data, Vod2Util.is_tvplay?"column_tv_play":"column_vod");

        DBListBean dblist = Util.find(fdb, DBListBean.class, url);
        // Cached columns become tabs at once and hide the loading and failure layouts; the network
        // request below still runs and can replace them.
        if (dblist != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(dblist.getData());
                if (tag_list != null && tag_list.size() > 0) {
                    List<TabData> datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    dataView.setTabs((ArrayList<TabData>) datas);
                }
                dataView.show(true);
            } catch (Exception e) {
            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    // A valid response is cached before parsing, so the next start can show these
                    // tabs right away.
                    Util.save(fdb, DBListBean.class, response, url);
                    tag_list = JsonUtil.getTagBeanList(response);
                    // An empty column list shows a toast and leaves any tabs built from the cache
                    // in place.
                    if (tag_list == null || tag_list.size() == 0) {
                        CustomToast.showToast(mContext, getString(R.string.vod_no_column_data), 0);
                        return;
                    }
                	List<TabData> datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    dataView.setTabs((ArrayList<TabData>) datas);
                    dataView.show(false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                mRequestLayout.setVisibility(View.GONE);
                // The failure layout appears only when no tabs exist, cached or earlier; otherwise
                // the existing tabs are shown.
                if (tag_list == null || tag_list.size() == 0) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                } else {
                    dataView.show(false);
                }
            }
        });

    }

    @Override
    protected void dynamicChangeTab() {
        // Moves the pager to index after DYNAMIC_TAB_DELAY, with smooth scrolling; any exception
        // from the pager is ignored.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dataView.getViewPager().setCurrentItem(index, true);
                } catch (Exception e) {
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the list view release its own resources after the fragment's teardown.
        if (dataView != null) {
            dataView.destory();
        }
    }

}
