/*
 * Shows one group-buy order: it reads an order number from the inherited launch bundle, and each
 * time the screen resumes it requests that order's info with the current coordinates. The parsed
 * bean then fills the goods header, the package menu, the voucher list, the shop block and the
 * order fields. The bean field is shared by rendering and by every click handler, so each handler
 * checks it for null, since a click can come before a load succeeds. Views must be looked up, and
 * both row layout params created, in onCreate before onResume starts the first request.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsPackages;
import com.zenbefen.android.factory.bean.GroupBuyOrderDetailBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class GroupBuyOrderDetialActivity extends BaseSimpleActivity {

    /**
     * View references filled by assignViews after setContentView; each one is dereferenced without
     * a null check later, so every id must exist in the layout.
     */
    private ScrollView groupbuy_order_detail_sclayout;
    private RelativeLayout groupbuy_order_detail_top_layout;
    private ImageView groupbuy_order_detail_top_image;
    private TextView groupbuy_order_detail_top_name;
    private TextView groupbuy_order_detail_top_brief;
    private TextView groupbuy_order_detail_top_price;
    private TextView groupbuy_order_detail_org_price;
    private LinearLayout groupbuy_order_detail_gocomment;
    /**
     * Reset to zero stars only when the order can be commented on.
     */
    private RatingBarLayout groupbuy_order_detail_star;
    private RelativeLayout groupbuy_order_detail_ticket_rootlayout;
    private LinearLayout groupbuy_order_detail_ticket_layout;
    private TextView groupbuy_order_detail_shop_name;
    private TextView groupbuy_order_detail_shop_address;
    private TextView groupbuy_order_detail_shop_distance;
    private ImageView groupbuy_order_detail_shop_tel;
    private TextView groupbuy_order_detail_ordernum;
    private TextView groupbuy_order_detail_phone;
    private TextView groupbuy_order_detail_time;
    private TextView groupbuy_order_detail_time_tv;
    private TextView groupbuy_order_detail_num;
    private TextView groupbuy_order_detail_price;
    /**
     * Shown only while the order's pay status does not convert to true.
     */
    private TextView groupbuy_order_detail_paybut;
    private TextView groupbuy_detail_goodsmenu_moredetail;
    private LinearLayout groupbuy_detail_goodsmenu_layout;
    /**
     * Hidden once the package menu has rows to show.
     */
    private View viewline;
    private TextView groupbuy_detail_goodsmenu_praisetotle;
    private TextView groupbuy_detail_goodsmenu_praisediscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order number is the only input this screen needs; every later request and handler
        // depends on it.
        ordernum = bundle.getString("orderNumber");
        if (Util.isEmpty(ordernum)) {
            // finish() does not leave this method, so the layout and views are still set up below;
            // an activity finished in onCreate is destroyed without reaching onResume, so no
            // request is sent with an empty number.
            finish();
        }
        setContentView(R.layout.groupbuy_order_detail_layout);
        // Must follow setContentView, and must run before initView, whose paint flags, drawables
        // and listeners use these fields.
        assignViews();
        initBaseViews();
        initView();
    }

    /**
     * Looks up every view field by id in the layout set in onCreate; calling it before
     * setContentView would leave them all null.
     */
    private void assignViews() {
        groupbuy_order_detail_sclayout = (ScrollView) findViewById(R.id.groupbuy_order_detail_sclayout);

        groupbuy_order_detail_top_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_detail_top_layout);
        groupbuy_order_detail_top_image = (ImageView) findViewById(R.id.groupbuy_order_detail_top_image);
        groupbuy_order_detail_top_name = (TextView) findViewById(R.id.groupbuy_order_detail_top_name);
        groupbuy_order_detail_top_brief = (TextView) findViewById(R.id.groupbuy_order_detail_top_brief);
        groupbuy_order_detail_top_price = (TextView) findViewById(R.id.groupbuy_order_detail_top_price);
        groupbuy_order_detail_org_price = (TextView) findViewById(R.id.groupbuy_order_detail_org_price);
        groupbuy_order_detail_gocomment = (LinearLayout) findViewById(R.id.groupbuy_order_detail_gocomment);
        groupbuy_order_detail_star = (RatingBarLayout) findViewById(R.id.groupbuy_order_detail_star);

        groupbuy_order_detail_ticket_rootlayout = (RelativeLayout) findViewById(R.id.groupbuy_order_detail_ticket_rootlayout);
        groupbuy_order_detail_ticket_layout = (LinearLayout) findViewById(R.id.groupbuy_order_detail_ticket_layout);

        groupbuy_order_detail_shop_name = (TextView) findViewById(R.id.groupbuy_order_detail_shop_name);
        groupbuy_order_detail_shop_address = (TextView) findViewById(R.id.groupbuy_order_detail_shop_address);
        groupbuy_order_detail_shop_distance = (TextView) findViewById(R.id.groupbuy_order_detail_shop_distance);
        groupbuy_order_detail_shop_tel = (ImageView) findViewById(R.id.groupbuy_order_detail_shop_tel);

        groupbuy_order_detail_ordernum = (TextView) findViewById(R.id.groupbuy_order_detail_ordernum);
        groupbuy_order_detail_phone = (TextView) findViewById(R.id.groupbuy_order_detail_phone);
        groupbuy_order_detail_time_tv = (TextView) findViewById(R.id.groupbuy_order_detail_time_tv);
        groupbuy_order_detail_time = (TextView) findViewById(R.id.groupbuy_order_detail_time);
        groupbuy_order_detail_num = (TextView) findViewById(R.id.groupbuy_order_detail_num);
        groupbuy_order_detail_price = (TextView) findViewById(R.id.groupbuy_order_detail_price);
        groupbuy_order_detail_paybut = (TextView) findViewById(R.id.groupbuy_order_detail_paybut);
        viewline = findViewById(R.id.viewline);

        groupbuy_detail_goodsmenu_moredetail = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_moredetail);
        groupbuy_detail_goodsmenu_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmenu_layout);
        groupbuy_detail_goodsmenu_praisetotle = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisetotle);
        groupbuy_detail_goodsmenu_praisediscount = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisediscount);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes pay status, comment state and vouchers when the user
        // comes back, for example from the pay or comment screens started here.
        getOrderData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("订单详情");
    }

    private void initView() {
        // Row params for package rows: full width, 30 dip high; they must exist before
        // initMenuLayout adds rows.
        menuPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.toDip(30));
        //原价加中划线
        groupbuy_order_detail_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        Util.setCompoundDrawables(groupbuy_order_detail_shop_distance, Util.dip2px(15.5f), Util.dip2px(20), 0);

        // Row params for voucher rows: full width, 40 dip high.
        voucherInfoPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.toDip(40));
        setListener();
    }

    private String ordernum;
    /**
     * Null until the first successful parse; a failed or invalid later response leaves the
     * previous value in place, so handlers keep using older data.
     */
    private GroupBuyOrderDetailBean bean;
    private LinearLayout.LayoutParams menuPar;
    private LinearLayout.LayoutParams voucherInfoPar;
    /**
     * Copied from the goods info on each render and passed on to the more-detail screen.
     */
    private boolean is_collect;


    private void getOrderData() {
        // The parameters start with "&", so the configured base URL must already carry a query
        // string.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_orderInfo")
                + "&order_number=" + ordernum
                + "&longitude=" + Variable.LNG
                + "&latitude=" + Variable.LAT;

        // The progress state covers the scroll view until one of the two callbacks swaps it for
        // content or the failure container.
        showProgressView(false, groupbuy_order_detail_sclayout);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response shows the failure container and does not touch bean.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
                } else {
                    // Parsing can yield null; setDateToView handles that by showing the failure
                    // container.
                    bean = JsonUtil.getJsonBean(response, GroupBuyOrderDetailBean.class);
                    setDateToView();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
            }
        });

    }

    /**
     * Fills every view from bean in one pass; it runs again on each reload, so the list builders
     * clear their containers first.
     */
    private void setDateToView() {
        if (bean == null) {
            showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
        } else {
            showContentView(false, groupbuy_order_detail_sclayout);
            groupbuy_order_detail_paybut.setVisibility(ConvertUtils.toBoolean(bean.getPay_status()) ? View.GONE : View.VISIBLE);
            // Menu and vouchers are built before the goods-info check below: initMenuLayout checks
            // goods info itself, and vouchers come from the order, not the goods.
            initMenuLayout();
            initVoucherLayout();
            groupbuy_order_detail_ordernum.setText(bean.getOrder_number());
            groupbuy_order_detail_phone.setText(bean.getUser_phone());

            // An empty or "0" pay time means no payment yet, so the label reads "下单时间" with the
            // order time; otherwise "付款时间" with the pay time, both as yyyy-MM-dd HH:mm.
            if (Util.isEmpty(bean.getPay_time()) || TextUtils.equals("0", bean.getPay_time())) {
                groupbuy_order_detail_time_tv.setText("下单时间");
                groupbuy_order_detail_time.setText(DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(bean.getOrder_time()), "yyyy-MM-dd HH:mm"));
            } else {
                groupbuy_order_detail_time_tv.setText("付款时间");
                groupbuy_order_detail_time.setText(DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(bean.getPay_time()), "yyyy-MM-dd HH:mm"));
            }

            groupbuy_order_detail_num.setText(bean.getGoods_num());
            groupbuy_order_detail_phone.setText(bean.getUser_phone());
            groupbuy_order_detail_price.setText(bean.getReal_money());

            if (bean.getGoodsInfo() != null) {
                // Updated only when goods info is present; without it the flag keeps its previous
                // value.
                is_collect = ConvertUtils.toBoolean(bean.getGoodsInfo().getIs_collect());
                if (bean.getGoodsInfo().getIndexpic() != null) {
                    // The image's own width and height are read as ints and passed along with the
                    // display size to the loader map.
                    int orw = ConvertUtils.toInt(bean.getGoodsInfo().getIndexpic().getImgwidth());
                    int orh = ConvertUtils.toInt(bean.getGoodsInfo().getIndexpic().getImgheight());
                    ImageLoaderUtil.loadingImg(mContext, groupbuy_order_detail_top_image, ImageLoaderUtil.setImageLoadMap(bean.getGoodsInfo().getIndexpic().getUrl(), ImageLoaderUtil.loading_50, Util.dip2px(100), Util.toDip(80), orw, orh), null);
                }

                groupbuy_order_detail_top_name.setText(bean.getGoodsInfo().getTitle());
                groupbuy_order_detail_top_brief.setText(bean.getGoodsInfo().getDesc());
                if (!Util.isEmpty(bean.getGoodsInfo().getPromote_price())) {
                    // Example: a promote price "39" gives "¥ 39"; span 0 to 1 sizes "¥" at 11 dip,
                    // span 1 to 4 sizes " 39" at 17 dip, since the true flag makes the sizes dip.
                    String price = "¥ " + bean.getGoodsInfo().getPromote_price();
                    SpannableString msp = new SpannableString(price);
                    msp.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(17, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupbuy_order_detail_top_price.setText(msp);
                }
                // Only an is_comment of "2" resets the stars and shows the comment row; nothing
                // here hides that row again.
                if (TextUtils.equals("2", bean.getIs_comment())) {
                    groupbuy_order_detail_star.setCurNum(0.0f);
                    groupbuy_order_detail_gocomment.setVisibility(View.VISIBLE);
                }
                groupbuy_order_detail_shop_name.setText(bean.getGoodsInfo().getBusiness_name());
                groupbuy_order_detail_shop_address.setText(bean.getGoodsInfo().getAddr());
                // The raw distance is scaled by 0.001 and rounded to 2 places with a leading
                // space, so 1534 becomes 1.534 before rounding and shows as about " 1.53km".
                groupbuy_order_detail_shop_distance.setText(" " + ConvertUtils.round(ConvertUtils.toFloat(bean.getGoodsInfo().getDistance()) * 0.001f, 2) + "km");

                /****************************商品详情*****************************/
                if (!Util.isEmpty(bean.getGoodsInfo().getPromote_price())) {
                    // Same scheme as the header price, without the space: "¥39" has "¥" at 13 dip
                    // and "39" at 17 dip.
                    String price = "¥" + bean.getGoodsInfo().getPromote_price();
                    SpannableString msp = new SpannableString(price);
                    msp.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(17, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupbuy_detail_goodsmenu_praisediscount.setText(msp);
                }
                if (!Util.isEmpty(bean.getGoodsInfo().getOriginal_price())) {
                    // The original price goes plain to the menu total and spanned to the header,
                    // where initView's paint flags strike it through and it is greyed.
                    String price = "¥ " + bean.getGoodsInfo().getOriginal_price();
                    groupbuy_detail_goodsmenu_praisetotle.setText(price);
                    price = "¥ " + bean.getGoodsInfo().getOriginal_price();
                    SpannableString msp = new SpannableString(price);
                    msp.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Both spans use 13 dip, so the whole header original price ends up one size.
                    msp.setSpan(new AbsoluteSizeSpan(13, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupbuy_order_detail_org_price.setText(msp);
                    groupbuy_order_detail_org_price.setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }


    private void initMenuLayout() {
        // Hidden first so an order without goods info or packages shows no menu at all.
        groupbuy_detail_goodsmenu_layout.setVisibility(View.GONE);
        if (bean.getGoodsInfo() != null) {
            ArrayList<GoodsPackages> mGoodsPackagesList = bean.getGoodsInfo().getPackages();
            if (mGoodsPackagesList == null || mGoodsPackagesList.size() == 0) {
                return;
            }
            groupbuy_detail_goodsmenu_layout.setVisibility(View.VISIBLE);
            viewline.setVisibility(View.GONE);
            // This method runs on every reload; without clearing, each resume would append the
            // same rows again.
            groupbuy_detail_goodsmenu_layout.removeAllViews();
            for (GoodsPackages packages : mGoodsPackagesList) {

                // Inflated with no parent; size comes from menuPar when the row is added.
                View menuItem = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_widget_goods_menu_item, null);
                TextView groupbuy_widget_goodsmenu_name = (TextView) menuItem.findViewById(R.id.groupbuy_widget_goodsmenu_name);
                TextView groupbuy_widget_goodsmenu_count = (TextView) menuItem.findViewById(R.id.groupbuy_widget_goodsmenu_count);
                TextView groupbuy_widget_goodsmenu_price = (TextView) menuItem.findViewById(R.id.groupbuy_widget_goodsmenu_price);

                // An empty title, count or price leaves that text view as the item layout defines
                // it.
                if (!Util.isEmpty(packages.getTitle())) {
                    groupbuy_widget_goodsmenu_name.setText(packages.getTitle());
                }
                if (!Util.isEmpty(packages.getNum())) {
                    // A count of "2" is shown as "2份".
                    groupbuy_widget_goodsmenu_count.setText(packages.getNum() + "份");
                }
                if (!Util.isEmpty(packages.getPrice())) {
                    groupbuy_widget_goodsmenu_price.setText("¥ " + packages.getPrice());
                }
                groupbuy_detail_goodsmenu_layout.addView(menuItem, menuPar);
            }
        }
    }

    private void initVoucherLayout() {
        // Each voucher becomes one 40 dip row; with none, the whole ticket block is hidden.
        ArrayList<GroupBuyOrderDetailBean.GroupBuyVoucherNumber> mVoucherInfoList = bean.getVoucherInfo();
        if (mVoucherInfoList == null || mVoucherInfoList.size() == 0) {
            groupbuy_order_detail_ticket_rootlayout.setVisibility(View.GONE);
            return;
        }
        groupbuy_order_detail_ticket_rootlayout.setVisibility(View.VISIBLE);
        // Cleared for the same reason as the menu: reloads would otherwise duplicate rows.
        groupbuy_order_detail_ticket_layout.removeAllViews();

        for (int i = 0; i < mVoucherInfoList.size(); i++) {
            GroupBuyOrderDetailBean.GroupBuyVoucherNumber voucherInfo = mVoucherInfoList.get(i);
            View voucherItem = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_order_detail_ticket_item, null);
            TextView groupbuy_order_detail_ticket_item_no = (TextView) voucherItem.findViewById(R.id.groupbuy_order_detail_ticket_item_no);
            TextView groupbuy_order_detail_ticket_item_isused = (TextView) voucherItem.findViewById(R.id.groupbuy_order_detail_ticket_item_isused);
            // One-based numbering padded to two digits: index 0 to 8 give "券码01" to "券码09", index
            // 9 gives "券码10" and later ones have no padding.
            if (i >= 9) {
                groupbuy_order_detail_ticket_item_no.setText("券码" + (i + 1) + "：" + voucherInfo.getVoucher());
            } else {
                groupbuy_order_detail_ticket_item_no.setText("券码0" + (i + 1) + "：" + voucherInfo.getVoucher());
            }
            // Status "1" is drawn orange, any other status green; the text itself is status_show
            // from the server.
            if (voucherInfo.getStatus().equals("1")) {
                groupbuy_order_detail_ticket_item_isused.setTextColor(Color.parseColor("#ff7200"));
            } else {
                groupbuy_order_detail_ticket_item_isused.setTextColor(Color.parseColor("#79bd0f"));
            }
            groupbuy_order_detail_ticket_item_isused.setText(voucherInfo.getStatus_show());
            groupbuy_order_detail_ticket_layout.addView(voucherItem, voucherInfoPar);
        }
    }

    /**
     * Each handler reads bean at click time, not at registration, so clicks see the most recent
     * load.
     */
    private void setListener() {
        groupbuy_order_detail_top_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Guards clicks made before any load succeeded; a toast reports the missing data.
                if (bean == null || bean.getGoodsInfo() == null) {
                    showToast("缺少商品数据");
                    return;
                }
                // Opens goods detail by the order's goods id rather than the goods info id.
                GroupBuyApi.goGoodsDetail(mContext, sign, bean.getGoods_id());
            }
        });
        groupbuy_order_detail_gocomment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null || bean.getGoodsInfo() == null) {
                    showToast("缺少商品数据");
                    return;
                }
                // Passes the order number, goods title and goods info id to the comment screen.
                GroupBuyApi.goPublishCommentDetail(mContext, sign, bean.getOrder_number(), bean.getGoodsInfo().getTitle(),
                        bean.getGoodsInfo().getId());
            }
        });
        groupbuy_order_detail_shop_tel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no listed phone numbers the click does nothing.
                if (bean != null && bean.getGoodsInfo() != null && bean.getGoodsInfo().getPhone() != null && bean.getGoodsInfo().getPhone().size() > 0) {
                    // The dialog entries and the callback index read the same array, so index i
                    // dials entry i.
                    final String[] tels = bean.getGoodsInfo().getPhone().toArray(new String[bean.getGoodsInfo().getPhone().size()]);
                    MMAlert.showAlert(mContext, "联系商家", tels, null, new MMAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            // Indices outside the number list are ignored, so only a listed number
                            // is dialled.
                            if (whichButton < tels.length) {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which needs the call-phone permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels[whichButton]));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        groupbuy_order_detail_paybut.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean != null && bean.getGoodsInfo() != null) {
                    // Payment uses the goods title, the order's real money and the order number,
                    // without reloading first.
                    GroupBuyApi.payOrder(mContext, sign, api_data, bean.getGoodsInfo().getTitle(), bean.getReal_money(), bean.getOrder_number());
                } else {
                    showToast("缺少商品数据");
                }
            }
        });
        groupbuy_detail_goodsmenu_moredetail.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean != null && bean.getGoodsInfo() != null) {
                    // Passes the whole goods info object and the collect flag taken during the
                    // last render.
                    GroupBuyApi.goGoodsMoreDetail(mContext, sign, bean.getGoodsInfo(), is_collect);
                }
            }
        });
    }
}
