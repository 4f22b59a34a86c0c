/*
 * Shows one seller's detail page for the id passed in the bundle. It loads the seller record, then
 * fills the header picture, title, description, address, phone icon and a group-buy goods list,
 * and adds share and favourite buttons to the action bar. sellerbean and is_collect are state
 * shared by the click handlers. The address, phone and share actions do nothing until the detail
 * response has filled sellerbean. is_collect picks both the favourite icon and whether the collect
 * request adds or removes. Favouriting needs a user token, so without one it goes through login
 * first and resumes on success.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GroupBuyShopGoodsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModGroupBuyStyle1SellerDetailActivity extends BaseSimpleActivity {
    /**
     * Id read from the bundle and appended to the detail, slideshow and collect request URLs.
     */
    private String business_id;
    /**
     * Null until the detail response parses; the address, phone and share handlers check it before
     * use.
     */
    private SellerBean sellerbean;
    /**
     * Seeded from the server's value in setDataToView, then flipped locally only after each
     * collect request that returns valid data.
     */
    private boolean is_collect;

    private ScrollView groupbuy_detail_shop_rootview;
    private TextView groupbuy_detail_shop_address;
    private ImageView groupbuy_detail_shop_tel;
    private LinearLayout groupbuy_detail_shop_listparentlayout;
    private ImageView groupbuy_detail_top_pic;
    private TextView groupbuy_detail_top_title;
    private TextView groupbuy_detail_top_brief;

    /**
     * Ten dp converted to pixels, used as inner padding for both action bar icons.
     */
    private int padding = Util.dip2px(10);
    /**
     * Created lazily on the first addFavorMenu call and reused after that, so later calls only
     * swap its image.
     */
    private ImageView favorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key "id" carries the seller id; without it there is nothing to load.
        business_id = bundle.getString("id");
        if (TextUtils.isEmpty(business_id)) {
            finish();
        }

        // The layout must be set before assignViews looks up the views, and initView reads the
        // header picture's layout params, so this order is required.
        setContentView(R.layout.groupbuy_detail_shop_layout);
        initBaseViews();
        assignViews();
        initView();
        // The request runs after the views exist because its callback writes straight into them.
        getBusinessDetail();
        // Paired with unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void assignViews() {
        groupbuy_detail_shop_rootview = (ScrollView) findViewById(R.id.groupbuy_detail_shop_rootview);
        groupbuy_detail_shop_address = (TextView) findViewById(R.id.groupbuy_detail_shop_address);
        groupbuy_detail_shop_tel = (ImageView) findViewById(R.id.groupbuy_detail_shop_tel);
        groupbuy_detail_shop_listparentlayout = (LinearLayout) findViewById(R.id.groupbuy_detail_shop_listparentlayout);
        groupbuy_detail_top_pic = (ImageView) findViewById(R.id.groupbuy_detail_top_pic);
        groupbuy_detail_top_title = (TextView) findViewById(R.id.groupbuy_detail_top_title);
        groupbuy_detail_top_brief = (TextView) findViewById(R.id.groupbuy_detail_top_brief);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("商家详情");
        // The share view is menu id 3, which onMenuClick shares with.
        ImageView shareView = new ImageView(mContext);
        shareView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
        shareView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext, shareView, R.drawable.groupbuy_nav_share);
        actionBar.addMenu(3, shareView, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Id 3 is the share icon from initActionBar, and id 5 is the favourite icon added by
        // addFavorMenu.
        switch (mid) {
            case 3:
                goShare();
                break;
            case 5:
                // An empty token counts as logged out, and the login callback runs handelFavor so
                // the tap is not lost. An empty sign is replaced by the literal "sign".
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            handelFavor();
                        }
                    });
                } else {
                    handelFavor();
                }
                break;
        }
    }

    private void initView() {
        // Sizes the header to the full width at a 16:9 ratio. For example, a width of 1080 gives
        // 1080 × 0.5625 = 607.5, which the cast truncates to 607.
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) groupbuy_detail_top_pic.getLayoutParams();
        par.width = Variable.WIDTH;
        par.height = (int) (Variable.WIDTH * 0.5625);
        groupbuy_detail_top_pic.setLayoutParams(par);
        setListerner();
    }

    private void setListerner() {
        // Tapping the failure layout retries the detail request.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getBusinessDetail();
            }
        });
        groupbuy_detail_shop_address.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (sellerbean != null) {
                    // Passes the seller's name, address and coordinates to the navigation screen.
                    GroupBuyApi.goSellerNav(mContext, sign, sellerbean.getBusiness_name(), sellerbean.getAddr(), sellerbean.getLatitude(), sellerbean.getLongitude());
                }
            }
        });
        groupbuy_detail_shop_tel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Runs only when at least one phone number exists; otherwise the icon was greyed
                // in setDataToView and the tap does nothing.
                if (sellerbean != null && sellerbean.getPhone() != null && sellerbean.getPhone().size() != 0) {
                    final String[] tels = sellerbean.getPhone().toArray(new String[sellerbean.getPhone().size()]);
                    MMAlert.showAlert(mContext, "联系商家", tels, null, new MMAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            // Any index not below tels.length is ignored, so only a phone entry
                            // starts a call. ACTION_CALL dials at once rather than opening the
                            // dialer.
                            if (whichButton < tels.length) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels[whichButton]));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
        groupbuy_detail_top_pic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 查看相册
                getSlideViewData();
            }
        });

    }

    private void getSlideViewData() {
        // istype=1 with type_id asks for this seller's slideshow pictures.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_slideshow") + "&istype=1&type_id=" + business_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        ArrayList<IndexPicBean> slideList = JsonUtil.getJsonList(response, IndexPicBean.class);
                        ArrayList<String> pic = new ArrayList<>();
                        // Null entries are skipped and URLs keep the server's order. If the list
                        // is empty, an empty array is still passed to the viewer.
                        if (slideList != null && slideList.size() > 0) {
                            for (int i = 0; i < slideList.size(); i++) {
                                if (slideList.get(i) != null) {
                                    pic.add(slideList.get(i).getUrl());
                                }
                            }
                        }
                        String[] imgUrls = pic.toArray(new String[pic.size()]);
                        // The viewer opens on the first picture.
                        GroupBuyApi.goImageViewer(mContext, sign, imgUrls, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    private void getBusinessDetail() {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_business_info") + "&id=" + business_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response and a network error both show the failure layout in place of
                // the scroll view.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    showLoadingFailureContainer(false, groupbuy_detail_shop_rootview);
                } else {
                    // Parsing may yield null; setDataToView handles that by showing the failure
                    // layout.
                    sellerbean = JsonUtil.getJsonBean(response, SellerBean.class);
                    setDataToView();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, groupbuy_detail_shop_rootview);
            }
        });
    }

    protected void setDataToView() {
        if (sellerbean == null) {
            showLoadingFailureContainer(false, groupbuy_detail_shop_rootview);
        } else {
            // The server's collect flag is converted to a boolean before it picks the favourite
            // icon.
            is_collect = ConvertUtils.toBoolean(sellerbean.getIs_collect());
            // False means no shake animation on the first load; only user taps shake it.
            addFavorMenu(false);
            showContentView(false, groupbuy_detail_shop_rootview);
            if (sellerbean.getIndexpic() != null) {
                // The picture's original size is passed along with the 16:9 target size used in
                // initView.
                int orw = ConvertUtils.toInt(sellerbean.getIndexpic().getImgwidth());
                int orh = ConvertUtils.toInt(sellerbean.getIndexpic().getImgheight());
                ImageLoaderUtil.loadingImg(
                        mContext,
                        groupbuy_detail_top_pic,
                        ImageLoaderUtil.setImageLoadMap(sellerbean.getIndexpic().getUrl(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * 0.5625), orw, orh),
                        null
                );
            }

            // Each text field is set only when non-empty, so the layout's default text stays
            // otherwise.
            if (!Util.isEmpty(sellerbean.getBusiness_name())) {
                groupbuy_detail_top_title.setText(sellerbean.getBusiness_name());
            }
            if (!Util.isEmpty(sellerbean.getDesc())) {
                groupbuy_detail_top_brief.setText(sellerbean.getDesc());
            }
            if (!Util.isEmpty(sellerbean.getAddr())) {
                groupbuy_detail_shop_address.setText(sellerbean.getAddr());
            }
            if (sellerbean.getPhone() == null || sellerbean.getPhone().size() == 0) {
                // An empty phone list shows the unclickable telephone icon, matching the click
                // guard above.
                ThemeUtil.setImageResource(mContext, groupbuy_detail_shop_tel, R.drawable.groupbuy_icon_telephone_unclick);
            }

            initGoodsList();
        }
    }

    private void initGoodsList() {
        // With no goods, no list section is added and the container stays empty.
        if (sellerbean.getGoods_info() == null || sellerbean.getGoods_info().size() == 0) {
            return;
        }
        // The section is inflated without a parent and appended to the container below.
        View layout1 = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_widget_customlist_layout, null);
        TextView groupbuy_detail_listlayout_title = (TextView) layout1.findViewById(R.id.groupbuy_detail_listlayout_title);
        NoScrollListview groupbuy_detail_listlayout_list = (NoScrollListview) layout1.findViewById(R.id.groupbuy_detail_listlayout_list);
        // The section is headed "团购".
        groupbuy_detail_listlayout_title.setText("团购");
        // The adapter receives the module sign along with the context.
        GroupBuyShopGoodsAdapter adapter = new GroupBuyShopGoodsAdapter(mContext, sign);
        adapter.appendData(sellerbean.getGoods_info());
        groupbuy_detail_listlayout_list.setAdapter(adapter);

        groupbuy_detail_shop_listparentlayout.addView(layout1);
    }

    private void handelFavor() {
        // type=1 marks a seller favourite. Adding is_del=1 when already collected turns the
        // request into a removal.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_collect") + "&id=" + business_id + "&type=1";
        if (is_collect) {
            url += "&is_del=1";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    // The flag and icon change only on a valid response, so a failed request
                    // leaves both as they were.
                    if (is_collect) {
                        is_collect = false;
                        showToast("取消收藏");
                    } else {
                        is_collect = true;
                        showToast("收藏成功");
                    }
                    // True plays the shake animation so the icon change is noticed.
                    addFavorMenu(true);
                }
            }
        }, null);
    }

    private void addFavorMenu(boolean isClick) {
        if (favorView == null) {
            favorView = new ImageView(mContext);
            favorView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
            favorView.setPadding(padding, padding, padding, padding);
        }
        if (is_collect) {
            ThemeUtil.setImageResource(mContext, favorView, R.drawable.groupbuy_nav_isfavor);
        } else {
            ThemeUtil.setImageResource(mContext, favorView, R.drawable.groupbuy_nav_favor);
        }
        if (isClick) {
            favorView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.groupbuy_shake_anim));
        }
        // Registered under id 5, which onMenuClick routes to the favourite logic.
        actionBar.addMenu(5, favorView, false);
    }

    private void goShare() {
        // Sharing waits until details have loaded. The title is the seller name, the content is
        // the description and the module is the sign.
        if (sellerbean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", sellerbean.getBusiness_name());
            bundle.putString("content", sellerbean.getDesc());
            bundle.putString("module", sign);
            Go2Util.goShareActivity(mContext, sign, bundle, sellerbean.getShareMap());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
