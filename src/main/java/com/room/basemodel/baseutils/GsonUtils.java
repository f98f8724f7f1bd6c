/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package com.room.basemodel.baseutils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null for null or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // A parse failure is logged with the target class name and returns null, so callers cannot
        // tell malformed JSON from absent JSON.
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e("GsonUtils", "cannot parse " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
