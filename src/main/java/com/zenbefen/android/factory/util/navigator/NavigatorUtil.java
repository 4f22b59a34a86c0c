package com.zenbefen.android.factory.util.navigator;

import android.content.Context;

import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.Map;

public class NavigatorUtil {

    /**
     * Loads the navigator of a module's component: the address attrs&lt;component&gt;/navigator of
     * the module (with the parameters appended) answers {nav_urls: [{normal_pic: {url}, url}]}.
     * error when the module has no such address or it does not answer.
     */
    public static void getNavigatorData(Context context, Map<String, String> module_data, Map<String, String> params,
                                        String component, final NavigatorListener listener) {
        // The key is "attrs" followed by the component and "/navigator"; the component "1" gives
        // "attrs1/navigator".
        String url = ConfigureUtils.getUrl(module_data, "attrs" + component + "/navigator", params);
        // Without an address no request is sent and error is called at once.
        if (Util.isEmpty(url)) {
            listener.error();
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The bean is null when the answer is no object. The raw answer goes to the
                // listener as well.
                listener.success(JsonUtil.getJsonBean(response, NavBean.class), response);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure's message is not passed on.
                listener.error();
            }
        });
    }
}
