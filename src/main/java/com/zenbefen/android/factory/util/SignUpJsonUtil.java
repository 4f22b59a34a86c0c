package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

public class SignUpJsonUtil {

    /** The activities of a sign-up list: [{id, title, indexpic, active_status, apply_status, count}]. */
    public static List<SignUpBean> getRegisterData(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, SignUpBean.class);
    }
}
