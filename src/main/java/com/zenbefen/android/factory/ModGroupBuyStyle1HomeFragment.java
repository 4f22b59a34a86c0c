/*
 * Drives a group-buy home screen: a scrolling list of goods under a header that holds an image
 * carousel and a category grid. The content view is built once, then detached from any old parent
 * and reused, and a delayed refresh starts the first load. A refresh reads cached slide and home
 * data from the local store (fdb) keyed by request URL, shows that at once, then requests fresh
 * data, saves it back and rebuilds the list and header. Pulling up requests more goods, using the
 * current item count as the offset. homeBean, header_items and the list adapter are shared between
 * these request callbacks.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyHomeAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyHomeGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.HomeBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.SlideBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Layouts here are inflated with a null root, which this annotation keeps lint from flagging.
 */
@SuppressLint("InflateParams")
public class ModGroupBuyStyle1HomeFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private ListViewLayout mlistView;
    private HomeBean homeBean;
    /**
     * Carousel height as a fraction of its width, from the module config with a default of 0.375;
     * at a width of 1080 px that gives a height of 405 px.
     */
    private float slideScale;
    private GroupBuyHomeAdapter adapter;
    private LinearLayout slide_layout, grid_layout;
    /**
     * Set to true once the first network response for the home data has been handled; a content
     * view built while it is still false schedules a refresh.
     */
    private boolean dataIsInView = false;
    /**
     * The slide list last read from the cache or the network; the carousel's image callback reads
     * this field rather than its own argument.
     */
    private ArrayList<SlideBean> header_items = null;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view tree, list and header are built only on the first call; later calls return the
        // same view, so its loaded data is kept.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
            mContentView.findViewById(R.id.space).setVisibility(View.GONE);
            // Float.valueOf throws NumberFormatException if the configured value is not a number.
            slideScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/slideScale", "0.375"));
            initBaseViews(mContentView);
            initListView();
            // The base loading and failure layouts are hidden because the list layout shows its
            // own.
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            if (!dataIsInView) {
                // The first refresh goes through the handler with a 200 ms delay, so it runs after
                // this method has returned the view.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore(mlistView, true);
                    }
                }, 200);
            }
        }
        // A reused view may still be attached to its previous container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.removeTitleViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_home_actionbar_title, null);
        RelativeLayout groupbuy_home_search = (RelativeLayout) view.findViewById(R.id.groupbuy_home_search);
        TextView groupbuy_home_search_tv = (TextView) view.findViewById(R.id.groupbuy_home_search_tv);
        // An alpha of 25 out of 255 leaves the search box background about 10% opaque.
        groupbuy_home_search.getBackground().setAlpha(25);
        groupbuy_home_search_tv.setTextColor(Color.parseColor("#ffffff"));
        actionBar.setTitleView(view);

        // The whole title view, not only the search box, opens the search screen for this module's
        // sign.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupBuyApi.goSearchDetail(mContext, sign);
            }
        });
    }

    private void initListView() {
        mlistView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        mlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mlistView.setListLoadCall(this);
        adapter = new GroupBuyHomeAdapter(mContext, module_data);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText(Util.getString(R.string.no_data));
        // Paging starts disabled; only a home or goods response with at least 5 items turns it on.
        mlistView.getListView().setPullLoadEnable(false);
        initHeader();
        ((ViewGroup) mContentView).addView(mlistView, 0);
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_home_header_layout, null);
        slide_layout = (LinearLayout) headerView.findViewById(R.id.groupbuy_home_slide_layout);
        grid_layout = (LinearLayout) headerView.findViewById(R.id.groupbuy_home_gridView_layout);
        mlistView.setHeaderView(headerView);
    }

    /**
     * Only the category grid is rebuilt here; the carousel is rebuilt by the slide requests. A
     * null homeBean shows the failure container instead.
     */
    private void setData2view() {
        if (homeBean != null) {
            creatGridData(homeBean.getGroupbuy_category_show());
        } else {
            showLoadingFailureContainer(false, mContentView);
        }
    }

    /**
     * 轮播图
     **/
    private void creatSlideData(final ArrayList<SlideBean> slideImgs) {
        // An empty or null slide list hides the carousel area completely.
        if (slideImgs == null || slideImgs.size() <= 0) {
            slide_layout.setVisibility(View.GONE);
        } else {
            slide_layout.setVisibility(View.VISIBLE);
            slide_layout.removeAllViews();
            int slideCount = (slideImgs == null ? 0 : slideImgs.size());
            // getSliderImage may return null, and then the area stays visible but empty.
            SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
            if (slideImageView != null) {
                // The carousel is sized to the screen width and a height of width × slideScale.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - (Variable.DESITY * 0)), (int) ((Variable.WIDTH - (Variable.DESITY * 0)) * slideScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setHeadItems(header_items);
                // The slider asks for each page's image by position through this callback, for
                // slideCount pages in all.
                slideImageView.setImages(slideCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem slideItem) {
                        initImageView(header_items, pos, slideItem);
                    }
                });
                slideImageView.show(mContext);
                slideImageView.setTitlelayoutBackground(0);
                slide_layout.addView(slideImageView);
            }

        }
    }

    /**
     * Loads the slide image at pos, sized to the screen width by width × slideScale, and wires a
     * click that opens the slide's target. pos must be a valid index into slideImgs.
     */
    private void initImageView(final ArrayList<SlideBean> slideImgs, final int pos, SliderImageViewItem slideItem) {
        ImageView imageView = slideItem.getImageView();
        IndexPicBean imgBean = slideImgs.get(pos).getIndexpic();
        if (imgBean != null && imgBean.getUrl() != null) {
            ImageLoaderUtil.loadingImg(mContext, imgBean.getUrl(), imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * slideScale));
        }
        // The click builds an id and title argument map, joins it with the slide's module id and
        // passes it with the outlink to Go2Util.
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The slide is looked up again at click time, so a null entry is skipped instead
                // of crashing.
                if (slideImgs.get(pos) != null) {
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("id", slideImgs.get(pos).getId());
                    args.put("title", slideImgs.get(pos).getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(slideImgs.get(pos).getModule_id(), "", args), slideImgs.get(pos).getOutlink(), "", null);
                }
            }
        });
    }

    /**
     * 创建分类
     *
     * @param categoryList
     */
    private void creatGridData(ArrayList<HomeBean.HomeCategoryBean> categoryList) {
        // No categories hides the grid; otherwise the old grid is removed and a new grid view with
        // a fresh adapter replaces it on every call.
        if (categoryList == null || categoryList.size() <= 0) {
            grid_layout.setVisibility(View.GONE);
        } else {
            grid_layout.setVisibility(View.VISIBLE);
            grid_layout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_home_header_grid, null);
            NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.groupbuy_home_gridView);
            if (categoryList != null && categoryList.size() > 0) {
                grid_layout.removeAllViews();
                GroupBuyHomeGridAdapter adapter = new GroupBuyHomeGridAdapter(mContext, categoryList, sign);
                gridView.setAdapter(adapter);
                grid_layout.addView(view);
            }
        }
    }

    /**
     * Cached slides are only loaded into header_items here, not displayed; if the network request
     * then fails, the error handler can still show them.
     */
    private void getSlideDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_index_show");
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (null != bean && !TextUtils.isEmpty(bean.getData())) {
            header_items = JsonUtil
                    .getJsonList(bean.getData(), SlideBean.class);
        }
        getSlideData();
    }

    /**
     * On success the response is checked, saved under its URL and parsed into header_items, and
     * the carousel is rebuilt from it. On error the cached slides are shown if there are any;
     * otherwise tapping the list's failure layout retries both the slides and the home data.
     */
    private void getSlideData() {
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_index_show");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    if (!TextUtils.isEmpty(response)) {
                        Util.save(fdb, DBDetailBean.class, response, url);
                        header_items = JsonUtil
                                .getJsonList(response, SlideBean.class);
                        creatSlideData(header_items);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                if (header_items != null) {
                    creatSlideData(header_items);
                } else {
                    // The retry swaps the failure layout for the request layout before it requests
                    // again.
                    mlistView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Util.setVisibility(mlistView.getmRequestLayout(), View.VISIBLE);
                            Util.setVisibility(mlistView.getmFailureLayout(), View.GONE);
                            getSlideData();
                            onLoadMore(mlistView, true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // This is the list layout's own adapter, the same one that initListView set on mlistView.
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Every refresh reloads the carousel, from the cache and then from the network, alongside
        // the goods list.
        if (isRefresh) {
            getSlideDataFromDB();
        }
        if (adapter != null) {

            // 使用滚动加载的方式
            if (!isRefresh) {
                // The offset is the number of goods already shown; with 20 loaded the request ends
                // in &offset=20.
                int offset = adapter.getCount();
                getMoreGoodsData(offset);
            } else {
                // 第一次把数据库的数据拿出来显示
                final String url = ConfigureUtils.getUrl(api_data, "groupbuy_homepage");
                // 第一步先把数据库里面的数据拿出来
                if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                    DBListBean bean = Util.find(fdb, DBListBean.class, url);
                    if (bean != null) {
                        homeBean = (HomeBean) JsonUtil.getJsonBean(bean.getData(), HomeBean.class);
                        if (homeBean != null && homeBean.getGroupbuy_goods_show() != null) {
                            ArrayList<GoodsBean> goodsList = homeBean.getGroupbuy_goods_show();
                            if (goodsList != null && goodsList.size() > 0) {
                                adapter.clearData();
                                adapter.appendData(goodsList);
                            }
                            // The refresh time shown comes from when the cached copy was saved.
                            xListLayout.setRefreshTime(bean.getSave_time());
                            xListLayout.showData(false);
                            setData2view();
                        }
                    }
                }
                // 第二步进行接口获取最新数据
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // Empty bodies such as "", [], a quoted empty string or null are
                            // ignored; the return still runs the finally block, so the list is
                            // shown and dataIsInView is set.
                            if (TextUtils.isEmpty(response) || response.equals("[]") ||
                                    response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                                return;
                            }
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            homeBean = (HomeBean) JsonUtil.getJsonBean(response, HomeBean.class);
                            if (homeBean != null && homeBean.getGroupbuy_goods_show() != null) {
                                ArrayList<GoodsBean> goodsList = homeBean.getGroupbuy_goods_show();
                                // An empty goods list leaves the items already in the adapter,
                                // cached ones included, in place.
                                if (goodsList.size() == 0) {
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    }
                                } else {
                                    // Clearing before appending makes a refresh replace the list
                                    // instead of adding duplicates to it.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();
                                    }
                                    adapter.appendData(goodsList);
                                }
                                xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                // Pull-up paging is enabled only when this page had at least 5
                                // goods; a page of 4 turns it off because no more are expected.
                                xListLayout.setPullLoadEnable(goodsList.size() >= 5);
                            }
                            setData2view();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            xListLayout.showData(true);
                            dataIsInView = true;
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A failed home request switches the list to its failure state.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });

            }
        }
    }

    /**
     * Requests the next page of goods from the given offset and appends it to the adapter. Both
     * callbacks stop the refresh and load-more indicators first, so the list never stays stuck in
     * a loading state.
     */
    private void getMoreGoodsData(int offset) {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_goods_show") + "&offset=" + offset;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mlistView.getListView().stopLoadMore();
                mlistView.getListView().stopRefresh();
                // An invalid response turns paging off, so pulling up does not keep sending
                // requests that fail.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    mlistView.getListView().setPullLoadEnable(false);
                } else {
                    ArrayList<GoodsBean> goodsMoreList = JsonUtil.getJsonList(response, GoodsBean.class);
                    if (goodsMoreList == null || goodsMoreList.size() <= 0) {
                        // An empty page only shows a "no more data" toast; the items already shown
                        // stay.
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    } else {
                        adapter.appendData(goodsMoreList);
                    }
                    mlistView.getListView().setRefreshTime("" + System.currentTimeMillis());
                    // Same rule as a refresh: at least 5 new goods keeps paging on, while fewer or
                    // none turns it off.
                    mlistView.getListView().setPullLoadEnable(goodsMoreList != null && goodsMoreList.size() >= 5 ? true : false);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the paging setting is left unchanged, so pulling up can try
                // the same offset again.
                mlistView.getListView().stopLoadMore();
                mlistView.getListView().stopRefresh();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

}
