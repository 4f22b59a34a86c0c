package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TravelBean;
import com.zenbefen.android.factory.bean.TravelDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

public class TravelJsonUtil {

    /** The areas of the api travel_area: [{id, name, keywords, imgUrl}]. */
    public static ArrayList<TravelBean> getTravelAreaList(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, TravelBean.class);
    }

    /** The entries of the api travel_spot: [{id, title, brief, imgUrl, outlink}]. */
    public static ArrayList<TravelDetailBean> getTravelDetailList(String json) {
        // Empty when the answer is no such array.
        return JsonUtil.getJsonList(json, TravelDetailBean.class);
    }
}
