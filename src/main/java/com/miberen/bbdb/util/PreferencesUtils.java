package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two preference stores: the user store (account data, wiped by clearSp on a new login) and the
 * "save" store for values that outlive a login change (privacy consent, device identity).
 */
public class PreferencesUtils {

    private static final String SP_NAME = "bbdb_user";
    private static final String SAVE_SP_NAME = "bbdb_save";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences saveSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SAVE_SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringSp(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** "" when the key is absent. */
    public static String getStringSp(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putIntSp(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getIntSp(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putLongSp(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLongSp(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    /** Empties the user store; the save store is kept. */
    public static void clearSp(Context context) {
        sp(context).edit().clear().apply();
    }

    public static void putSaveIntSp(Context context, String key, int value) {
        saveSp(context).edit().putInt(key, value).apply();
    }

    public static int getSaveIntSp(Context context, String key) {
        return saveSp(context).getInt(key, 0);
    }

    public static void putSaveStringSp(Context context, String key, String value) {
        saveSp(context).edit().putString(key, value).apply();
    }

    /** "" when the key is absent. */
    public static String getSaveStringSp(Context context, String key) {
        return saveSp(context).getString(key, "");
    }
}
