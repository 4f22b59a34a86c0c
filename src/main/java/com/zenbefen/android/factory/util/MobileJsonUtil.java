package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

public class MobileJsonUtil {

    /** The phone numbers of the api phone_know_sort: [{id, title, tel}]. */
    public static ArrayList<MobileBean> getMobileList(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, MobileBean.class);
    }
}
