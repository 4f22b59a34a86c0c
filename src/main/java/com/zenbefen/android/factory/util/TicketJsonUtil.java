/*
 * Turns a JSON array text into a list of ShowBean objects, reading each field through a lookup
 * helper that yields an empty string instead of failing. The nested tel and index_url values are
 * read as text and parsed a second time. Each has its own try block, so a bad nested value only
 * leaves that one field unset. A failure in the outer array stops the loop and returns whatever
 * beans were already added.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShowBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketJsonUtil {

    /**
     * Returns "" when json is null, the key is absent, or getString throws, so callers never get
     * null from here.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        String str = "";
        if (null != json && json.has(key)) {
            try {
                str = json.getString(key);
            } catch (JSONException e) {
            }
        }
        return str;
    }

    public static ArrayList<ShowBean> getShowBeanList(String json) {
        ArrayList<ShowBean> list = new ArrayList<ShowBean>();
        try {

            // Malformed or empty input throws here, and the method returns an empty list.
            JSONArray show_array = new JSONArray(json);
            for (int i = 0; i < show_array.length(); i++) {
                ShowBean show = new ShowBean();
                JSONObject show_json = show_array.getJSONObject(i);
                show.setId(parseJsonBykey(show_json, "id"));
                show.setTitle(parseJsonBykey(show_json, "title"));
                show.setBrief(parseJsonBykey(show_json, "brief"));
                show.setShow_time(parseJsonBykey(show_json, "show_time"));
                show.setStart_time(parseJsonBykey(show_json, "start_time"));
                show.setEnd_time(parseJsonBykey(show_json, "end_time"));
                show.setContent(parseJsonBykey(show_json, "content"));
                show.setAddress(parseJsonBykey(show_json, "address"));
                show.setVenue(parseJsonBykey(show_json, "venue"));
                try {
                    // A missing tel key gives "", which JSONArray rejects, so the bean gets no
                    // tel. Each entry overwrites the previous one, so only the last entry's tel
                    // remains.
                    JSONArray tel_array = new JSONArray(parseJsonBykey(show_json, "tel"));
                    for (int k = 0; k < tel_array.length(); k++) {
                        JSONObject tel_json = tel_array.getJSONObject(k);
                        show.setTel(parseJsonBykey(tel_json, "tel"));
                    }
                } catch (Exception e) {
                }
                try {
                    JSONObject img_obj = new JSONObject(parseJsonBykey(show_json, "index_url"));
                    String host, dir, filepath, filename;
                    host = parseJsonBykey(img_obj, "host");
                    dir = parseJsonBykey(img_obj, "dir");
                    filepath = parseJsonBykey(img_obj, "filepath");
                    filename = parseJsonBykey(img_obj, "filename");
                    // Missing parts contribute "", e.g. host "h/" and dir "d/" with no filepath or
                    // filename give "h/d/".
                    show.setImgUrl(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                show.setShareMap(JsonUtil.getShareMap(show_json));
                list.add(show);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
