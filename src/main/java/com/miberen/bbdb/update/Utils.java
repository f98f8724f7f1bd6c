/*
 * Stores two strings in a private preferences file: the day of the last update check, in the form
 * getTodayTime gives, and the UpdateInfo answer as JSON.
 */
package com.miberen.bbdb.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The cached result of the last update check (prefs file "update_check").
 */
public class Utils {

    private static final String PREFS = "update_check";
    private static final String KEY_TIME = "update_time";
    private static final String KEY_INFO = "update_info";

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getTodayTime() {
        // Uses the device's default time zone; the fixed locale keeps the digits plain ASCII
        // whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void setUpdateTimePre(Context context, String time) {
        // apply() updates memory at once and writes to disk in the background, so no result or
        // error comes back.
        prefs(context).edit().putString(KEY_TIME, time).apply();
    }

    /**
     * @param json the UpdateInfo as JSON
     */
    public static void setUpdatePre(Context context, String json) {
        prefs(context).edit().putString(KEY_INFO, json).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
