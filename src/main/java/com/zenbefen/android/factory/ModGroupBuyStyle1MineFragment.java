/*
 * Builds the group-buy "mine" screen. It shows either a login prompt or a user header with order
 * shortcuts, depending on whether `Variable.SETTING_USER_TOKEN` holds a token. `getContentView`
 * inflates the layout once, then runs `assignViews` and `initView`, which sets the button colour,
 * listeners and icon sizes. It also registers the fragment with `LoginUtil`, which `onDestroy`
 * later undoes. Each `onResume` with a token calls `getDataFromNet`, whose success callback stores
 * the parsed `mineBean` and hands it to `setDataToView` to refresh the three count badges. User
 * name, avatar and token are read from static `Variable` settings shared with the rest of the app,
 * not held here.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GroupBuyMineBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

/**
 * Fragment whose content view is kept across `getContentView` calls, so its view fields stay bound
 * to one inflated layout for the life of the instance.
 */
public class ModGroupBuyStyle1MineFragment extends BaseSimpleFragment {

    private LinearLayout groupbuy_user_layout;
    private CircleImageView groupbuy_user_photo;
    private TextView groupbuy_user_name;
    private TextView groupbuy_user_level;
    private TextView groupbuy_mycomment;
    private TextView groupbuy_myattention;
    private TextView groupbuy_mybrowsinghistory;
    private LinearLayout groupbuy_mine_myorder_layout;
    private TextView groupbuy_mine_myorder_title;
    private RelativeLayout groupbuy_mine_obligation_layout;
    private TextView groupbuy_mine_obligation;
    private TextView groupbuy_mine_obligation_count;
    private RelativeLayout groupbuy_mine_workable_layout;
    private TextView groupbuy_mine_workable;
    private TextView groupbuy_mine_workable_count;
    private RelativeLayout groupbuy_mine_toreview_layout;
    private TextView groupbuy_mine_toreview;
    private TextView groupbuy_mine_toreview_count;
    private LinearLayout login_layout;
    private Button submit_login_btn;

    /**
     * Last successfully parsed user-info response, null until the first valid reply arrives and
     * replaced on each later one.
     */
    private GroupBuyMineBean mineBean;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation, view lookup and listener setup happen only on the first call; later calls
        // reuse the same view tree and the same listeners.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.groupbuy_mine_layout, null);
            assignViews(mContentView);
            initView();
        }
        // A view can have only one parent, and adding a view that already has one throws
        // `IllegalStateException`. Detaching the cached view from its old container lets the host
        // attach it again.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        // Registration with `LoginUtil` is paired with the `unregister` call in `onDestroy`.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    /**
     * Each cast must match the widget type declared in `groupbuy_mine_layout`, or a
     * `ClassCastException` is thrown here.
     */
    private void assignViews(View view) {
        groupbuy_user_layout = (LinearLayout) view.findViewById(R.id.groupbuy_user_layout);
        groupbuy_user_photo = (CircleImageView) view.findViewById(R.id.groupbuy_user_photo);
        groupbuy_user_name = (TextView) view.findViewById(R.id.groupbuy_user_name);
        groupbuy_user_level = (TextView) view.findViewById(R.id.groupbuy_user_level);
        groupbuy_mycomment = (TextView) view.findViewById(R.id.groupbuy_mycomment);
        groupbuy_myattention = (TextView) view.findViewById(R.id.groupbuy_myattention);
        groupbuy_mybrowsinghistory = (TextView) view.findViewById(R.id.groupbuy_mybrowsinghistory);
        groupbuy_mine_myorder_layout = (LinearLayout) view.findViewById(R.id.groupbuy_mine_myorder_layout);
        groupbuy_mine_myorder_title = (TextView) view.findViewById(R.id.groupbuy_mine_myorder_title);
        groupbuy_mine_obligation_layout = (RelativeLayout) view.findViewById(R.id.groupbuy_mine_obligation_layout);
        groupbuy_mine_obligation = (TextView) view.findViewById(R.id.groupbuy_mine_obligation);
        groupbuy_mine_obligation_count = (TextView) view.findViewById(R.id.groupbuy_mine_obligation_count);
        groupbuy_mine_workable_layout = (RelativeLayout) view.findViewById(R.id.groupbuy_mine_workable_layout);
        groupbuy_mine_workable_count = (TextView) view.findViewById(R.id.groupbuy_mine_workable_count);
        groupbuy_mine_workable = (TextView) view.findViewById(R.id.groupbuy_mine_workable);
        groupbuy_mine_toreview_layout = (RelativeLayout) view.findViewById(R.id.groupbuy_mine_toreview_layout);
        groupbuy_mine_toreview = (TextView) view.findViewById(R.id.groupbuy_mine_toreview);
        groupbuy_mine_toreview_count = (TextView) view.findViewById(R.id.groupbuy_mine_toreview_count);

        login_layout = (LinearLayout) view.findViewById(R.id.login_layout);
        submit_login_btn = (Button) view.findViewById(R.id.submit_login_btn);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Title of the action bar for this screen.
        actionBar.setTitle("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login panel and the user panel are shown as exclusive alternatives. The request for
        // counts is made only when a token exists, so a logged-out screen keeps whatever badges
        // were last set.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(groupbuy_user_layout, View.GONE);
        } else {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(groupbuy_user_layout, View.VISIBLE);
            if (!Util.isEmpty(Variable.SETTING_USER_NAME)) {
                groupbuy_user_name.setText(Variable.SETTING_USER_NAME);
            }
            if (!Util.isEmpty(Variable.SETTING_USER_AVATAR)) {
                // Avatar is requested at 56dp square, with `info_user_avatar_right` passed as the
                // placeholder drawable.
                ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, groupbuy_user_photo, R.drawable.info_user_avatar_right, Util.toDip(56), Util.toDip(56));
            }
            // Counts are fetched again on every resume with a token, so returning from an order
            // screen refreshes the badges.
            getDataFromNet();
        }
    }

    private void initView() {
        // Login button background is a selector built from a fixed grey and a module-configured
        // colour. `"attrs/button_backgroundcolor"` is read from `module_data`, with `"#2f8dd2"`
        // passed as the default.
        submit_login_btn.setBackgroundDrawable(
                ThemeUtil.getButtonSelector(
                        new ColorDrawable(Color.parseColor("#dddddd")),
                        new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"))
                )
        );
        // Must run after `assignViews`, because every listener is attached to a field that
        // `assignViews` fills.
        setListener();

        // The order title gets a 16x20dp compound drawable with flag 0, while the six shortcut
        // labels below get 27x27dp with flag 1.
        Util.setCompoundDrawables(groupbuy_mine_myorder_title, Util.toDip(16), Util.toDip(20), 0);
        Util.setCompoundDrawables(groupbuy_mycomment, Util.toDip(27), Util.toDip(27), 1);
        Util.setCompoundDrawables(groupbuy_myattention, Util.toDip(27), Util.toDip(27), 1);
        Util.setCompoundDrawables(groupbuy_mybrowsinghistory, Util.toDip(27), Util.toDip(27), 1);
        Util.setCompoundDrawables(groupbuy_mine_obligation, Util.toDip(27), Util.toDip(27), 1);
        Util.setCompoundDrawables(groupbuy_mine_workable, Util.toDip(27), Util.toDip(27), 1);
        Util.setCompoundDrawables(groupbuy_mine_toreview, Util.toDip(27), Util.toDip(27), 1);
        // Name and avatar are set here when the view is first built, and read again in onResume
        // whenever a user token is present.
        if (!Util.isEmpty(Variable.SETTING_USER_NAME)) {
            groupbuy_user_name.setText(Variable.SETTING_USER_NAME);
        }
        if (!Util.isEmpty(Variable.SETTING_USER_AVATAR)) {
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, groupbuy_user_photo, R.drawable.info_user_avatar_right, Util.toDip(56), Util.toDip(56));
        }
    }

    private void setListener() {
        //我的关注
        groupbuy_myattention.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Destination is built by `Go2Util.join` from this module's `sign` and a target
                // name. No bundle is passed here, nor for browsing history or my comments.
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyAttention", null), "", "", null);
            }
        });

        //浏览历史
        groupbuy_mybrowsinghistory.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyBrowsingHistory", null), "", "", null);
            }
        });


        //我的点评
        groupbuy_mycomment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyMyComment", null), "", "", null);
            }
        });

        //登录
        submit_login_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty `sign` falls back to the literal `"sign"`. On success the
                        // fragment calls its own `onResume` directly, so the panels swap and
                        // counts are fetched without waiting for a lifecycle event. The callback's
                        // `mContext` parameter shadows the field of the same name.
                        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                onResume();
                            }
                        });
                    }
                }
        );

        //我的订单
        groupbuy_mine_myorder_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order list with a null bundle, so no `"isFromWhere"` value is
                        // set; the three shortcuts below each pass one.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyMyOrder", null), "", "", null);
                    }
                }
        );

        //待付款
        groupbuy_mine_obligation_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The three status shortcuts open the same `"GroupBuyMyOrder"` target and differ
                // only in the `"isFromWhere"` value: `"is_pay"` here, `"is_use"` and
                // `"is_comment"` below.
                Bundle dBundel = new Bundle();
                dBundel.putString("isFromWhere", "is_pay");
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyMyOrder", null), "", "", dBundel);
            }
        });

        //可使用
        groupbuy_mine_workable_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle dBundel = new Bundle();
                dBundel.putString("isFromWhere", "is_use");
                // Same target as the other shortcuts, with `"is_use"` as the status key.
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyMyOrder", null), "", "", dBundel);

            }
        });

        //待评价
        groupbuy_mine_toreview_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle dBundel = new Bundle();
                dBundel.putString("isFromWhere", "is_comment");
                // Same target as the other shortcuts, with `"is_comment"` as the status key.
                Go2Util.goTo(mContext, Go2Util.join(sign, "GroupBuyMyOrder", null), "", "", dBundel);
            }
        });
    }

    private void getDataFromNet() {
        // The module name is appended with `"&"`, so the configured `"groupbuy_userInfo"` URL is
        // expected to already carry a query string.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_userInfo") + "&moduleName=groupbuy";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A reply that fails validation is dropped without parsing, so `mineBean` and the
                // badges keep their previous values.
                if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                    mineBean = JsonUtil.getJsonBean(json, GroupBuyMineBean.class);
                    setDataToView();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A toast appears only when the device is offline or the error message is empty. A
                // non-empty message while connected is ignored silently.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mActivity, R.string.error_connection, 100);
                } else if (TextUtils.isEmpty(msg)) {
                    CustomToast.showToast(mActivity, R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Applies one rule to each of the three counts. An empty field leaves its badge unchanged. A
     * field that converts to 0 hides the badge. Any other value shows the badge with the raw
     * string, so `"3"` gives a visible "3" and `"0"` hides it.
     */
    private void setDataToView() {
        // Guards against parsing having produced no bean, in which case the badges are left as
        // they were.
        if (mineBean != null) {
            if (!Util.isEmpty(mineBean.getPay_order_num())) {
                if (ConvertUtils.toInt(mineBean.getPay_order_num()) == 0) {
                    groupbuy_mine_obligation_count.setVisibility(View.GONE);
                } else {
                    groupbuy_mine_obligation_count.setVisibility(View.VISIBLE);
                    groupbuy_mine_obligation_count.setText(mineBean.getPay_order_num());
                }
            }
            // Same rule applied to the "can use" count.
            if (!Util.isEmpty(mineBean.getUse_order_num())) {
                if (ConvertUtils.toInt(mineBean.getUse_order_num()) == 0) {
                    groupbuy_mine_workable_count.setVisibility(View.GONE);
                } else {
                    groupbuy_mine_workable_count.setVisibility(View.VISIBLE);
                    groupbuy_mine_workable_count.setText(mineBean.getUse_order_num());
                }
            }
            // Same rule applied to the "to review" count.
            if (!Util.isEmpty(mineBean.getNo_comment_order_num())) {
                if (ConvertUtils.toInt(mineBean.getNo_comment_order_num()) == 0) {
                    groupbuy_mine_toreview_count.setVisibility(View.GONE);
                } else {
                    groupbuy_mine_toreview_count.setVisibility(View.VISIBLE);
                    groupbuy_mine_toreview_count.setText(mineBean.getNo_comment_order_num());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from `LoginUtil`, ending the registration made in `getContentView`.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
