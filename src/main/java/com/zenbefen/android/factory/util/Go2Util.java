package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenbefen.android.factory.CommentListActivity;
import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

import cn.sharesdk.framework.ShareActivity;
import payment.PayActivity;

/**
 * Going from page to page. A page name X of module sign opens com.zenbefen.android.factory.XActivity
 * with String extra "sign" and Bundle extra "extra" (the route's parameters and the extras, and
 * "sign"); the name "" opens the module's main page (MainActivity with the sign).
 */
public class Go2Util {

    public static final String PACKAGE = "com.zenbefen.android.factory.";
    public static final int PAY_REQUEST = 1001;

    /** The route to the module's page with the parameters, for goTo. */
    public static String join(String sign, String pageName, Map<String, String> params) {
        Uri.Builder route = new Uri.Builder().scheme("page").authority(sign == null ? "" : sign).appendPath(pageName == null ? "" : pageName);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                route.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return route.build().toString();
    }

    /**
     * Opens the outlink (a web page) when there is one, else the route's page; go, when set, is
     * the page name to open instead of the route's.
     */
    public static void goTo(Context context, String route, String outlink, String go, Bundle extras) {
        // An outlink wins over the route and opens as a plain ACTION_VIEW.
        if (!Util.isEmpty(outlink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
            start(context, null, intent, -1);
            return;
        }
        // An empty route opens nothing.
        if (Util.isEmpty(route)) {
            return;
        }
        Uri uri = Uri.parse(route);
        Bundle extra = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            extra.putString(key, uri.getQueryParameter(key));
        }
        if (extras != null) {
            // Query values arrive as Strings. The extras go in after them, so an extra wins over a
            // query parameter with the same key.
            extra.putAll(extras);
        }
        // Every "/" is removed: "/Detail" gives "Detail".
        String page = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        startDetailActivity(context, uri.getAuthority(), Util.isEmpty(go) ? page : go, null, extra);
    }

    public static void startDetailActivity(Context context, String sign, String pageName, String outlink, Bundle extras) {
        Intent intent = intent(context, sign, pageName, extras);
        if (intent != null) {
            start(context, null, intent, -1);
        }
    }

    public static void startDetailActivityForResult(Context context, String sign, String pageName, String outlink,
                                                    Bundle extras, int requestCode) {
        startDetailActivityForResult(context, null, sign, pageName, outlink, extras, requestCode);
    }

    /** Opens the page for a result, which goes to the fragment when one is given, else to the activity. */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String pageName,
                                                    String outlink, Bundle extras, int requestCode) {
        Intent intent = intent(context, sign, pageName, extras);
        if (intent != null) {
            start(context, fragment, intent, requestCode);
        }
    }

    public static void goLoginActivity(Context context, String sign) {
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    /**
     * The share page with the bundle's title, content, content_url and pic_url; the share map's
     * values fill what the bundle lacks.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        // A copy, so the caller's bundle is left unchanged; a key with an empty value counts as
        // missing.
        Bundle extra = new Bundle(bundle);
        if (shareMap != null) {
            for (Map.Entry<String, String> e : shareMap.entrySet()) {
                if (Util.isEmpty(extra.getString(e.getKey()))) {
                    extra.putString(e.getKey(), e.getValue());
                }
            }
        }
        start(context, null, new Intent(context, ShareActivity.class).putExtra("sign", sign).putExtra("extra", extra), -1);
    }

    /** The comment page of the content the bundle names (content_id, app_uniqueid, mod_uniqueid...). */
    public static void goToComment(Context context, String sign, boolean fullScreen, Bundle bundle) {
        // The bundle is passed on unchanged.
        start(context, null, new Intent(context, CommentListActivity.class).putExtra("sign", sign).putExtra("extra", bundle), -1);
    }

    /** The payment page, for a result (request PAY_REQUEST): 1 with ORDER_NUMBER once paid. */
    public static void goPayOrder(Context context, Fragment fragment, String sign, String title, String goodsTitle,
                                  String price, String orderNumber, String payUrl, Bundle extras) {
        // The five named keys overwrite any values of the same key in extras.
        Bundle extra = extras == null ? new Bundle() : new Bundle(extras);
        extra.putString("title", title);
        extra.putString("goods_title", goodsTitle);
        extra.putString("price", price);
        extra.putString("order_number", orderNumber);
        extra.putString("pay_url", payUrl);
        start(context, fragment, new Intent(context, PayActivity.class).putExtra("sign", sign).putExtra("extra", extra), PAY_REQUEST);
    }

    /** The page that picks pictures (ImagesSelectionActivity). */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        // With a null sign, the extra's "sign" is null unless the bundle sets one.
        startDetailActivity(context, null, "ImagesSelection", null, bundle);
    }

    /** The Intent of the module's page, or null (with a message) when there is no such page. */
    private static Intent intent(Context context, String sign, String pageName, Bundle extras) {
        Bundle extra = extras == null ? new Bundle() : new Bundle(extras);
        // A "sign" the caller already put in the extras is kept.
        if (!extra.containsKey("sign")) {
            extra.putString("sign", sign);
        }
        // An empty page name opens the module's MainActivity.
        Class<?> page = MainActivity.class;
        if (!Util.isEmpty(pageName)) {
            try {
                // "Detail" loads com.zenbefen.android.factory.DetailActivity.
                page = Class.forName(PACKAGE + pageName + "Activity");
            } catch (ClassNotFoundException e) {
                // Callers then get null and open nothing.
                CustomToast.showToast(context, "页面不存在：" + pageName, 0);
                return null;
            }
        }
        return new Intent(context, page).putExtra("sign", sign).putExtra("extra", extra);
    }

    private static void start(Context context, Fragment fragment, Intent intent, int requestCode) {
        // The result goes to the fragment's onActivityResult. A requestCode of -1 starts the page
        // without waiting for a result.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
