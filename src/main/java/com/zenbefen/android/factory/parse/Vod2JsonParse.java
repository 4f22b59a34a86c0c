package com.zenbefen.android.factory.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The VOD style 5 answers: a video (a JSON object with the keys of Vod2DetailBean's fields) and
 * lists of them (a series' episodes).
 */
public class Vod2JsonParse {

    public static Vod2DetailBean getVodDetailBean(JSONObject object) {
        // SupportNonPublicField lets fastjson fill private fields that have no setter. The object
        // goes through its JSON text because fastjson does not take org.json objects.
        Vod2DetailBean bean = JSON.parseObject(object.toString(), Vod2DetailBean.class, Feature.SupportNonPublicField);
        // The share map is built from the raw object, not from the bean's fields.
        bean.setShareMap(JsonUtil.getShareMap(object));
        return bean;
    }

    /** The videos of a JSON array; those before a fault when it is broken. */
    public static ArrayList<Vod2DetailBean> getVodDetailList(String json) {
        ArrayList<Vod2DetailBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, and the loop stops
                // there. A string that is not a JSON array gives an empty list.
                list.add(getVodDetailBean(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // the list so far
        }
        return list;
    }
}
