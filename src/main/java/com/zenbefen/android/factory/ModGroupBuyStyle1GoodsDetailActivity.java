/*
 * Shows the detail screen for one group-buy goods item, whose id is read from the launch bundle.
 * Each onResume fetches the detail JSON into goodsbean, and setDataToView then fills the header
 * image, the prices, the praise rate, the merchant block, the package menu, the notes and the
 * merchant's other goods. setDataToView also writes a browsing-history row to fdb for each load,
 * keyed by "id,sign" and trimmed once 20 rows exist for the sign. The action bar carries a share
 * menu (id 3) and a favorite menu (id 5), and the favorite menu asks for login first. Every click
 * handler reads the shared goodsbean and does nothing while it is still null.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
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
import com.zenbefen.android.factory.bean.AttentionInfos;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GoodsPackages;
import com.zenbefen.android.factory.bean.IndexPicBean;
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
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ModGroupBuyStyle1GoodsDetailActivity extends BaseSimpleActivity {

    private TextView groupbuy_detail_goods_praise, groupbuy_detail_goodsmenu_praisediscount, groupbuy_detail_goods_praisetotle, groupbuy_detail_goodsmenu_praisetotle;
    private LinearLayout groupbuy_detail_goods_comment_layout, groupbuy_detail_goods_othergoodslayout, groupbuy_detail_goodsmenu_layout, groupbuy_detail_goodsnote_layout;
    private TextView groupbuy_detail_goods_price1, groupbuy_detail_goods_price2, groupbuy_detail_goods_gobuy, groupbuy_widget_merchant_address;
    private ImageView groupbuy_detail_top_pic, favorView;
    private TextView groupbuy_detail_top_title, groupbuy_widget_merchant_name, groupbuy_widget_merchant_grade;
    private TextView groupbuy_detail_goodsmenu_moredetail, groupbuy_detail_top_brief;
    private RatingBarLayout groupbuy_widget_merchant_star;
    private ScrollView groupbuy_detail_goods_rootview;
    private RelativeLayout groupbuy_widget_merchant_layout;
    private LinearLayout groupbuy_widget_merchant_address_layout;

    private LinearLayout.LayoutParams menuPar, attentionPar;

    /**
     * Null until the first detail response parses; every click handler and setDataToView check it
     * before use.
     */
    private GoodsBean goodsbean;

    /**
     * Favorite state. setDataToView loads it from the server's is_collect field, and handelFavor
     * flips it after each successful collect call.
     */
    private boolean is_collect;
    /**
     * Plain goods id from the launch bundle, used in the detail, slideshow, comment and collect
     * requests.
     */
    private String goodsid;

    /**
     * Ten dp converted to pixels once, used as the inner padding of both action-bar icons.
     */
    private int padding = Util.dip2px(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is opened with the goods id under the "id" key of the launch bundle.
        goodsid = bundle.getString("id");
        if (TextUtils.isEmpty(goodsid)) {
            goBack();
        }
        // The views are looked up only after setContentView, and initView then needs those
        // references in place, so these steps must keep this order.
        setContentView(R.layout.groupbuy_detail_goods_layout);
        initBaseViews();
        assignViews();
        initView();
        // Registers with LoginUtil for this activity's lifetime; onDestroy makes the matching
        // unregister call.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * Caches every view that later code fills or attaches listeners to; all ids come from
     * groupbuy_detail_goods_layout.
     */
    private void assignViews() {
        groupbuy_detail_goods_rootview = (ScrollView) findViewById(R.id.groupbuy_detail_goods_rootview);
        groupbuy_detail_goods_price1 = (TextView) findViewById(R.id.groupbuy_detail_goods_price1);
        groupbuy_detail_goods_price2 = (TextView) findViewById(R.id.groupbuy_detail_goods_price2);
        groupbuy_detail_goods_gobuy = (TextView) findViewById(R.id.groupbuy_detail_goods_gobuy);
        groupbuy_detail_goods_comment_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goods_comment_layout);
        groupbuy_detail_goods_praise = (TextView) findViewById(R.id.groupbuy_detail_goods_praise);
        groupbuy_detail_goods_praisetotle = (TextView) findViewById(R.id.groupbuy_detail_goods_praisetotle);
        groupbuy_detail_goods_othergoodslayout = (LinearLayout) findViewById(R.id.groupbuy_detail_goods_othergoodslayout);

        groupbuy_detail_top_pic = (ImageView) findViewById(R.id.groupbuy_detail_top_pic);
        groupbuy_detail_top_title = (TextView) findViewById(R.id.groupbuy_detail_top_title);
        groupbuy_detail_top_brief = (TextView) findViewById(R.id.groupbuy_detail_top_brief);
        groupbuy_widget_merchant_layout = (RelativeLayout) findViewById(R.id.groupbuy_widget_merchant_layout);
        groupbuy_widget_merchant_name = (TextView) findViewById(R.id.groupbuy_widget_merchant_name);
        groupbuy_widget_merchant_star = (RatingBarLayout) findViewById(R.id.groupbuy_widget_merchant_star);
        groupbuy_widget_merchant_grade = (TextView) findViewById(R.id.groupbuy_widget_merchant_grade);
        groupbuy_widget_merchant_address_layout = (LinearLayout) findViewById(R.id.groupbuy_widget_merchant_address_layout);
        groupbuy_widget_merchant_address = (TextView) findViewById(R.id.groupbuy_widget_merchant_address);
        groupbuy_detail_goodsmenu_moredetail = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_moredetail);
        groupbuy_detail_goodsmenu_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmenu_layout);
        groupbuy_detail_goodsmenu_praisetotle = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisetotle);
        groupbuy_detail_goodsmenu_praisediscount = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisediscount);
        groupbuy_detail_goodsnote_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsnote_layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is fixed text, and the share icon is added as menu id 3, the id onMenuClick
        // sends to goShare.
        actionBar.setTitle("商品详情");
        ImageView shareView = new ImageView(mContext);
        // Each action-bar icon is a 45 dp square with the shared 10 dp padding, so the drawable
        // gets roughly 25 dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45));
        shareView.setLayoutParams(params);
        shareView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext, shareView, R.drawable.groupbuy_nav_share);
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
                // An empty user token means no one is logged in. Login is started with this
                // module's sign, or with the literal "sign" when that is empty, and the favorite
                // toggle runs only from the login success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            handelFavor();
                        }
                    });
                    return;
                }
                // The logged-in path toggles at once.
                handelFavor();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every resume, not once in onCreate, so returning from ordering,
        // commenting or login redraws the screen with fresh data.
        getGoodsDetail();
    }

    /**
     * Builds the reusable row layout params and sizes the header image. It must run after
     * assignViews, because it uses the cached views.
     */
    private void initView() {
        setListerner();
        // Every package-menu row gets this single 30 dp high params object.
        menuPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(30));
        attentionPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) groupbuy_detail_top_pic.getLayoutParams();
        par.width = Variable.WIDTH;
        // The height is 0.5625 of the screen width, a 16:9 box. A 1080 px width gives 607 px,
        // since 607.5 is truncated by the int cast.
        par.height = (int) (Variable.WIDTH * 0.5625);
        groupbuy_detail_top_pic.setLayoutParams(par);

        // price2 holds the original price, so it is drawn struck through, with anti-aliasing kept
        // because setFlags replaces all paint flags.
        groupbuy_detail_goods_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Attaches all click handlers. Each one except the header image waits for goodsbean, so taps
     * before the first load do nothing.
     */
    private void setListerner() {
        // The failure layout acts as a retry button and runs the same fetch as onResume.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                getGoodsDetail();
            }
        });
        groupbuy_detail_goods_gobuy.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (goodsbean != null) {
                    // Hands the whole loaded bean to the order flow.
                    GroupBuyApi.goCommitOrder(mContext, sign, goodsbean);
                }
            }
        });
        groupbuy_widget_merchant_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (goodsbean != null) {
                    GroupBuyApi.goSellerDetail(mContext, sign,
                            goodsbean.getBusiness_id());
                }
            }
        });
        groupbuy_widget_merchant_address_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (goodsbean != null) {
                    // The merchant name, address and coordinates all come from the goods detail,
                    // so no separate merchant request is made.
                    GroupBuyApi.goSellerNav(mContext, sign,
                            goodsbean.getBusiness_name(),
                            goodsbean.getAddr(), goodsbean.getLatitude(),
                            goodsbean.getLongitude());
                }
            }
        });
        groupbuy_detail_goodsmenu_moredetail
                .setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        if (goodsbean != null) {
                            // Passes the current favorite state along with the bean, so the
                            // more-detail screen starts in the same state.
                            GroupBuyApi.goGoodsMoreDetail(mContext, sign,
                                    goodsbean, is_collect);
                        }
                    }
                });
        groupbuy_detail_goods_comment_layout
                .setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        if (goodsbean != null) {
                            // Uses goodsid, not goodsbean.getId(), so the request always gets the
                            // plain id from the bundle.
                            GroupBuyApi.goAllCommentDetail(mContext, sign,
                                    goodsid);
                        }
                    }
                });
        groupbuy_detail_top_pic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A header tap loads the slideshow pictures first and only then opens the viewer,
                // so nothing opens if that request fails.
                getSlideViewData();
            }
        });
    }

    /**
     * Requests the goods' slideshow (istype=2, type_id=goodsid), collects the url of each non-null
     * entry in order and opens the image viewer at index 0. No error listener is passed, so a
     * failed request shows nothing.
     */
    private void getSlideViewData() {
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_slideshow")
                + "&istype=2&type_id=" + goodsid;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        ArrayList<IndexPicBean> slideList = JsonUtil.getJsonList(response, IndexPicBean.class);
                        ArrayList<String> pic = new ArrayList<>();
                        if (slideList != null && slideList.size() > 0) {
                            for (int i = 0; i < slideList.size(); i++) {
                                if (slideList.get(i) != null) {
                                    pic.add(slideList.get(i).getUrl());
                                }
                            }
                        }
                        // An empty or unparsable slide list still reaches this line with an empty
                        // array, and the viewer is opened with no images.
                        String[] imgUrls = pic.toArray(new String[pic.size()]);
                        GroupBuyApi.goImageViewer(mContext, sign, imgUrls, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * Shows the progress view only on the first load. Later resumes refetch while the old content
     * stays visible, and a failed response or network error replaces it with the failure
     * container.
     */
    private void getGoodsDetail() {
        if (goodsbean == null) {
            showProgressView(false, groupbuy_detail_goods_rootview);
        }
        String gooddetailurl = ConfigureUtils.getUrl(api_data, "groupbuy_goods_details") + "&id="
                + goodsid;
        mDataRequestUtil.request(gooddetailurl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    goodsbean = JsonUtil.getJsonBean(response, GoodsBean.class);
                    if (goodsbean != null) {
                        // Stamps the fetch time in milliseconds on the fresh bean.
                        // saveGoodsBrowsingHistory stamps it again before saving.
                        goodsbean.setSavetime(String.valueOf(System.currentTimeMillis()));
                    }
                    // Runs even when parsing returned null, and setDataToView then shows the
                    // failure container.
                    setDataToView();
                } else {
                    showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
            }
        });
    }

    /**
     * Fills the screen from goodsbean. The history save comes first because it rewrites
     * goodsbean's id and only restores the plain id at its end, so the later steps read the
     * restored id.
     */
    private void setDataToView() {
        if (goodsbean == null) {
            showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
        } else {
            saveGoodsBrowsingHistory();
            is_collect = ConvertUtils.toBoolean(goodsbean.getIs_collect());
            // false skips the shake animation, because this call shows the state loaded from the
            // server rather than a user toggle.
            addFavorMenu(false);
            showContentView(false, groupbuy_detail_goods_rootview);
            if (goodsbean.getIndexpic() != null) {
                // The image's own width and height are passed with the 16:9 target box so the
                // loader can scale to the box.
                int orw = ConvertUtils.toInt(goodsbean.getIndexpic().getImgwidth());
                int orh = ConvertUtils.toInt(goodsbean.getIndexpic().getImgheight());
                ImageLoaderUtil.loadingImg(mContext, groupbuy_detail_top_pic, ImageLoaderUtil.setImageLoadMap(
                        goodsbean.getIndexpic().getUrl(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * 0.5625), orw, orh), null);
            }

            if (!Util.isEmpty(goodsbean.getPromote_price())) {
                // Builds, for a promote price of 12.5, the text "¥ 12.5". Index 0 is the yuan sign
                // at 15 dp, and indices 1 to the end, the space included, are the amount at 30 dp;
                // the true flag makes both sizes dip.
                String price = "¥" + " " + goodsbean.getPromote_price();
                SpannableString msp = new SpannableString(price);
                msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(30, true), 1, price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                groupbuy_detail_goods_price1.setText(msp);
                // The package section uses a tighter "¥12.5" with no space, in 13 dp and 17 dp.
                String price1 = "¥" + goodsbean.getPromote_price();
                SpannableString msp1 = new SpannableString(price1);
                msp1.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp1.setSpan(new AbsoluteSizeSpan(17, true), 1, price1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                groupbuy_detail_goodsmenu_praisediscount.setText(msp1);
            }
            if (!Util.isEmpty(goodsbean.getOriginal_price())) {
                // The same "¥ price" string goes plain to the package total and spanned to the
                // struck-through price2. Both spans are 13 dp, so the sign and the amount end up
                // the same size.
                String price = "¥" + " " + goodsbean.getOriginal_price();
                groupbuy_detail_goodsmenu_praisetotle.setText(price);
                SpannableString msp = new SpannableString(price);
                msp.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(13, true), 1, price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                groupbuy_detail_goods_price2.setText(msp);
            }
            groupbuy_detail_top_title.setText(goodsbean.getTitle());
            groupbuy_detail_top_brief.setText(goodsbean.getDesc());
            // An empty praise degree shows "100%"; otherwise the value is parsed as a float and
            // rounded to zero decimals before the percent sign.
            if (Util.isEmpty(goodsbean.getDegree_praise())) {
                groupbuy_detail_goods_praise.setText("100%");
            } else {
                groupbuy_detail_goods_praise.setText(ConvertUtils.round(ConvertUtils.toFloat(goodsbean.getDegree_praise()), 0) + "%");
            }
            // Reads as "N consumer reviews in total", with the count passed through toInt before
            // it is shown.
            groupbuy_detail_goods_praisetotle.setText("共"
                    + ConvertUtils.toInt(goodsbean.getComment_num()) + "个消费评价");

            groupbuy_widget_merchant_name.setText(goodsbean.getBusiness_name());
            groupbuy_widget_merchant_address.setText(goodsbean.getAddr());

            // The grade label shows the raw mark string. The star bar uses the float conversion,
            // and a mark that converts to 0 shows five full stars.
            groupbuy_widget_merchant_grade.setText(goodsbean.getMark() + "分");
            float statnum = ConvertUtils.toFloat(goodsbean.getMark(), 5);
            if (statnum == 0) {
                groupbuy_widget_merchant_star.setCurNum(5);
            } else {
                groupbuy_widget_merchant_star.setCurNum(statnum);
            }
            // The three dynamic sections are rebuilt last, after all the fixed fields are set.
            initMenuLayout();
            initNoticLayout();
            initGoodsList();
        }
    }

    /**
     * Rebuilds the package menu with one inflated row per package. When there are no packages it
     * returns before removeAllViews, so rows from an earlier load stay.
     */
    private void initMenuLayout() {
        ArrayList<GoodsPackages> mGoodsPackagesList = goodsbean
                .getPackages();
        if (mGoodsPackagesList == null || mGoodsPackagesList.size() == 0)
            return;
        // Clearing first keeps each onResume refetch from appending a second copy of every row.
        groupbuy_detail_goodsmenu_layout.removeAllViews();
        for (GoodsPackages packages : mGoodsPackagesList) {
            View menuItem = LayoutInflater.from(mContext).inflate(
                    R.layout.groupbuy_widget_goods_menu_item, null);
            TextView groupbuy_widget_goodsmenu_name = (TextView) menuItem
                    .findViewById(R.id.groupbuy_widget_goodsmenu_name);
            TextView groupbuy_widget_goodsmenu_count = (TextView) menuItem
                    .findViewById(R.id.groupbuy_widget_goodsmenu_count);
            TextView groupbuy_widget_goodsmenu_price = (TextView) menuItem
                    .findViewById(R.id.groupbuy_widget_goodsmenu_price);
            // An empty title, count or price leaves that cell at its layout default rather than
            // showing an empty value.
            if (!Util.isEmpty(packages.getTitle())) {
                groupbuy_widget_goodsmenu_name.setText(packages.getTitle());
            }
            if (!Util.isEmpty(packages.getNum())) {
                // The count gets a "portion" unit suffix, so a num of 2 reads "2份".
                groupbuy_widget_goodsmenu_count.setText(packages.getNum()
                        + "份");
            }
            if (!Util.isEmpty(packages.getPrice())) {
                groupbuy_widget_goodsmenu_price.setText("¥" + " "
                        + packages.getPrice());
            }
            groupbuy_detail_goodsmenu_layout
                    .addView(menuItem, menuPar);
        }
    }

    /**
     * Rebuilds the notes section. Each attention entry adds an optional 14 sp gray title row, then
     * one inflated row per line of its content.
     */
    private void initNoticLayout() {
        ArrayList<AttentionInfos> mAttentionInfosList = goodsbean
                .getAttention();
        if (mAttentionInfosList == null || mAttentionInfosList.size() == 0)
            return;
        // Like the package menu, an empty attention list returns before this clear, so old notes
        // stay on screen.
        groupbuy_detail_goodsnote_layout.removeAllViews();
        for (AttentionInfos attention : mAttentionInfosList) {
            if (!Util.isEmpty(attention.getTitle())) {
                TextView title = Util.getNewTextView(mContext);
                title.setMinHeight(Util.toDip(24));
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setText(attention.getTitle());
                title.setTextSize(14);
                title.setTextColor(getResources().getColor(
                        R.color.groupbuy_gray));
                groupbuy_detail_goodsnote_layout.addView(title, attentionPar);
            }
            if (!Util.isEmpty(attention.getContent())) {
                // The regex \n splits on newline characters, so "a\nb" gives two rows. Trailing
                // empty pieces are dropped, which means content of only "\n" yields an empty array
                // and adds no rows.
                String[] attentionarr = attention.getContent().split("\\n");
                if (attentionarr.length > 0) {
                    for (String notic : attentionarr) {
                        View titlelayout = LayoutInflater.from(mContext).inflate(
                                R.layout.groupbuy_detail_goods_noticeitem_layout, null);
                        TextView title = (TextView) titlelayout.findViewById(R.id.groupbuy_notice_title);
                        title.setText(notic);
                        groupbuy_detail_goodsnote_layout.addView(titlelayout, attentionPar);
                    }
                }
            }
        }
    }

    /**
     * Replaces the other-goods area with one titled list ("other goods of this merchant") backed
     * by a GroupBuyShopGoodsAdapter over goods_info. A NoScrollListview is used because the list
     * sits inside the page's ScrollView.
     */
    private void initGoodsList() {
        if (goodsbean.getGoods_info() == null
                || goodsbean.getGoods_info().size() == 0)
            return;
        groupbuy_detail_goods_othergoodslayout.removeAllViews();

        View layout1 = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_widget_customlist_layout, null);
        TextView groupbuy_detail_listlayout_title = (TextView) layout1.findViewById(R.id.groupbuy_detail_listlayout_title);
        NoScrollListview groupbuy_detail_listlayout_list = (NoScrollListview) layout1.findViewById(R.id.groupbuy_detail_listlayout_list);
        groupbuy_detail_listlayout_title.setText("该商家的其他商品");
        GroupBuyShopGoodsAdapter adapter = new GroupBuyShopGoodsAdapter(mContext, sign);
        adapter.appendData(goodsbean.getGoods_info());
        groupbuy_detail_listlayout_list.setAdapter(adapter);
        groupbuy_detail_goods_othergoodslayout.addView(layout1);
    }

    /**
     * Looks up a stored bean by goodsbean's current id through fdb.findById. It returns null when
     * there is no bean or the id is empty.
     */
    private GoodsBean getSavedBean() {
        if (goodsbean == null || Util.isEmpty(goodsbean.getId())) {
            return null;
        }
        return fdb.findById(goodsbean.getId(), GoodsBean.class);
    }

    /**
     * Finds this sign's history row for the current goods. Rows are keyed "id,sign", so for goods
     * 42 under sign m1 the query is sign='m1' and id='42,m1'. sqlEscapeString quotes both values,
     * and the first match is returned, or null when there is none.
     */
    private GoodsBean getSavedBeanToSign() {
        GoodsBean bean = null;
        if (goodsbean != null && !Util.isEmpty(goodsbean.getId())) {
            List<GoodsBean> records = fdb
                    .findAllByWhere(GoodsBean.class, "sign=" + DatabaseUtils.sqlEscapeString(String.valueOf(sign))
                            + " and id=" + DatabaseUtils.sqlEscapeString(goodsbean.getId() + "," + sign));
            if (records != null && records.size() > 0) {
                bean = records.get(0);
            }
        }
        return bean;
    }

    /**
     * Caps one sign's history. When 20 or more rows exist it deletes the single first row the
     * query returns, so a call followed by a save keeps the count at 20.
     */
    public void deleteBrowsThan20() {
        List<GoodsBean> records = fdb
                .findAllByWhere(GoodsBean.class, "sign=" + DatabaseUtils.sqlEscapeString(String.valueOf(sign)));
        if (records != null && records.size() >= 20) {
            // The id stored on a history row is already "id,sign", the key of the row.
            fdb.deleteByWhere(GoodsBean.class, "sign=" + DatabaseUtils.sqlEscapeString(String.valueOf(sign))
                    + " and id=" + DatabaseUtils.sqlEscapeString(records.get(0).getId()));
        }
    }

    /**
     * Inserts or refreshes the browsing-history row for the loaded goods. It expects goodsbean to
     * hold the plain id on entry and restores the plain id on exit.
     */
    private void saveGoodsBrowsingHistory() {

        GoodsBean saveBean = getSavedBeanToSign();
        if (saveBean != null) {

            // The stored row is refreshed in place: new save time, history flag "1" and sign.
            // goodsbean itself is left unchanged here.
            saveBean.setSavetime(String.valueOf(System.currentTimeMillis()));
            saveBean.setIshistory("1");
            saveBean.setSign(sign);
            fdb.update(saveBean);
        } else {
            // The cap is enforced only before an insert, because a refresh does not add a row.
            deleteBrowsThan20();
            // goodsbean itself becomes the saved row, so its id is changed to the "id,sign" key
            // before save, for example 42 becomes "42,m1".
            goodsbean.setId(goodsbean.getId() + "," + sign);
            goodsbean.setSavetime(String.valueOf(System.currentTimeMillis()));
            goodsbean.setIshistory("1");
            goodsbean.setSign(sign);
            // The index picture's url and size are copied into flat fields so the stored row can
            // show a thumbnail on its own.
            if (goodsbean.getIndexpic() != null && !Util.isEmpty(goodsbean.getIndexpic().getUrl())) {
                goodsbean.setPicurl(goodsbean.getIndexpic().getUrl());
                goodsbean.setImgheight(goodsbean.getIndexpic().getImgheight());
                goodsbean.setImgwidth(goodsbean.getIndexpic().getImgwidth());
            }
            fdb.save(goodsbean);
        }
        // history rows are keyed as "id,sign"; restore the plain id on the bean
        String id;
        // Only the insert path adds the suffix. Splitting on the first comma turns "42,m1" back
        // into 42, and the update path passes the plain id through unchanged.
        if (goodsbean.getId().contains(",")) {
            id = goodsbean.getId().split(",")[0];
        } else {
            id = goodsbean.getId();
        }
        goodsbean.setId(id);
    }

    /**
     * Sends the current favorite state with the goods id. On success the state is flipped, a toast
     * says "favorite removed" or "favorite added", and the icon is redrawn with the shake
     * animation; a failure leaves is_collect unchanged.
     */
    private void handelFavor() {
        GroupBuyApi.collectGoods(api_data, mContext, goodsid, is_collect, new GroupBuyApi.CollectGoodsListener() {
            @Override
            public void success() {
                if (is_collect) {
                    is_collect = false;
                    showToast("取消收藏");
                } else {
                    is_collect = true;
                    showToast("收藏成功");
                }
                addFavorMenu(true);
            }
        });
    }

    /**
     * Creates the favorite icon on the first call and reuses it afterwards, giving it the same 45
     * dp size and padding as the share icon. Each call sets the filled or empty drawable from
     * is_collect and registers the view as menu id 5.
     */
    private void addFavorMenu(boolean isClick) {
        if (favorView == null) {
            favorView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45));
            favorView.setLayoutParams(params);
            favorView.setPadding(padding, padding, padding, padding);
        }
        if (is_collect) {
            ThemeUtil.setImageResource(mContext, favorView, R.drawable.groupbuy_nav_isfavor);
        } else {
            ThemeUtil.setImageResource(mContext, favorView, R.drawable.groupbuy_nav_favor);
        }
        // The shake plays only for user toggles, never for the state shown after loading.
        if (isClick) {
            favorView.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.groupbuy_shake_anim));
        }
        actionBar.addMenu(5, favorView, false);
    }

    /**
     * Shares only after data has loaded, using the title as the title, the description as the
     * content, the module's sign and the bean's share map.
     */
    private void goShare() {
        if (goodsbean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", goodsbean.getTitle());
            bundle.putString("content", goodsbean.getDesc());
            bundle.putString("module", sign);
            Go2Util.goShareActivity(mContext, sign, bundle, goodsbean.getShareMap());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
