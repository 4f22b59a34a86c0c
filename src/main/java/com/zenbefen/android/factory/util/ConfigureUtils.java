package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.constants.MainUI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's configuration (assets/configure.json): "app" (config_map), "api" (the global apis,
 * api_map), "baseset" (baseset_map) and "modules", a list of module entries. Every map holds the
 * paths of its JSON object joined by "/" ("attrs/menuHeight"), and each nested object also under
 * its own path as JSON text (module_data.get("api")).
 */
public class ConfigureUtils {

    public static final String CONFIG_FILE = "configure.json";

    /**
     * init replaces these maps rather than clearing them, so a map fetched before a later init
     * keeps the old values.
     */
    public static Map<String, String> config_map = new HashMap<String, String>();
    public static Map<String, String> api_map = new HashMap<String, String>();
    public static Map<String, String> baseset_map = new HashMap<String, String>();

    /** module_data by sign, in the configuration's order. */
    private static final Map<String, Map<String, String>> modules = new LinkedHashMap<String, Map<String, String>>();

    /**
     * Views are held weakly, so one that nothing else references drops out without being removed.
     */
    private static final Set<View> ignoredViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end and never 0 for a non-empty buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            init(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("no " + CONFIG_FILE + " in the assets", e);
        }
    }

    public static void init(String json) {
        // OrderedField keeps the keys in file order, and the LinkedHashMaps keep that order.
        JSONObject config = JSON.parseObject(json, Feature.OrderedField);
        config_map = toMap(config.getString("app"));
        api_map = toMap(config.getString("api"));
        baseset_map = toMap(config.getString("baseset"));
        // Clearing first means a second init drops modules that the new configuration lacks.
        modules.clear();
        JSONArray list = config.getJSONArray("modules");
        for (int i = 0; list != null && i < list.size(); i++) {
            Map<String, String> module = toMap(list.getString(i));
            // A repeated uniqueid keeps the first one's position but takes the last one's data.
            modules.put(module.get("uniqueid"), module);
        }
    }

    /** The paths of a JSON object joined by "/", each with its value as text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (!Util.isEmpty(json)) {
            flatten("", JSON.parseObject(json, Feature.OrderedField), map);
        }
        return map;
    }

    private static void flatten(String prefix, JSONObject object, Map<String, String> map) {
        for (Map.Entry<String, Object> e : object.entrySet()) {
            String key = prefix + e.getKey();
            Object value = e.getValue();
            // {"attrs":{"menuHeight":48}} gives "attrs" -> {"menuHeight":48} and
            // "attrs/menuHeight" -> 48. Arrays stay whole as JSON text; only objects are descended
            // into.
            map.put(key, value instanceof JSONObject || value instanceof JSONArray ? JSON.toJSONString(value) : String.valueOf(value));
            if (value instanceof JSONObject) {
                flatten(key + "/", (JSONObject) value, map);
            }
        }
    }

    /** The module_data of a sign; empty for a sign the configuration does not hold. */
    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> module = modules.get(sign);
        // A new map each time, so writing into it changes no configuration.
        return module != null ? module : new HashMap<String, String>();
    }

    /** The signs of the configured modules, in order. */
    public static List<String> getModuleSigns() {
        // A copy, so callers cannot change the module order.
        return new ArrayList<String>(modules.keySet());
    }

    /**
     * Whether the module sits in the "more" list rather than in the bottom menu: the menu holds
     * attrs/menuCount entries (5 by default), the last one leading to the others when there are
     * more modules than that.
     */
    public static boolean isMoreModule(String sign) {
        List<String> signs = getModuleSigns();
        int count = getMultiNum(config_map, "attrs/menuCount", 5);
        // With 7 modules and a count of 5, the modules at index 4 to 6 are "more". With 5 modules,
        // none are. An unknown sign (index -1) is never "more".
        return signs.size() > count && signs.indexOf(sign) >= count - 1;
    }

    public static MainUI getMainUI() {
        // Throws IllegalArgumentException when mainUI names no MainUI constant.
        return MainUI.valueOf(getMultiValue(config_map, "mainUI", MainUI.tabbed.name()));
    }

    public static String getUrl(Map<String, String> api, String key) {
        return getMultiValue(api, key, "");
    }

    /** The api's URL with the parameters appended ("&k=v", values encoded). */
    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api, key));
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.append(url.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    /** The value at the path, or the default when it is missing or empty. */
    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String value = map == null ? null : map.get(key);
        return Util.isEmpty(value) ? defaultValue : value;
    }

    public static String getSingleValue(Map<String, String> map, String key, String defaultValue) {
        return getMultiValue(map, key, defaultValue);
    }

    /** The module's value, else the main configuration's, else the default. */
    public static String getMultiValueByMain(Map<String, String> module, Map<String, String> main,
                                             String moduleKey, String mainKey, String defaultValue) {
        // A module missing the key falls back to the main configuration's value, then to the
        // default.
        return getMultiValue(module, moduleKey, getMultiValue(main, mainKey, defaultValue));
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            // Parsed as a float and cut toward zero: "12.7" gives 12 and "-1.5" gives -1. Text
            // that does not parse gives the default.
            return (int) Float.parseFloat(getMultiValue(map, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A colour ("#rrggbb" or "#aarrggbb") or a plain number (font sizes); the default's when it does not parse. */
    public static int getMultiColor(Map<String, String> map, String key, String defaultValue) {
        return parse(getMultiValue(map, key, defaultValue), defaultValue);
    }

    public static int getMultiColorByMain(Map<String, String> module, Map<String, String> main,
                                          String moduleKey, String mainKey, String defaultValue) {
        return parse(getMultiValueByMain(module, main, moduleKey, mainKey, defaultValue), defaultValue);
    }

    private static int parse(String value, String defaultValue) {
        try {
            // A value without "#" is read as a number: "16" gives 16.
            return value.trim().startsWith("#") ? Color.parseColor(value.trim()) : (int) Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            // A bad value falls back to the parsed default ("abc" with "#ffffff" gives white). A
            // default that fails too, or a null value, gives 0.
            return value == null || value.equals(defaultValue) ? 0 : parse(defaultValue, defaultValue);
        }
    }

    /** Keeps a swipe that starts on the view from being taken as a back swipe. */
    public static void addIngoreView(View view) {
        ignoredViews.add(view);
    }

    /** Whether the screen point lies on a shown view given to addIngoreView. */
    public static boolean isIgnored(float x, float y) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            // isShown fails for a view that is hidden or sits under a hidden parent;
            // getGlobalVisibleRect fails when the view is fully clipped; the point is cut to whole
            // pixels.
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }
}
