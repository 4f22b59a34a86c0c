/*
 * Shows the image-and-text detail screen for one group-buy goods item that arrives in the activity
 * bundle as "serializable_bean", and closes the screen when that bean is absent. onCreate binds
 * the views and fills in the promotional and struck-through original prices from the bean. It then
 * requests the extra detail by goods id; a valid response is parsed into goodsmorebean, and
 * setDataToView builds bullet text lines from its description and scaled images from its material
 * list. The action bar carries a share menu (id 3) and a favourite menu (id 5), whose icon follows
 * the is_collect flag; favouriting with no user token goes through login first. The activity
 * registers with LoginUtil in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GoodsMoreBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * 图文详情页面
 *
 */
public class GroupBuyGoodsMoreDetailActivity extends BaseSimpleActivity {

    private LinearLayout groupbuy_detail_goodsmore_info_layout , groupbuy_detail_goodsmore_pic_layout;
    private TextView groupbuy_detail_goodsmore_price1 , groupbuy_detail_goodsmore_price2 , groupbuy_detail_goodsmore_gobuy;
    private LinearLayout groupbuy_detail_goodsmore_info_root_layout;
    private ScrollView groupbuy_detail_goodsmore_sclayout;

    /**
     * Read from the bundle in onCreate and required from then on; it supplies prices, id, share
     * data and the order payload.
     */
    private GoodsBean goodsbean;
    /**
     * Stays null until a detail response parses, and setDataToView does nothing while it is null.
     */
    private GoodsMoreBean goodsmorebean;
    /**
     * One MATCH_PARENT by WRAP_CONTENT params object, created in initView and shared by every
     * description TextView.
     */
    private LinearLayout.LayoutParams attentionPar;
    private ImageView favorView;
    /**
     * Ten dp of padding inside both 45dp action bar icons.
     */
    private int padding = Util.dip2px(10);
    /**
     * Starts from the bundle's "is_collect" value, flips after each successful collect call, and
     * picks which favourite icon is drawn.
     */
    private boolean is_collect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsbean = (GoodsBean) bundle.getSerializable("serializable_bean");
        is_collect = bundle.getBoolean("is_collect");//判断是否已收藏
        // Exiting before setContentView means no later method has to guard against a null
        // goodsbean.
        if (goodsbean == null) {
            goBack();
            return;
        }
        setContentView(R.layout.groupbuy_detail_goods_morelayout);
        assignViews();
        initBaseViews();
        initView();
        // false draws the initial icon for the current is_collect state without the shake
        // animation.
        addFavorMenu(false);
        // Matched by unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void assignViews() {
        groupbuy_detail_goodsmore_sclayout = (ScrollView) findViewById(R.id.groupbuy_detail_goodsmore_sclayout);
        groupbuy_detail_goodsmore_info_root_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmore_info_root_layout);
        groupbuy_detail_goodsmore_info_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmore_info_layout);
        groupbuy_detail_goodsmore_pic_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmore_pic_layout);
        groupbuy_detail_goodsmore_price1 = (TextView) findViewById(R.id.groupbuy_detail_goodsmore_price1);
        groupbuy_detail_goodsmore_price2 = (TextView) findViewById(R.id.groupbuy_detail_goodsmore_price2);
        groupbuy_detail_goodsmore_gobuy = (TextView) findViewById(R.id.groupbuy_detail_goodsmore_gobuy);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("图文详情");
        ImageView shareView = new ImageView(mContext);
        shareView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
        shareView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext, shareView, R.drawable.groupbuy_nav_share);
        // Menu id 3 is the one onMenuClick routes to goShare.
        actionBar.addMenu(3, shareView, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                goShare();
                break;
            case 5:
                // With no user token, handelFavor runs only from the login success callback, so
                // the collect request is made after login. The module sign is passed, or the
                // literal "sign" when it is empty.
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

            default:
                break;
        }
    }


    private void initView() {
        attentionPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is set again next to the
        // strike-through.
        groupbuy_detail_goodsmore_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置文字中间划线

        if (!Util.isEmpty(goodsbean.getPromote_price())) {
            String price = "¥ " + goodsbean.getPromote_price();
            SpannableString msp = new SpannableString(price);
            // The first character (the ¥ sign) gets 15dp and the rest gets 27dp. For a price of
            // "19.9" the text "¥ 19.9" has index 0 at 15dp and indices 1 to 5 at 27dp.
            msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new AbsoluteSizeSpan(27, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupbuy_detail_goodsmore_price1.setText(msp);
        }
        if (!Util.isEmpty(goodsbean.getOriginal_price())) {
            String price = "¥ " + goodsbean.getOriginal_price();
            SpannableString msp = new SpannableString(price);
            // Same split for the original price at smaller sizes, 11dp for the sign and 14dp for
            // the space and number.
            msp.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new AbsoluteSizeSpan(14, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupbuy_detail_goodsmore_price2.setText(msp);
        }
        // The prices come from the bean already in hand, so they show before the detail request
        // returns.
        getGoodeMoreDetail();
        setListener();
    }

    private void setListener() {
        groupbuy_detail_goodsmore_gobuy.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                GroupBuyApi.goCommitOrder(mContext, sign, goodsbean);
            }
        });
    }

    private void getGoodeMoreDetail() {
        // Endpoint from the configured "groupbuy_Graphic_details" entry, with the goods id
        // appended.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_Graphic_details") + "&id=" + goodsbean.getId();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response swaps the scroll layout for the failure container. A parse
                // exception below only leaves goodsmorebean as it was.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    showLoadingFailureContainer(false, groupbuy_detail_goodsmore_sclayout);
                } else {
                    try {
                        goodsmorebean = JsonUtil.getJsonBean(response,
                                GoodsMoreBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setDataToView();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, groupbuy_detail_goodsmore_sclayout);
            }
        });
    }

    protected void setDataToView() {
        if (goodsmorebean != null) {
            showContentView(false, groupbuy_detail_goodsmore_sclayout);
            // An empty description hides the whole info section; otherwise one line view is built
            // per description line.
            if (Util.isEmpty(goodsmorebean.getDesc())) {
                Util.setVisibility(groupbuy_detail_goodsmore_info_root_layout, View.GONE);
            } else {
                Util.setVisibility(groupbuy_detail_goodsmore_info_root_layout, View.VISIBLE);
                initInfoLayout();// 信息层
            }
            initPicLayout();// 图片层
        }
    }

    private void initInfoLayout() {
        // Each newline-separated, non-empty piece becomes a "• " line at 13sp. For "A\n\nB" this
        // gives "• A" and "• B", and the empty middle piece is skipped.
        String[] array = goodsmorebean.getDesc().split("\\n");
        if (array == null || array.length == 0) {
            return;
        }
        for (String info : array) {
            if (!Util.isEmpty(info)) {
                TextView infoview = Util.getNewTextView(mContext);
                infoview.setGravity(Gravity.CENTER_VERTICAL);
                infoview.setText("• " + info);
                infoview.setTextSize(13);
                infoview.setTextColor(getResources().getColor(R.color.groupbuy_black));
                groupbuy_detail_goodsmore_info_layout.addView(infoview, attentionPar);
            }
        }
    }

    private void initPicLayout() {
        ArrayList<IndexPicBean> piclist = goodsmorebean.getMaterials_detail();
        // No materials hides the picture section entirely.
        if (piclist == null || piclist.size() == 0) {
            Util.setVisibility(groupbuy_detail_goodsmore_pic_layout, View.GONE);
            return;
        }
        Util.setVisibility(groupbuy_detail_goodsmore_pic_layout, View.VISIBLE);
        // Every image is the screen width minus 30dp wide. Its height i keeps the source aspect
        // ratio: width 1050 with a 750x1500 source gives i = 1050*1500/750 = 2100.
        int width = Variable.WIDTH - Util.dip2px(30);
        int i = Variable.WIDTH - Util.dip2px(30);
        for (IndexPicBean pic : piclist) {
            ImageView image = new ImageView(mContext);
            int orW = 0, orH = 100;
            // If either dimension fails to parse, orW becomes 100 and orH stays 100, so the image
            // falls back to a square.
            try {
                orW = Integer.valueOf(pic.getImgwidth());
                orH = Integer.valueOf(pic.getImgheight());
            } catch (Exception e) {
                orW = 100;
            }
            try {
                // A zero orW throws ArithmeticException here, and the catch makes the height equal
                // the width.
                i = (width * orH) / orW;
            } catch (Exception e) {
                i = Variable.WIDTH - Util.dip2px(30);
            }
            ImageLoaderUtil.loadingImg(mContext, image,
                    ImageLoaderUtil.setImageLoadMap(pic.getUrl(), R.drawable.default_logo_loading_400,
                            width, i, orW, orH), null);
            LinearLayout.LayoutParams imagpar = new LinearLayout.LayoutParams(width, i);
            // 10dp top gap between stacked images.
            imagpar.setMargins(0, Util.toDip(10), 0, 0);
            groupbuy_detail_goodsmore_pic_layout.addView(image, imagpar);
        }
    }

    private void handelFavor() {
        // Passes the current is_collect state. The flag is flipped and the icon redrawn with a
        // shake only on success, so a failed call leaves both unchanged.
        GroupBuyApi.collectGoods(api_data, mContext, goodsbean.getId(), is_collect, new GroupBuyApi.CollectGoodsListener() {
            @Override
            public void success() {
                if(is_collect){
                    is_collect = false;
                }else {
                    is_collect = true;
                }
                addFavorMenu(true);
            }
        });
    }

    private void addFavorMenu(boolean isClick) {
        // The icon view is created once and reused by every call. Each call re-adds it as menu id
        // 5 after setting the drawable for is_collect.
        if (favorView == null) {
            favorView = new ImageView(mContext);
            favorView.setLayoutParams(new RelativeLayout.LayoutParams(Util
                    .toDip(45), Util.toDip(45)));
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
        actionBar.addMenu(5, favorView ,false);
    }

    private void goShare() {
        if (goodsbean != null) {
            // Share payload: goods title, goods description as content, and the module sign, plus
            // the bean's share map.
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("title", goodsbean.getTitle());
            bundle.putString("content", goodsbean.getDesc());
            bundle.putString("module", sign);
            Go2Util.goShareActivity(mContext, sign, bundle, goodsbean.getShareMap());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
