/*
 * Static helpers for the group-buy screens, with no state of their own beyond two key constants.
 * Most navigation methods put their arguments into a Bundle and pass it to Go2Util.goTo, naming
 * the target page through Go2Util.join(sign, pageName, null). The request methods build a URL from
 * api_data with ConfigureUtils.getUrl plus query parameters, send it through DataRequestUtil,
 * check the response with ValidateHelper.isHogeValidData, and report back through the small
 * listener interfaces declared here. goCommitOrder needs a user token and sends the user to log in
 * first when there is none. The last two methods style a TextView background and load an
 * IndexPicBean image.
 */
package com.zenbefen.android.factory.constants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class GroupBuyApi {

    public static final String LAST_BUY_MOBILE = "LAST_BUY_MOBILE";
    /**
     * Bundle key under which goCommitOrder stores the goods bean, so both order-commit pages must
     * read the bean with this same key.
     */
    public static final String   GOODS_INFO_BEAN = "GOODS_INFO_BEAN";

    /**
     * 商品详情
     */
    public static void goGoodsDetail(Context mContext, String sign, String goods_id){
        // The receiving detail page reads the goods id from the "id" extra; goSellerDetail and
        // goAllCommentDetail use the same key for their own ids.
        Bundle bundle = new Bundle();
        bundle.putString("id",goods_id);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModGroupBuyStyle1GoodsDetail",null),"","",bundle);
    }
    /**
     * 商品 详情
     * @param mContext
     * @param sign
     * @param bean
     */
    public static void goGoodsMoreDetail(Context mContext, String sign, GoodsBean bean, boolean is_collect){
        Bundle bundle = new Bundle();
        // The bean and the boolean flag both go in with putSerializable, so the flag is stored as
        // a boxed Boolean under "is_collect".
        bundle.putSerializable("serializable_bean",bean);
        bundle.putSerializable("is_collect",is_collect);
        Go2Util.goTo(mContext,Go2Util.join(sign,"GroupBuyGoodsMoreDetail",null),"","",bundle);
    }

    /**
     * 商家详情
     * @param mContext
     * @param sign
     * @param bussiness_id
     */
    public static void goSellerDetail(Context mContext, String sign, String bussiness_id){
        Bundle bundle = new Bundle();
        bundle.putString("id",bussiness_id);
        Go2Util.goTo(mContext,Go2Util.join(sign,"ModGroupBuyStyle1SellerDetail",null),"","",bundle);
    }

    /**
     * 商家导航
     * @param mContext
     * @param sign
     * @param name
     * @param address
     * @param latitude
     * @param longitude
     */
    public static void goSellerNav(Context mContext, String sign, String name, String address, String latitude, String longitude){
        Bundle bundle = new Bundle();
        // Coordinates travel as the caller's strings under "lat" and "lng" and are not parsed
        // here.
        bundle.putString("lat", latitude);
        bundle.putString("lng", longitude);
        bundle.putString("name", name);
        bundle.putString("address", address);
        Go2Util.goTo(mContext,Go2Util.join(sign, "GroupBuySellerMap",null),"","",bundle);
    }

    /**
     * 增加地址
     * @param mContext
     * @param sign
     */
    public static void goAddAddress(Context mContext, String sign){
        // No extras are needed for this page, so null is passed where the other methods pass a
        // Bundle.
        Go2Util.goTo(mContext,Go2Util.join(sign, "GroupBuyAddressList",null),"","",null);
    }

    /**
     * 提交订单
     * @param mContext
     * @param sign
     * @param goodinfo
     */
    public static void goCommitOrder(final Context mContext, final String sign, final GoodsBean goodinfo) {
        // A non-empty Variable.SETTING_USER_TOKEN counts as logged in and opens the commit page
        // straight away; goodinfo must be non-null, because getWhich_order is called on it in both
        // branches.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(GOODS_INFO_BEAN, goodinfo);
            // which_order "1" opens GroupBuyOrderCommitTypeTwo; an empty or any other value opens
            // GroupBuyOrderCommit.
            if(!Util.isEmpty(goodinfo.getWhich_order()) && goodinfo.getWhich_order().equals("1")) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyOrderCommitTypeTwo", null), "", "", bundle);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyOrderCommit", null), "", "", bundle);
            }
        } else {
            // With no token the user logs in first. An empty sign is replaced by the literal
            // "sign" for the login call, but the page name after login is still joined with the
            // original sign.
            LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign":sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // This repeats the routing above after login, using the Context passed to the
                    // callback rather than the one captured from the outer call.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(GOODS_INFO_BEAN, goodinfo);
                    if(!Util.isEmpty(goodinfo.getWhich_order()) && goodinfo.getWhich_order().equals("1")) {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyOrderCommitTypeTwo", null), "", "", bundle);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyOrderCommit", null), "", "", bundle);
                    }
                }
            });
        }
    }

    /**
     * 查看图片
     * @param mContext
     * @param sign
     * @param imgUrls
     * @param position
     */
    public static void goImageViewer(Context mContext, String sign, String[] imgUrls, int position){
        // The viewer opens only when Util.hasStorage reports storage; otherwise a toast says no
        // storage card was detected and nothing opens.
        if(Util.hasStorage()){
            Bundle bundle = new Bundle();
            bundle.putSerializable("urls",imgUrls);
            bundle.putInt("position",position);
            // The image viewer is started through startDetailActivity with "urls" (a String array)
            // and "position" (the index of the image to show first).
            Go2Util.startDetailActivity(mContext, sign, "ImageViewer",null,bundle);
        }else{
            CustomToast.showToast(mContext,"未检测到存储卡,无法查看",0);
        }
    }

    /**
     * 搜索详情
     * @param mContext
     * @param sign
     */
    public static void goSearchDetail(final Context mContext, final String sign){
        Go2Util.goTo(mContext,Go2Util.join(sign,"GroupBuySearch",null),"","",null);
    }


    /**
     * 添加评论
     */
    public static void goPublishCommentDetail(Context mContext, String sign, String order_number, String title, String content_id){
        Bundle bundle = new Bundle();
        bundle.putString("id",content_id);
        bundle.putString("title",title);
        bundle.putString("order_number",order_number);
        Go2Util.goTo(mContext,Go2Util.join(sign,"GroupBuyPublishComment",null),"","",bundle);

    }


    /**
     * 去选择图片
     * @param mContext
     * @param sign
     */
    public static void goSelecPicDetail(Context mContext, String sign){
        Bundle bundle = new Bundle();
        // Only the camera_is_from_groupbuy flag is sent, so the image selection screen can tell it
        // was opened from group buy.
        bundle.putBoolean(CameraConfig.camera_is_from_groupbuy, true);
        Go2Util.go2ImagesSelection(mContext, bundle);
    }

    /**
     * 全部评论
     * @param mContext
     * @param sign
     * @param content_id
     */
    public static void goAllCommentDetail(Context mContext, String sign, String content_id){
        Bundle bundle = new Bundle();
        bundle.putString("id",content_id);
        Go2Util.goTo(mContext,Go2Util.join(sign,"GroupBuyComment",null),"","",bundle);
    }

    /**
     * 模板1,列表的进入
     * @param mContext
     * @param sign
     * @param title
     * @param id
     */
    public static void goModuleListDetail(Context mContext, String sign, String title,String id){
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("id",id);
        Go2Util.goTo(mContext,Go2Util.join(sign,"ModGroupBuyStyle1ModuleList",null),"","",bundle);

    }

    /**
     * 全部分类详情
     * @param mContext
     * @param sign
     */
    public static void goAllSortDetail(Context mContext, String sign){
        Go2Util.goTo(mContext,Go2Util.join(sign,"GroupBuyAllSorts",null),"","",null);
    }

    /**
     * 支付订单
     * @param mContext
     * @param sign
     * @param api_data
     * @param title
     * @param price
     * @param orderNumber
     */
    public static void payOrder(Context mContext, String sign, Map<String, String> api_data, String title, String price, String orderNumber) {
        // The payment URL comes from api_data under the key groupbuy_order_pay_type and goes to
        // Go2Util.goPayOrder together with a fixed title string for the pay page.
        String pay_url = ConfigureUtils.getUrl(api_data, "groupbuy_order_pay_type");
        Go2Util.goPayOrder(mContext, null, sign, "支付订单", title, price, orderNumber, pay_url, null);
    }

    /**
     * 去订单详情
     * @param mContext
     * @param sign
     * @param goWhich
     * @param orderNumber
     */
    public static void goOrderDetail(Context mContext, String sign, String goWhich,String orderNumber){
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        // goWhich "2" opens GroupBuyOrderDetialTypeTwo; null, empty or any other value opens
        // GroupBuyOrderDetial. The order number goes under "orderNumber".
        if(!Util.isEmpty(goWhich) && "2".equals(goWhich)) {
            Go2Util.goTo(mContext ,Go2Util.join(sign, "GroupBuyOrderDetialTypeTwo", null), "", "", bundle);
        } else {
            Go2Util.goTo(mContext ,Go2Util.join(sign, "GroupBuyOrderDetial", null), "", "", bundle);
        }
    }

    /**
     * 收藏商品
     * @param api_data
     * @param mContext
     * @param goodsid
     * @param is_collect
     * @param mCollectGoodsListener
     */
    public static void collectGoods(Map<String,String> api_data,Context mContext,String goodsid,boolean is_collect,final CollectGoodsListener  mCollectGoodsListener){
        // The same endpoint handles both directions. For goodsid 42, is_collect false gives
        // base&id=42&type=0; is_collect true appends &is_del=1.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_collect") + "&id=" + goodsid + "&type=0";
        if(is_collect){
            url += "&is_del=1";
        }
        // The listener fires only when the response passes isHogeValidData; an invalid response
        // gets no callback here.
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mCollectGoodsListener != null) {
                        mCollectGoodsListener.success();
                    }
                }
            }
        }, null);
    }

    /**
     * A single success callback, shared by collectGoods and confirmCodeAction.
     */
    public interface CollectGoodsListener{
        void success();
    }


    /**
     * 获取验证码
     * @param api_data
     * @param mContext
     * @param phone
     * @param mSendCodeListener
     */
    public static void sendCodeAction(Map<String,String> api_data,Context mContext,String phone,final SendCodeListener mSendCodeListener){
        // The phone number is appended as the mobile parameter to the groupbuy_send_sms URL.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_send_sms")+"&mobile="+phone;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The logic is reversed compared with the other requests: a valid response
                // produces no callback, and only a response failing isHogeValidData triggers
                // codeError.
                if(!ValidateHelper.isHogeValidData(mContext, response)){
                    if(mSendCodeListener!=null){
                        mSendCodeListener.codeError();
                    }
                }
            }
        }, null);

    }

    public interface SendCodeListener{
        void codeError();
    }

    /**
     * 验证码验证
     * @param mContext
     * @param phone
     * @param code
     * @param mCollectGoodsListener
     */
    public static void confirmCodeAction(Map<String,String> api_data,Context mContext,String phone,String code,final CollectGoodsListener  mCollectGoodsListener){
        // Phone and code go as mobile and verifycode on the groupbuy_verifycode URL. Success is
        // reported through CollectGoodsListener.success, the same callback collectGoods uses.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_verifycode")+"&mobile="+phone+"&verifycode="+code;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mCollectGoodsListener != null) {
                        mCollectGoodsListener.success();
                    }
                }
            }
        }, null);
    }


    @SuppressLint("NewApi")
    public static void creatShapePress(int roundRadius, boolean isCilck, TextView tv,int tabCilckColor,int tabDefaultColor,int textColor) {
            int fillColor = Color.parseColor("#ffffff");
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(roundRadius);
          // When clicked, fill and stroke both use tabCilckColor, so the tab looks solid. By
          // default the fill is white with a 1-pixel tabDefaultColor border. The corner radius is
          // also in pixels.
          if(isCilck){//点击
              gd.setColor(tabCilckColor);
              gd.setStroke(1, tabCilckColor);
          }else{//默认
              gd.setColor(fillColor);
              gd.setStroke(1, tabDefaultColor);
          }
            tv.setBackgroundDrawable(gd);
            tv.setTextColor(textColor);
    }


    public static void loadImage(Context mContext,IndexPicBean picBean,ImageView imageView,int width,int height,int default_pic){
        // A default_pic of 0 means no placeholder was given, so the loading_50 resource is used
        // instead.
        if(default_pic==0){
            default_pic = ImageLoaderUtil.loading_50;
        }
        // A null bean or an empty URL shows the placeholder directly and never calls
        // ImageLoaderUtil.
        if(picBean==null){
            imageView.setImageResource(default_pic);
        }else{
            if(Util.isEmpty(picBean.getUrl())){
                imageView.setImageResource(default_pic);
            }else{
                HashMap<String,Object> map = new HashMap<>();
                map.put(ImageLoaderUtil.IMAGE_URL,
                        TextUtils.isEmpty(picBean.getUrl()) ? "":picBean.getUrl());
                String pic_w = null;
                if(!Util.isEmpty(picBean.getImgwidth())){
                    pic_w = picBean.getImgwidth();
                }

                String pic_h = null;
                if(!Util.isEmpty(picBean.getImgheight())){
                    pic_h = picBean.getImgheight();
                }
                map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
                // Two "w,h" strings go to the loader: the bean's own image size and the requested
                // display size. For example, width 200 and height 150 give "200,150".
                map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w+","+pic_h);
                map.put(ImageLoaderUtil.WIDTH_HEIGHT, width+","+height);
                ImageLoaderUtil.loadingImg(mContext,imageView,map,null);
            }
        }
    }

}
