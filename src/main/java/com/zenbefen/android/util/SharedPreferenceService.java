/*
 * Wraps one private SharedPreferences file and stores every value as a string; the int overload
 * converts with String.valueOf, so readers parse it back.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's kept settings (the base pages' mSharedPreferenceService), every value as text.
 */
public class SharedPreferenceService {

    private final SharedPreferences preferences;

    public SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences("app_factory", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk later.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
