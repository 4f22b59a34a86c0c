package com.zenbefen.android.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a bean's text fields from a JSON object: each field takes the value under its own name.
 */
public class CoreJsonUtil {

    public static void parseBeanFromJson(Object bean, JSONObject json) {
        // Superclasses are walked too, so inherited fields are filled as well.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only non-static String fields are set. A missing key leaves the field as it was.
                if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && json.has(f.getName())) {
                    // This lets private fields be set.
                    f.setAccessible(true);
                    try {
                        // A JSON null becomes "" rather than the text "null". Numbers and booleans
                        // become their text.
                        f.set(bean, json.isNull(f.getName()) ? "" : json.optString(f.getName()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
