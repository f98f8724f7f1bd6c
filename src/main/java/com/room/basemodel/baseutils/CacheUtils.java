package com.room.basemodel.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last JSON answers kept per key, so a screen can show them before fresh data arrives.
 */
public class CacheUtils {

    private static final String CACHE_NAME = "basemodel_json_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static void putCacheJsonStr(Context context, String key, String json) {
        if (context == null || key == null) {
            return;
        }
        prefs(context).edit().putString(key, json).apply();
    }

    /** The cached object of the key, or null when nothing (readable) is cached. */
    public static <T> T getClassData(Context context, String key, Class<T> clazz) {
        if (context == null || key == null) {
            return null;
        }
        return GsonUtils.fromJson(prefs(context).getString(key, null), clazz);
    }
}
