/*
 * Shows a filterable, paged list of sellers with three drop-down filters, category (a parent list
 * beside a child list), area and sort order, whose current choices are written into the list
 * request URL. The filter options come from the "groupbuy_type" response, first read from the
 * local store fdb and then fetched and saved again. The seller list also shows a cached page for
 * the same URL before the network reply replaces it. The three header buttons share one overlay
 * panel, groupbuy_sort_list_layout, and the isSelect flags record which one is open, so a second
 * tap on the same button closes it. Picking a leaf category, an area or an order updates typeId,
 * areaId or orderby and reloads the list through onLoadMore with isRefresh true.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyModuleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CategoryBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.bean.SellerTypeBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because the content view and every adapter row below are inflated
 * with a null root.
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class ModGroupBuyStyle1FlashFragment extends BaseSimpleFragment implements DataLoadListener {

    private RelativeLayout flash_select_type;
    private TextView flash_select_type_text;
    private ImageView flash_select_type_img;
    private RelativeLayout flash_select_city;
    private TextView flash_select_city_text;
    private ImageView flash_select_city_img;
    private RelativeLayout flash_select_sort;
    private TextView flash_select_sort_text;
    private ImageView flash_select_sort_img;

    private ListViewLayout flash_listView;
    private LinearLayout groupbuy_sort_list_layout;
    private LinearLayout groupbuy_sort_list;
    private ListView groupbuy_sort_parent_list;
    private ListView groupbuy_sort_child_list;
    private ListView groupbuy_sort_order_list;
    private ListView groupbuy_city_list;

    // Menu id passed to actionBar.addMenu for the search icon and matched again in onMenuClick.
    private final int GROUPBUY_SEARCH = 5;

    private GroupBuyModuleListAdapter moduleAdapter;
    // Holds the most recently decoded page, from the cache or the network; it is reassigned on
    // every load, and its size decides whether pull-to-load stays enabled.
    private ArrayList<SellerBean> flashList = new ArrayList<>();
    private SortParentAdapter parentAdapter;
    private SortChildAdapter childAdapter;
    private CityAdapter cityAdapter;
    private OrderAdapter orderAdapter;
    // Filter options (categories, areas, orderings) decoded from the groupbuy_type JSON; while it
    // is null or a list is empty, the matching header button only changes its highlight and opens
    // the overlay.
    private SellerTypeBean typeBean;

    // Positions 0 and 1 take their category id from the "id" argument, and position 2 hides the
    // action bar; the value is kept across recreation under flash_fragment_index.
    private int index = 0;//接收fragment的位置
    // Becomes true once a network list reply has been handled, so onStart stops scheduling the
    // delayed first refresh; a failed request leaves it false and the next onStart tries again.
    private boolean dataIsInView = false;
    // At most one of these three flags is true at a time, naming the filter whose list is open in
    // the overlay.
    private boolean isSelectAll = false;
    private boolean isSelectCity = false;
    private boolean isSelectOrder = false;

    // Keys are parent category positions and values are child positions; each parent gets 0 when
    // the category response arrives, and SortParentAdapter reads it with 0 as the default.
    private SparseArray<Integer> childmap = new SparseArray<>();// 记录当前父list选中的子栏目pos
    private String keyword = "";
    // Remembered so that reopening a drop-down highlights the row chosen last time.
    private int order_cur_position = 0;
    private int city_cur_position = 0;
    private int type_cur_position = 0;
    // These three defaults go into the list URL as fid, aID and orderby until the user picks
    // something else.
    private String typeId = "0";
    private String areaId = "0";
    private String orderby = "order_id";
    // Set by SortParentAdapter.getView to the parent row currently drawn as selected; while it is
    // -1, a tap on the child "全部" row does not update the header or reload.
    private int selectParPos = -1;
    // Highlight color for open filter buttons and selected rows, worked out each time the content
    // view is returned.
    private int btnColor;

    public ModGroupBuyStyle1FlashFragment() {
    }

    public ModGroupBuyStyle1FlashFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the saved position, falling back to the value given to the constructor when the
        // key is absent.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("flash_fragment_index", index);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flash_fragment_index", index);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view tree is inflated and its fields looked up only once; later calls reuse the same
        // tree.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.groupbuy_flash_layout, null);
            assignViews(mContentView);
        }

        // A reused view may still be attached to the container it had before, and it has to be
        // detached before it can be returned and added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Uses the module's button background color, with the global colorScheme value passed as
        // the fallback.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        // These steps run on every call, so each time the list gets a fresh empty adapter and the
        // listeners are attached again before the category data is loaded.
        initView();
        setListens();
        getCategoryDataFromDB();
        return mContentView;
    }

    // Looks up every header button, the seller list, the overlay and the four option lists in the
    // given tree.
    private void assignViews(View mContentView) {
        flash_select_type = mContentView.findViewById(R.id.flash_select_type);
        flash_select_type_text = mContentView.findViewById(R.id.flash_select_type_text);
        flash_select_type_img = mContentView.findViewById(R.id.flash_select_type_img);

        flash_select_city = mContentView.findViewById(R.id.flash_select_city);
        flash_select_city_text = mContentView.findViewById(R.id.flash_select_city_text);
        flash_select_city_img = mContentView.findViewById(R.id.flash_select_city_img);

        flash_select_sort = mContentView.findViewById(R.id.flash_select_sort);
        flash_select_sort_text = mContentView.findViewById(R.id.flash_select_sort_text);
        flash_select_sort_img = mContentView.findViewById(R.id.flash_select_sort_img);

        flash_listView = mContentView.findViewById(R.id.flash_listView);

        groupbuy_sort_list_layout = mContentView.findViewById(R.id.groupbuy_sort_list_layout);
        groupbuy_sort_list = mContentView.findViewById(R.id.groupbuy_sort_list);

        groupbuy_sort_parent_list = mContentView.findViewById(R.id.groupbuy_sort_parent_list);
        groupbuy_sort_child_list = mContentView.findViewById(R.id.groupbuy_sort_child_list);
        groupbuy_sort_order_list = mContentView.findViewById(R.id.groupbuy_sort_order_list);
        groupbuy_city_list = mContentView.findViewById(R.id.groupbuy_city_list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first refresh is posted 200 ms later instead of run at once, and it is skipped once
        // a network reply has filled the list.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(flash_listView, true);
                }
            }, 200);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (index == 1 || index == 0) {//只有第一个栏目才可选择栏目，其余显示全部分类，显示固定栏目
            // getArguments() has to be non-null here, because the "id" argument becomes the
            // initial fid filter.
            typeId = getArguments().getString("id");
        } else {
            flash_select_type_text.setText("全部分类");
        }
        if (index == 2) {//如果是第三个栏目，可以隐藏actionbar
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        actionBar.setTitle("商家");
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Swaps menu 1 for a search icon registered under GROUPBUY_SEARCH, with its padding given
        // in dp and converted through Util.toDip.
        actionBar.removeMenu(1);
        ImageView searchIV = new ImageView(mContext);
        searchIV.setPadding(Util.toDip(8), Util.toDip(8), Util.toDip(15), Util.toDip(8));
        ThemeUtil.setImageResource(mContext, searchIV, R.drawable.groupbuy_flash_search_2x);
        actionBar.addMenu(GROUPBUY_SEARCH, searchIV, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case GROUPBUY_SEARCH:
                // Opens the search screen for this module, identified by sign.
                GroupBuyApi.goSearchDetail(mContext, sign);
                break;

            default:
                break;
        }
    }

    /**
     * 设置搜索关键字
     */
    public void startSearch(String keyword_) {
        // Only stores the text; it is sent as the title parameter on the next onLoadMore call.
        this.keyword = keyword_;
    }

    private void initView() {

        // The fragment is the load callback, so refresh and load-more actions from the list come
        // back to onLoadMore.
        flash_listView.setListLoadCall(this);
        moduleAdapter = new GroupBuyModuleListAdapter(mContext, module_data);
        flash_listView.setAdapter(moduleAdapter);
        flash_listView.setEmptyText(Util.getString(R.string.no_data));
        flash_listView.setEmptyTextColor("#999999");
        flash_listView.setEmptyHeadImage(R.drawable.default_null_icon);
        // Load-more starts off; onLoadMore turns it on only after a page of at least 10 sellers
        // arrives.
        flash_listView.getListView().setPullLoadEnable(false);

    }

    private void setListens() {

        // A tap on the overlay outside the lists closes it and clears all three open flags, the
        // same as resetStatu.
        groupbuy_sort_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatu(flash_select_city_text, flash_select_city_img);
                hideStatu(flash_select_sort_text, flash_select_sort_img);
                hideStatu(flash_select_type_text, flash_select_type_img);
                isSelectAll = false;
                isSelectCity = false;
                isSelectOrder = false;
            }
        });

        flash_select_type.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A second tap on an open button closes the panel; otherwise the other two buttons
                // are dimmed and this one is opened.
                if (isSelectAll) {
                    resetStatu();
                } else {
                    hideStatu(flash_select_city_text, flash_select_city_img);
                    hideStatu(flash_select_sort_text, flash_select_sort_img);
                    showStatu(flash_select_type_text, flash_select_type_img);
                    isSelectAll = true;
                    isSelectCity = false;
                    isSelectOrder = false;
                    // Only when categories exist is the category pair of lists shown and the
                    // others hidden; otherwise the overlay opens with whichever inner list was
                    // visible before.
                    if (typeBean != null && typeBean.getCategory() != null && typeBean.getCategory().size() > 0) {
                        groupbuy_sort_list.setVisibility(View.VISIBLE);
                        groupbuy_sort_order_list.setVisibility(View.GONE);
                        groupbuy_city_list.setVisibility(View.GONE);
                        // The adapter is created on the first open and afterwards just given the
                        // latest category list.
                        if (parentAdapter == null) {
                            parentAdapter = new SortParentAdapter(typeBean.getCategory());
                            groupbuy_sort_parent_list.setAdapter(parentAdapter);
                        } else {
                            parentAdapter.update(typeBean.getCategory());
                        }
                        // Setting the selection redraws the parent rows, and drawing the selected
                        // row also fills the child list.
                        parentAdapter.setSelectedItem(type_cur_position);
                    }
                }
            }
        });
        flash_select_city.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isSelectCity) {
                    resetStatu();
                } else {
                    hideStatu(flash_select_sort_text, flash_select_sort_img);
                    hideStatu(flash_select_type_text, flash_select_type_img);
                    showStatu(flash_select_city_text, flash_select_city_img);
                    isSelectAll = false;
                    isSelectCity = true;
                    isSelectOrder = false;
                    // Same pattern as the category button, using the area list and the remembered
                    // city position.
                    if (typeBean != null && typeBean.getArea() != null && typeBean.getArea().size() > 0) {
                        groupbuy_sort_list.setVisibility(View.GONE);
                        groupbuy_sort_order_list.setVisibility(View.GONE);
                        groupbuy_city_list.setVisibility(View.VISIBLE);
                        if (cityAdapter == null) {
                            cityAdapter = new CityAdapter(typeBean.getArea());
                            groupbuy_city_list.setAdapter(cityAdapter);
                        } else {
                            cityAdapter.updateCityList(typeBean.getArea());
                        }
                        cityAdapter.setSelectedItem(city_cur_position);
                    }
                }
            }
        });

        flash_select_sort.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isSelectOrder) {
                    resetStatu();
                } else {
                    hideStatu(flash_select_type_text, flash_select_type_img);
                    hideStatu(flash_select_city_text, flash_select_city_img);
                    showStatu(flash_select_sort_text, flash_select_sort_img);
                    isSelectAll = false;
                    isSelectCity = false;
                    isSelectOrder = true;
                    // Same pattern again, using the ordering list and the remembered order
                    // position.
                    if (typeBean != null && typeBean.getOrderby() != null && typeBean.getOrderby().size() > 0) {
                        groupbuy_sort_list.setVisibility(View.GONE);
                        groupbuy_city_list.setVisibility(View.GONE);
                        groupbuy_sort_order_list.setVisibility(View.VISIBLE);
                        if (orderAdapter == null) {
                            orderAdapter = new OrderAdapter(typeBean.getOrderby());
                            groupbuy_sort_order_list.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.updateOrderList(typeBean.getOrderby());
                        }
                        orderAdapter.setSelectedItem(order_cur_position);
                    }
                }
            }
        });

        //分类listview的点击监听
        groupbuy_sort_parent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped parent becomes the remembered position even if it has children, so
                // reopening the panel returns to it.
                if (parentAdapter != null) {
                    parentAdapter.setSelectedItem(position);
                    type_cur_position = position;

                    CategoryBean bean = (CategoryBean) parentAdapter.getItem(position);
                    // A parent without children applies its own id as the filter and reloads at
                    // once; a parent with children only shows its child list and waits for a child
                    // to be picked.
                    if (bean != null && bean.getSon() == null || bean.getSon().size() == 0) {
                        typeId = bean.getId();
                        flash_select_type_text.setText(bean.getTitle());
                        hideStatu(flash_select_type_text, flash_select_type_img);
                        isSelectAll = false;
                        type_cur_position = position;
                        onLoadMore(flash_listView, true);
                    }
                }
            }
        });
        //分类子listview的点击监听
        groupbuy_sort_child_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child's id becomes the filter before anything else, including for the "全部"
                // row.
                if (childAdapter != null) {
                    childAdapter.setSelectedItem(position);
                    CategoryBean bean = (CategoryBean) childAdapter.getItem(position);
                    typeId = bean.getId();
                    // The "全部" row stands for the whole parent, so the header shows the parent's
                    // title instead of "全部".
                    if (bean.getTitle().equals("全部")) {
                        if (selectParPos == -1) {
                            return;
                        } else {
                            flash_select_type_text.setText(typeBean.getCategory().get(selectParPos).getTitle());
                        }
                    } else {
                        flash_select_type_text.setText(bean.getTitle());
                    }
                    hideStatu(flash_select_type_text, flash_select_type_img);
                    // Records the chosen child under the current parent in childmap, so it is
                    // highlighted when that parent is opened again.
                    setSelectStatu(position);
                    isSelectAll = false;
                    onLoadMore(flash_listView, true);
                }
            }
        });
        //城市listview的点击监听
        groupbuy_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen area's id becomes the aID parameter, and its name replaces the button
                // text.
                if (cityAdapter != null) {
                    cityAdapter.setSelectedItem(position);
                    city_cur_position = position;
                    SellerTypeBean.AreaBean bean = (SellerTypeBean.AreaBean) cityAdapter.getItem(position);
                    if (bean != null) {
                        areaId = bean.getId();
                        flash_select_city_text.setText(bean.getArea());
                    }
                    hideStatu(flash_select_city_text, flash_select_city_img);
                    isSelectCity = false;
                    onLoadMore(flash_listView, true);
                }
            }
        });

        //排序listview的点击监听
        groupbuy_sort_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen ordering's value becomes the orderby parameter, and its title
                // replaces the button text.
                if (orderAdapter != null) {
                    orderAdapter.setSelectedItem(position);
                    order_cur_position = position;
                    SellerTypeBean.OrderbyBean bean = (SellerTypeBean.OrderbyBean) orderAdapter.getItem(position);
                    if (bean != null) {
                        orderby = bean.getValue();
                        flash_select_sort_text.setText(bean.getTitle());
                    }
                    hideStatu(flash_select_sort_text, flash_select_sort_img);
                    isSelectOrder = false;
                    onLoadMore(flash_listView, true);
                }
            }
        });

    }

    /**
     * 重置筛选选项显示状态
     */
    private void resetStatu() {
        // hideStatu already closes the whole overlay, so the three calls mainly reset each
        // button's color and arrow.
        hideStatu(flash_select_city_text, flash_select_city_img);
        hideStatu(flash_select_sort_text, flash_select_sort_img);
        hideStatu(flash_select_type_text, flash_select_type_img);
        isSelectAll = false;
        isSelectCity = false;
        isSelectOrder = false;
    }

    /**
     * 展开list显示
     */
    private void showStatu(TextView text, ImageView icon) {
        // The overlay is only made visible here; which inner list shows inside it is decided by
        // the caller.
        text.setTextColor(btnColor);
        ThemeUtil.setImageResource(mContext, icon, R.drawable.groupbuy_flash_arrow_up);
        if (groupbuy_sort_list_layout.getVisibility() == View.GONE) {
            groupbuy_sort_list_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 关闭list显示
     */
    private void hideStatu(TextView text, ImageView icon) {
        // Hides the whole overlay, not one list, so closing any single button also closes the
        // panel.
        text.setTextColor(Color.parseColor("#1b1b1b"));
        ThemeUtil.setImageResource(mContext, icon, R.drawable.groupbuy_flash_arrow);
        if (groupbuy_sort_list_layout.getVisibility() == View.VISIBLE) {
            groupbuy_sort_list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 在select分类和category时更新当前选中项状态
     */
    private void setSelectStatu(int position) {
        // Writes the chosen child position under selectParPos and 0 under every other index, so
        // only the current parent keeps a non-zero choice. For example, with three parents,
        // selectParPos 1 and child 2 picked, childmap becomes {0:0, 1:2, 2:0}. If the category
        // response has not arrived yet, childmap is empty and nothing is recorded.
        for (int i = 0; i < childmap.size(); i++) {
            int key = childmap.keyAt(i);
            if (key == selectParPos) {
                childmap.put(selectParPos, position);
            } else {
                childmap.put(i, 0);
            }
        }
    }

    /**
     * 获取栏目数据
     */
    private void getCategoryDataFromDB() {
        // Decodes the cached category JSON, stored under the same URL, so the filters can open
        // before the network replies; the fetch below always runs afterwards.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_type");
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            typeBean = (SellerTypeBean) JsonUtil.getJsonBean(bean.getData(), SellerTypeBean.class);
        }
        getCategoryData();
    }

    private void getCategoryData() {
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_type");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty reply leaves the cached typeBean and childmap as they are.
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    typeBean = (SellerTypeBean) JsonUtil.getJsonBean(response, SellerTypeBean.class);
                    // Every parent starts with its first child (position 0) as the remembered
                    // choice, and any earlier choices are dropped.
                    if (typeBean != null && typeBean.getCategory() != null && typeBean.getCategory().size() > 0) {
                        for (int i = 0; i < typeBean.getCategory().size(); i++) {
                            childmap.put(i, 0);//存子position
                        }
                    }

                    // Only for these positions the incoming id is looked up in the fresh
                    // categories to fix the header text and the remembered positions.
                    if (index == 1 || index == 0) {//只有第一个栏目才可选择栏目，其余显示全部分类，显示固定栏目
                        setSortParentName();
                    }
                }
            }
        }, null);
    }

    // Finds typeId among the parents and then among their children. A parent match records its
    // position and shows the "title" argument or the parent's title. A child match records the
    // parent position and the child position, then shows the parent's title if the argument is
    // "全部", otherwise the argument or the child's title. For example, if typeId matches child 1 of
    // parent 2, the result is type_cur_position 2 and childmap {2:1}.
    private void setSortParentName() {

        if (!Util.isEmpty(typeId) && typeBean != null && typeBean.getCategory() != null && typeBean.getCategory().size() > 0) {
            for (int i = 0; i < typeBean.getCategory().size(); i++) {
                if (typeBean.getCategory().get(i).getId().equals(typeId)) {
                    type_cur_position = i;//type变化时，记录父位置
                    if (!Util.isEmpty(getArguments().getString("title"))) {
                        flash_select_type_text.setText(getArguments().getString("title"));
                    } else {
                        flash_select_type_text.setText(typeBean.getCategory().get(i).getTitle());
                    }
                } else {
                    ArrayList<CategoryBean> sonlist = typeBean.getCategory().get(i).getSon();
                    if (sonlist != null && sonlist.size() > 0) {
                        for (int j = 0; j < sonlist.size(); j++) {
                            if (sonlist.get(j).getId().equals(typeId)) {
                                type_cur_position = i;//type变化时，记录父位置
                                childmap.put(i, j);
                                if ("全部".equals(getArguments().getString("title"))) {
                                    flash_select_type_text.setText(typeBean.getCategory().get(i).getTitle());
                                } else {
                                    flash_select_type_text.setText(!Util.isEmpty(getArguments().getString("title")) ?
                                            getArguments().getString("title") : sonlist.get(j).getTitle());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Serves both refresh (isRefresh true, start from offset 0) and load-more (continue after the
    // rows already shown).
    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {

        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null)
            return;
        int initOffset = 0;
        if (!isRefresh) {
            // Load-more asks for the rows after those already held; with 20 sellers shown, the
            // request uses offset=20.
            initOffset = adapter.getCount();
        }
        // The full URL, with every filter and the offset, is also the cache key, so each filter
        // combination and page is cached on its own.
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_business_list") + "&fid=" + typeId + "&aID=" + areaId + "&orderby=" + orderby + "&title=" + keyword + "&longitude=" + Variable.LNG + "&latitude=" + Variable.LAT + "&offset=" + initOffset;
        // Only a refresh into an empty list shows the cached page first; the network request below
        // still runs and replaces it.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                flashList = JsonUtil.getJsonList(bean.getData(), SellerBean.class);
                if (flashList != null && flashList.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(flashList);
                }
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid reply empties the list on refresh, or shows the no-more-data
                    // toast on load-more; the finally block still runs after this return.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh)
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Only first pages are saved, which matches the cache read above that only
                    // happens on refresh.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    flashList = JsonUtil.getJsonList(response, SellerBean.class);
                    if (flashList == null || flashList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh)
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    } else {
                        // On refresh the old rows are cleared before the new page is appended; on
                        // load-more the page is appended to what is already there.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(flashList);
                    }

                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    // A page with fewer than 10 sellers is taken as the last one, so 9 results
                    // turn load-more off and 10 keep it on.
                    xListLayout.setPullLoadEnable(flashList.size() >= 10);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after an invalid or empty reply, and after a caught
                    // exception, so the list leaves its loading state and the delayed first load
                    // in onStart is not repeated.
                    xListLayout.showData(true);
                    dataIsInView = true;
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the loading view is swapped for the failure view;
                // dataIsInView stays false.
                flash_listView.getmRequestLayout().setVisibility(View.GONE);
                flash_listView.getmFailureLayout().setVisibility(View.VISIBLE);

            }
        });


    }

    // Shared by all four adapters; the parent rows fill in only name, and the other rows fill in
    // all three views.
    class ViewHolder {
        TextView name;
        ImageView selectImg;
        TextView select_num;
    }

    /**
     * 父级list的adapter
     */
    public class SortParentAdapter extends BaseAdapter {

        private List<CategoryBean> partentList = new ArrayList<>();
        /**
         * -1 means no row is highlighted until setSelectedItem is called.
         */
        private int selectedItem = -1;

        /**
         * Keeps the given list itself; update() later swaps in a new list.
         */
        public SortParentAdapter(ArrayList<CategoryBean> arrayList) {
            this.partentList = arrayList;
        }

        @Override
        public int getCount() {
            return partentList.size();
        }

        @Override
        public Object getItem(int position) {
            return partentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Redraws the list so that getView can move the highlight.
         */
        public void setSelectedItem(int position) {
            selectedItem = position;
            this.notifyDataSetChanged();
        }

        public void update(List<CategoryBean> partentList) {
            this.partentList = partentList;
            SortParentAdapter.this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_flash_sorts_partent_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.flash_sort_partent_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = partentList.get(position).getTitle();
            if (!Util.isEmpty(name)) {
                holder.name.setText(name);
            }
            // Drawing the selected row also updates shared state: it sets selectParPos and loads
            // that parent's children into the right-hand list, so the child list only follows the
            // selection once this row is drawn.
            if (position == selectedItem) {
                holder.name.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.name.setTextColor(btnColor);
                if (partentList != null && partentList.size() > 0) {

                    ArrayList<CategoryBean> childList = partentList.get(position).getSon();
                    selectParPos = position;

                    if (childList != null && childList.size() > 0) {

                        if (childAdapter == null) {
                            childAdapter = new SortChildAdapter(childList);
                            groupbuy_sort_child_list.setAdapter(childAdapter);
                        } else {
                            childAdapter.update(childList);
                        }
                        // Highlights the child remembered for this parent, or the first child when
                        // none has been recorded.
                        childAdapter.setSelectedItem(childmap.get(position, 0));// 点击父列表设置子列表选中状态
                    } else {
                        // A parent without children gets a new empty child adapter, which clears
                        // the right-hand list.
                        childAdapter = new SortChildAdapter(new ArrayList<CategoryBean>());
                        groupbuy_sort_child_list.setAdapter(childAdapter);
                    }
                }
            } else {
                holder.name.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.name.setTextColor(Color.parseColor("#1d1d1d"));
            }
            return convertView;
        }
    }

    /**
     * 子list的adapter
     */
    public class SortChildAdapter extends BaseAdapter {

        /**
         * Holds the children of the parent drawn as selected; its rows use the same row layout as
         * the area and ordering lists.
         */
        private List<CategoryBean> childList = new ArrayList<>();
        private int selectedItem = -1;

        public SortChildAdapter(ArrayList<CategoryBean> partentList) {
            this.childList = partentList;
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedItem(int position) {
            selectedItem = position;
            this.notifyDataSetChanged();
        }

        public void update(List<CategoryBean> childList) {
            this.childList = childList;
            SortChildAdapter.this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_flash_sort_child_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.flash_sort_child_select_name);
                holder.selectImg = (ImageView) convertView.findViewById(R.id.flash_sort_child_select);
                holder.select_num = (TextView) convertView.findViewById(R.id.flash_sort_child_select_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = childList.get(position).getTitle();
            if (!Util.isEmpty(name)) {
                holder.name.setText(name);
            }

            // The count field is cleared on every draw, because recycled rows may still hold old
            // text.
            holder.select_num.setText("");
            // The selected row gets the highlight color and a visible check image; other rows keep
            // the space of the image but hide it.
            if (position == selectedItem) {
                holder.name.setTextColor(btnColor);
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(Color.parseColor("#1b1b1b"));
                holder.selectImg.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * 城市的adapter
     */
    public class CityAdapter extends BaseAdapter {

        /**
         * Area options from typeBean, shown with the same row layout as the child categories.
         */
        private List<SellerTypeBean.AreaBean> cityList = new ArrayList<>();
        private int selectedItem = -1;

        public CityAdapter(List<SellerTypeBean.AreaBean> cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedItem(int position) {
            selectedItem = position;
            this.notifyDataSetChanged();
        }

        public void updateCityList(List<SellerTypeBean.AreaBean> cityList) {
            this.cityList = cityList;
            CityAdapter.this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_flash_sort_child_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.flash_sort_child_select_name);
                holder.selectImg = (ImageView) convertView.findViewById(R.id.flash_sort_child_select);
                holder.select_num = (TextView) convertView.findViewById(R.id.flash_sort_child_select_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Area rows never show the count field.
            holder.select_num.setVisibility(View.GONE);
            // Area rows show the area name instead of a title.
            String name = cityList.get(position).getArea();
            if (!Util.isEmpty(name)) {
                holder.name.setText(name);
            }
            if (position == selectedItem) {
                holder.name.setTextColor(btnColor);
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {

                holder.name.setTextColor(Color.parseColor("#1b1b1b"));
                holder.selectImg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    // Adapter for the ordering options in typeBean, each with a title to show and a value sent as
    // orderby.
    public class OrderAdapter extends BaseAdapter {

        private List<SellerTypeBean.OrderbyBean> orderList = new ArrayList<>();
        private int selectedItem = -1;

        public OrderAdapter(ArrayList<SellerTypeBean.OrderbyBean> orderl) {
            this.orderList = orderl;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedItem(int position) {
            selectedItem = position;
            this.notifyDataSetChanged();
        }

        /**
         * Swaps in the latest ordering list and redraws through the fragment's orderAdapter field,
         * which refers to this adapter once it has been created.
         */
        public void updateOrderList(List<SellerTypeBean.OrderbyBean> orderList) {
            this.orderList = orderList;
            orderAdapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_flash_sort_child_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.flash_sort_child_select_name);
                holder.selectImg = (ImageView) convertView.findViewById(R.id.flash_sort_child_select);
                holder.select_num = (TextView) convertView.findViewById(R.id.flash_sort_child_select_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = orderList.get(position).getTitle();
            // Ordering rows also hide the count field, and the selected row is marked with the
            // highlight color and the check image.
            holder.select_num.setVisibility(View.GONE);
            if (!Util.isEmpty(name)) {
                holder.name.setText(name);
            }
            if (position == selectedItem) {
                holder.name.setTextColor(btnColor);
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(Color.parseColor("#1b1b1b"));
                holder.selectImg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }


}
