package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeSpecialBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shake module's answers: JSON arrays whose keys are the beans' property names.
 */
public class YaoJsonUtil {

    /** The channel groups of the wheels, or the result of a shake (one item). */
    public static ArrayList<ShakeBean> getShakeList(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, ShakeBean.class);
    }

    /** A channel's background and the credits a shake costs (one item). */
    public static List<ShakeSpecialBean> getShakeSpecialBeanList(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, ShakeSpecialBean.class);
    }
}
