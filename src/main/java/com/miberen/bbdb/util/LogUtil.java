/*
 * Logs errors under one tag; a null message prints "null".
 */
package com.miberen.bbdb.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "bbdb";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
