/*
 * A stateless singleton in which each call opens the preferences file named by map on the
 * application context. Booleans read as false when absent, and hasKey tells a stored false from a
 * missing key.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small named key/value maps kept on the device; each map is its own preferences file.
 */
public class SStorage {

    private static SStorage instance;

    private SStorage() {
    }

    public static synchronized SStorage getInstance() {
        if (instance == null) {
            instance = new SStorage();
        }
        return instance;
    }

    private SharedPreferences map(Context context, String map) {
        return context.getApplicationContext().getSharedPreferences(map, Context.MODE_PRIVATE);
    }

    public boolean getBooleanData(Context context, String map, String key) {
        return map(context, map).getBoolean(key, false);
    }

    public void pushBooleanData(Context context, String map, String key, boolean value) {
        // apply updates memory at once and writes to disk later.
        map(context, map).edit().putBoolean(key, value).apply();
    }

    public boolean hasKey(Context context, String map, String key) {
        return map(context, map).contains(key);
    }
}
