package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.room.basemodel.base.BaseApplication;

/**
 * Store for values of third-party modules (e.g. the news feed's user id), on the application
 * context.
 */
public class SharedPreUtils {

    private static final String SP_NAME = "bbdb_shared";

    private static volatile SharedPreUtils instance;

    private final SharedPreferences sp;

    private SharedPreUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreUtils getInstance() {
        if (instance == null) {
            synchronized (SharedPreUtils.class) {
                if (instance == null) {
                    instance = new SharedPreUtils(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /** "" when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
