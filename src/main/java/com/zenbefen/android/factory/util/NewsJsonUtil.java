package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * News-like list pages: a JSON array with NewsBean's keys ("slide" true for the banner's items).
 */
public class NewsJsonUtil {

    /** The items of the page that starts at offset. */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
        // The items in the answer's order; empty when the text is no array of them.
        return JsonUtil.getJsonList(json, NewsBean.class);
    }
}
