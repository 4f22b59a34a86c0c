/*
 * Shows the details of one group-buy order, named by the "orderNumber" bundle value. onCreate
 * binds and styles the views and registers the click handlers. Every onResume fetches the order
 * again, parses the JSON into the bean field and renders it through setDateToView. The click
 * handlers read the same bean: the action button either starts payment or opens order confirmation
 * for the same goods, and the comment button opens the comment screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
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
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * Views are bound once in assignViews and must be assigned before initView, setListener or any
 * rendering touches them.
 */
public class GroupBuyOrderDetialTypeTwoActivity extends BaseSimpleActivity {

    /**
     * The scroll view is the container that showProgressView, showContentView and
     * showLoadingFailureContainer switch between loading, content and failure states.
     */
    private ScrollView groupbuy_order_detail_sclayout;

    private RelativeLayout groupbuy_order_detail_top_layout;
    private ImageView groupbuy_order_detail_top_image;
    private TextView groupbuy_order_detail_top_name;
    private TextView groupbuy_order_detail_top_brief;
    private TextView groupbuy_order_detail_top_price;
    private TextView groupbuy_order_detail_org_price;
    private TextView groupbuy_order_detail_goods_num;
    private TextView groupbuy_order_detail_comment_btn;
    private TextView groupbuy_order_detail_again_buy_btn;

    private TextView groupbuy_order_detail_goods_price;
    private TextView groupbuy_order_detail_fare;
    private TextView groupbuy_order_detail_total_price;


    private TextView groupbuy_order_detail_time;
    private TextView groupbuy_order_detail_ordernum;
    private TextView groupbuy_order_detail_statue;

    /**
     * The express name and number rows are hidden as whole layouts, not just their text, while the
     * order is unshipped.
     */
    private RelativeLayout groupbuy_order_detail_express_name_layout;
    private TextView groupbuy_order_detail_express_name;

    private RelativeLayout groupbuy_order_detail_express_num_layout;
    private TextView groupbuy_order_detail_express_num;

    private RelativeLayout groupbuy_order_commit_address_layout;
    private TextView groupbuy_order_commit_address_name;
    private TextView groupbuy_order_commit_address_phone;
    private TextView groupbuy_order_commit_address;

    /**
     * Holds the last parsed response. It is null until a load succeeds, and it is replaced on each
     * reload; the click handlers check it before use.
     */
    private GroupBuyOrderDetailBean bean;
    /**
     * Taken from the "orderNumber" bundle key and appended to the request URL on every load.
     */
    private String ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only asks the activity to close, so the layout setup below still runs in this
        // call when the number is empty.
        ordernum = bundle.getString("orderNumber");
        if (Util.isEmpty(ordernum)) {

            finish();
        }
        setContentView(R.layout.groupbuy_order_detail_two_layout);
        assignViews();
        // initBaseViews runs after assignViews and before initView, so base views such as the
        // failure layout exist before setListener attaches a handler to them.
        initBaseViews();
        initView();
    }

    private void assignViews() {

        groupbuy_order_detail_sclayout = (ScrollView) findViewById(R.id.groupbuy_order_detail_sclayout);

        groupbuy_order_detail_top_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_detail_top_layout);
        groupbuy_order_detail_top_image = (ImageView) findViewById(R.id.groupbuy_order_detail_top_image);
        groupbuy_order_detail_top_name = (TextView) findViewById(R.id.groupbuy_order_detail_top_name);
        groupbuy_order_detail_top_brief = (TextView) findViewById(R.id.groupbuy_order_detail_top_brief);
        groupbuy_order_detail_top_price = (TextView) findViewById(R.id.groupbuy_order_detail_top_price);
        groupbuy_order_detail_org_price = (TextView) findViewById(R.id.groupbuy_order_detail_org_price);
        groupbuy_order_detail_goods_num = (TextView) findViewById(R.id.groupbuy_order_detail_goods_num);
        groupbuy_order_detail_comment_btn = (TextView) findViewById(R.id.groupbuy_order_detail_comment_btn);
        groupbuy_order_detail_again_buy_btn = (TextView) findViewById(R.id.groupbuy_order_detail_again_buy_btn);

        groupbuy_order_detail_goods_price = (TextView) findViewById(R.id.groupbuy_order_detail_goods_price);
        groupbuy_order_detail_fare = (TextView) findViewById(R.id.groupbuy_order_detail_fare);
        groupbuy_order_detail_total_price = (TextView) findViewById(R.id.groupbuy_order_detail_total_price);

        groupbuy_order_detail_time = (TextView) findViewById(R.id.groupbuy_order_detail_time);
        groupbuy_order_detail_ordernum = (TextView) findViewById(R.id.groupbuy_order_detail_ordernum);
        groupbuy_order_detail_statue = (TextView) findViewById(R.id.groupbuy_order_detail_statue);

        groupbuy_order_detail_express_name_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_detail_express_name_layout);
        groupbuy_order_detail_express_name = (TextView) findViewById(R.id.groupbuy_order_detail_express_name);

        groupbuy_order_detail_express_num_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_detail_express_num_layout);
        groupbuy_order_detail_express_num = (TextView) findViewById(R.id.groupbuy_order_detail_express_num);

        groupbuy_order_commit_address_layout = (RelativeLayout) findViewById(R.id.groupbuy_order_commit_address_layout);
        groupbuy_order_commit_address_name = (TextView) findViewById(R.id.groupbuy_order_commit_address_name);
        groupbuy_order_commit_address_phone = (TextView) findViewById(R.id.groupbuy_order_commit_address_phone);
        groupbuy_order_commit_address = (TextView) findViewById(R.id.groupbuy_order_commit_address);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs here rather than in onCreate, so returning to this screen (for example
        // after paying) reloads the order and refreshes the status and buttons.
        getOrderData();
    }
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("订单详情");
    }

    private void initView() {
        // setFlags replaces the whole paint flag set, so anti-aliasing is passed together with the
        // strike-through flag to keep it.
        groupbuy_order_detail_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        // The comment button is grey and the pay or buy-again button orange, each given the same
        // Util.toDip(5) argument and white text.
        ThemeUtil.setSolideBg(groupbuy_order_detail_comment_btn, Color.parseColor("#999999"), Util.toDip(5));
        groupbuy_order_detail_comment_btn.setTextColor(Color.parseColor("#ffffff"));
        ThemeUtil.setSolideBg(groupbuy_order_detail_again_buy_btn, Color.parseColor("#ff7200"), Util.toDip(5));
        groupbuy_order_detail_again_buy_btn.setTextColor(Color.parseColor("#ffffff"));
        setListener();
    }

    private void getOrderData() {
        // The query adds the order number and the current longitude and latitude from Variable,
        // e.g. "...&order_number=123&longitude=...&latitude=...".
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_orderInfo") + "&order_number=" + ordernum + "&longitude=" + Variable.LNG + "&latitude=" + Variable.LAT;
        showProgressView(false, groupbuy_order_detail_sclayout);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that ValidateHelper rejects shows the failure container, whose click
                // handler retries getOrderData.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
                } else {
                    // A parse that returns null is still passed on, and setDateToView then shows
                    // the failure state.
                    bean = JsonUtil.getJsonBean(response, GroupBuyOrderDetailBean.class);
                    setDateToView();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show their message and the same retry container as invalid data.
                ValidateHelper.showFailureError(mActivity, error);
                showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
            }
        });
    }

    private void setDateToView() {
        if (bean == null) {
            showLoadingFailureContainer(false, groupbuy_order_detail_sclayout);
        } else {
            showContentView(false, groupbuy_order_detail_sclayout);

            //未发货时不显示快递信息和评价按钮

            if (!Util.isEmpty(bean.getSend_status()) && "0".equals(bean.getSend_status())) {
                Util.setVisibility(groupbuy_order_detail_express_name_layout, View.GONE);
                Util.setVisibility(groupbuy_order_detail_express_num_layout, View.GONE);
                Util.setVisibility(groupbuy_order_detail_comment_btn, View.GONE);
            } else {
                Util.setVisibility(groupbuy_order_detail_express_name_layout, View.VISIBLE);
                Util.setVisibility(groupbuy_order_detail_express_num_layout, View.VISIBLE);
            }


            // The button text and the click action in setListener use the same pay_status == "0"
            // test, so "去支付" always leads to payment and "再次购买" to order confirmation.
            if (!Util.isEmpty(bean.getPay_status()) && bean.getPay_status().equals("0")) {
                groupbuy_order_detail_again_buy_btn.setText("去支付");
            } else {
                groupbuy_order_detail_again_buy_btn.setText("再次购买");
            }

            //是否能评价
            if (TextUtils.equals("2", bean.getIs_comment()) && !"0".equals(bean.getSend_status())) {

                Util.setVisibility(groupbuy_order_detail_comment_btn, View.VISIBLE);
            } else {
                Util.setVisibility(groupbuy_order_detail_comment_btn, View.GONE);

            }

            groupbuy_order_detail_ordernum.setText("订单号：" + bean.getOrder_number());
            groupbuy_order_detail_statue.setText(bean.getSend_status_show());
            groupbuy_order_detail_express_num.setText("快递单号：" + bean.getExpress_number());
            groupbuy_order_detail_express_name.setText("承运快递：" + bean.getExpress_title());
            groupbuy_order_commit_address.setText(bean.getReceive_addr() + bean.getReceive_addr_info());
            groupbuy_order_commit_address_name.setText(bean.getReceive_name());

            // Masks the middle of the phone by keeping the first three and last four characters.
            // "13812345678" becomes "138****5678", and a five-character value "12345" becomes
            // "123****2345" because the two parts overlap. Values of four characters or fewer
            // leave the phone text unchanged.
            if(!Util.isEmpty(bean.getUser_phone()) && bean.getUser_phone().length() > 4){
                try {
                    String phone = bean.getUser_phone().substring(0, 3) + "****" + bean.getUser_phone().substring(bean.getUser_phone().length() - 4, bean.getUser_phone().length());
                    Util.setText(groupbuy_order_commit_address_phone, phone);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            groupbuy_order_detail_goods_price.setText("¥ " + bean.getTotal_money());
            // The struck-through original price is cleared first, so after a reload a missing
            // original price leaves it blank rather than showing the previous value.
            groupbuy_order_detail_org_price.setText("");


            // A non-empty pay time other than "0" means the order is paid, so the pay time is
            // shown. Otherwise the order time is shown, both formatted as "yyyy-MM-dd HH:mm:ss".
            if(!Util.isEmpty(bean.getPay_time()) && !TextUtils.equals("0", bean.getPay_time())){

                groupbuy_order_detail_time.setText("付款时间 " + DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(bean.getPay_time()), "yyyy-MM-dd HH:mm:ss"));

            }else {

                groupbuy_order_detail_time.setText("下单时间： " + DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(bean.getOrder_time()), "yyyy-MM-dd HH:mm:ss"));

            }

            groupbuy_order_detail_goods_num.setText("数量：   " + bean.getGoods_num());
            groupbuy_order_detail_total_price.setText("¥ " + bean.getReal_money());

            // A missing fee is shown as "¥ 0.00" rather than an empty amount.
            if (!Util.isEmpty(bean.getFee())) {
                groupbuy_order_detail_fare.setText("¥ " + bean.getFee());
            } else {
                groupbuy_order_detail_fare.setText("¥ 0.00");
            }

            if (bean.getGoodsInfo() != null) {
                if (bean.getGoodsInfo().getIndexpic() != null) {
                    // The original image width and height are parsed with ConvertUtils.toInt and
                    // passed with the target size so the loader can handle the source dimensions.
                    int orw = ConvertUtils.toInt(bean.getGoodsInfo().getIndexpic().getImgwidth());
                    int orh = ConvertUtils.toInt(bean.getGoodsInfo().getIndexpic().getImgheight());
                    ImageLoaderUtil.loadingImg(mContext, groupbuy_order_detail_top_image,
                            ImageLoaderUtil.setImageLoadMap(bean.getGoodsInfo().getIndexpic().getUrl(), ImageLoaderUtil.loading_50, Util.dip2px(100), Util.toDip(80), orw, orh), null);
                }

                groupbuy_order_detail_top_name.setText(bean.getGoodsInfo().getTitle());
                groupbuy_order_detail_top_brief.setText(bean.getGoodsInfo().getDesc());

                if (!Util.isEmpty(bean.getGoodsInfo().getPromote_price())) {
                    String price = "¥ " + bean.getGoodsInfo().getPromote_price();
                    SpannableString msp = new SpannableString(price);
                    // The currency sign (index 0) gets 11 dip and the rest from index 1 gets 16
                    // dip; AbsoluteSizeSpan's true flag means dip units. For "¥ 9.90", "¥" is 11
                    // and " 9.90" is 16.
                    msp.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(16, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupbuy_order_detail_top_price.setText(msp);
                }

                if (!Util.isEmpty(bean.getGoodsInfo().getOriginal_price())) {
                    String price = "¥ " + bean.getGoodsInfo().getOriginal_price();
                    SpannableString msp = new SpannableString(price);
                    // Both spans use 13 dip, so the original price keeps one size throughout while
                    // sharing the sign-and-amount split of the promote price.
                    msp.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(13, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupbuy_order_detail_org_price.setText(msp);
                }
            }
        }
    }

    private void setListener() {
        // Tapping the failure layout repeats the whole load, including the progress state.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getOrderData();
            }
        });


        //评论
        groupbuy_order_detail_comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bean and its goods info are needed, since the comment screen is given the
                // goods title and id.
                if(bean == null || bean.getGoodsInfo() == null){
                    showToast("缺少商品数据");

                }else {
                    GroupBuyApi.goPublishCommentDetail(mContext, sign, bean.getOrder_number(), bean.getGoodsInfo().getTitle(),bean.getGoodsInfo().getId());

                }
            }
        });


        //去支付或再次购买
        groupbuy_order_detail_again_buy_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Payment and buy-again both read goods info, so a missing bean or goods info only
                // shows a toast.
                if (bean != null && bean.getGoodsInfo() != null) {

                    //到支付界面
                    if (!Util.isEmpty(bean.getPay_status()) && bean.getPay_status().equals("0")) {
                        // Payment is sent the real money amount shown as the total, not
                        // total_money, along with the goods title and order number.
                        GroupBuyApi.payOrder(mContext, sign, api_data, bean.getGoodsInfo().getTitle(), bean.getReal_money(), bean.getOrder_number());

                    } else {
                        //再次购买到确认订单界面
                        GroupBuyApi.goCommitOrder(mContext, sign, bean.getGoodsInfo());
                    }
                } else {
                    showToast("缺少商品数据");
                }
            }

        });
    }
}
