package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON to beans: a bean's properties take the values of the keys of the same names.
 */
public class JsonUtil {

    /** The value under the key as text: "" when it is missing or null; a nested array or object as JSON. */
    public static String parseJsonBykey(JSONObject object, String key) {
        // isNull is tested first because optString would turn a JSON null into the word "null".
        return object == null || !object.has(key) || object.isNull(key) ? "" : object.optString(key);
    }

    /** The items of a JSON array; empty when the text is no array of such items. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            // A null or empty text gives no list from fastjson, and the result is copied because
            // callers need an ArrayList.
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        } catch (RuntimeException e) {
            return new ArrayList<T>();
        }
    }

    /** The bean of a JSON object, or of the first item of a JSON array; null when there is none. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            // Leading blanks are allowed; an array yields its first item only.
            if (json != null && json.trim().startsWith("[")) {
                List<T> list = JSON.parseArray(json, clazz);
                return list == null || list.isEmpty() ? null : list.get(0);
            }
            // Null text gives null.
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        try {
            // Null when the text does not fit the type.
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getJsonFromObject(Object object) {
        return JSON.toJSONString(object);
    }

    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    public static List getSettingList(String json) {
        // Items of UserBean.
        return getJsonList(json, UserBean.class);
    }

    /** What an item offers for sharing: its title, brief (as content) and link. */
    public static Map<String, String> getShareMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        // A missing key gives "" rather than null.
        map.put("title", parseJsonBykey(object, "title"));
        map.put("content", parseJsonBykey(object, "brief"));
        map.put("content_url", parseJsonBykey(object, "content_url"));
        return map;
    }
}
