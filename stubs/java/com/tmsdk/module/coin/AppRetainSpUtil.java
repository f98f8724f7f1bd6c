// Stand-in for the TMSDK coin module: the store of ad app records (JSON by package name, kept in memory).
package com.tmsdk.module.coin;

import java.util.HashMap;
import java.util.Map;

public class AppRetainSpUtil {

    private static final SharePreferenceImp STORE = new SharePreferenceImp();

    public static SharePreferenceImp getISharePreferenceImp() {
        return STORE;
    }

    public static class SharePreferenceImp {
        private final Map<String, String> values = new HashMap<>();

        public synchronized String getString(String key, String defValue) {
            String value = values.get(key);
            return value != null ? value : defValue;
        }

        synchronized void putString(String key, String value) {
            values.put(key, value);
        }
    }
}
