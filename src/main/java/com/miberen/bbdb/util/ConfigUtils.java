/*
 * Static wrappers read and write int, boolean, string, float, long and string-list values by key
 * in the app's default SharedPreferences. Each call fetches the default preferences for the given
 * context. Writes go through apply(), so the new value is visible to later reads in the same
 * process at once, while the disk write happens in the background. The one-argument getters fall
 * back to 0, false, the empty string or 0.0f when a key is absent. String lists are kept as string
 * sets, so saved order and duplicate entries are not preserved.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConfigUtils {

    /**
     * Removes every key in the default preferences file, including keys written by code other than
     * this class.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().clear().apply();
    }

    /**
     * A key that holds a value of another type makes SharedPreferences throw ClassCastException
     * instead of returning the default. The same holds for every getter here.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }

    /**
     * Use this overload when 0 is a meaningful stored value and must be told apart from a missing
     * key.
     */
    public static int getInt(Context context, String key, int defaultvalue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(key, defaultvalue);
    }

    public static void setInt(Context context, String key, int val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(key, val).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return preferences.getBoolean(key, defaultValue);
        }

    public static void setBoolean(Context context, String key, boolean val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(key, val).apply();
    }

    /**
     * A missing key and a stored empty string give the same result here. Use the three-argument
     * overload to tell them apart.
     */
    public static String getString(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return preferences.getString(key, defaultValue);
        }

    public static void setString(Context context, String key, String val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, val).apply();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getFloat(key, 0.0f);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(key, val).apply();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(key, val).apply();
    }

    public static List<String> getStringList(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A null default lets a missing key be detected and mapped to an empty list below.
        Set<String> set = preferences.getStringSet(key, null);
        if (set != null) {
            // The stored set is copied into a new ArrayList, so callers can change the result
            // without touching what SharedPreferences holds. Element order follows the set's
            // iteration order, not the order in which values were saved.
            List<String> list = new ArrayList<>();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                list.add(str);
            }
            return list;
        } else {
            // A missing key gives an empty list, never null.
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole stored set for the key, and duplicates collapse: ["a", "b", "a"] is saved
     * as {"a", "b"}. A null list leaves the stored value as it was.
     */
    public static void setStringList(Context context, String key, List<String> list) {
        if (list != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            Set<String> set = new HashSet<>();
            for (String s : list) {
                set.add(s);
            }
            preferences.edit().putStringSet(key, set).apply();
        }
    }

    /**
     * Adds one value by reading the current list, appending to it and writing the whole set back.
     * If the value is already present, the stored set stays the same.
     */
    public static void setStringList(Context context, String key, String vals) {
        List<String> list = getStringList(context, key);
        list.add(vals);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Set<String> set = new HashSet<>();
        for (String s : list) {
            set.add(s);
        }
        preferences.edit().putStringSet(key, set).apply();
    }
}
