package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * The VOD style 9 answers: lists of columns (a JSON array with VodBean's keys).
 */
public class VodJsonParse {

    /**
     * Whatever getJsonList gives for an empty or broken answer is passed on unchanged.
     */
    public static ArrayList<VodBean> getVodList(String json) {
        return JsonUtil.getJsonList(json, VodBean.class);
    }
}
