/*
 * Error-level logging that uses the "basemodel" tag when none is given. A null message prints as
 * "null".
 */
package com.room.basemodel.baseutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "basemodel";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
