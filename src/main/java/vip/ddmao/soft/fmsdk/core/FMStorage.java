/*
 * A lazily created singleton wrapping SharedPreferences. Each call opens the named preference file
 * in private mode, then reads or writes one typed key, clears the file, or lists its keys. Writes
 * use apply, so the in-memory value changes at once and the disk write happens in the background.
 * Readers check contains first and return a fixed default when the key is missing.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class FMStorage {

    private static FMStorage qfStorage;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls skip synchronization.
     */
    public static FMStorage getInstance() {
        if (null == qfStorage) {
            synchronized (FMStorage.class) {
                if (null == qfStorage) {
                    qfStorage = new FMStorage();
                }
            }
        }
        return qfStorage;
    }

    public void pushStringData(Context context, String mapName, String key, String data) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, data);
        // apply reports no failure, but a later read in the same process already sees the new
        // value.
        editor.apply();
    }

    public void pushIntData(Context context, String mapName, String key, int data) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public void pushLongData(Context context, String mapName, String key, long data) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, data);
        editor.apply();
    }

    public void clearMap(Context context, String mapName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        if (null != sharedPreferences) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removes every key in the file; the same map name can be written to again afterwards.
            editor.clear();
            editor.apply();
        }
    }

    public boolean hasKey(Context context, String mapName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        return null != sharedPreferences && sharedPreferences.contains(key);
    }

    public void removeKey(Context context, String mapName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        // An absent key skips creating an editor, so nothing is written.
        if (sharedPreferences != null && sharedPreferences.contains(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }


    public String getStringData(Context context, String mapName, String key) {
        // A missing key returns "", so a caller cannot tell it from a stored empty string without
        // calling hasKey.
        String ret = "";
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        if (pref != null && pref.contains(key)) {
            // Reading a key stored under a different type throws ClassCastException, which this
            // method does not catch.
            ret = pref.getString(key, "");
        }
        return ret;
    }

    public int getIntData(Context context, String mapName, String key) {
        // The int, long and boolean readers likewise default to 0, 0L and false when the key is
        // absent.
        int ret = 0;
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        if (pref != null && pref.contains(key)) {
            ret = pref.getInt(key, 0);
        }
        return ret;
    }

    public long getLongData(Context context, String mapName, String key) {
        long ret = 0;
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        if (pref != null && pref.contains(key)) {
            ret = pref.getLong(key, 0);
        }
        return ret;
    }

    public void pushBooleanData(Context context, String mapName, String key, boolean data) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public boolean getBooleanData(Context context, String mapName, String key) {
        boolean ret = false;
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        if (pref != null && pref.contains(key)) {
            ret = pref.getBoolean(key, false);
        }
        return ret;
    }

    public int getKeysCount(Context context, String mapName) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        int sz = 0;
        if (null != pref) {
            // getAll holds every entry, so the count covers keys of all types stored in the file.
            sz = pref.getAll().size();
        }
        return sz;
    }

    public List<String> getMapKeys(Context context, String mapName) {
        SharedPreferences pref = context.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        List<String> result = null;
        if (null != pref) {
            // The keys are copied into a new list, so changing the list leaves the stored
            // preferences untouched.
            result = new ArrayList<>(pref.getAll().keySet());
        }
        return result;
    }
}
