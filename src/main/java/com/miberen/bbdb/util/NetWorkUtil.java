/*
 * Answers connectivity questions from ConnectivityManager's active network. Both methods treat a
 * missing manager, a missing network or any exception as no connection and return false or "none".
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * Unlike getNetworkType, this checks context for null first. It is true only when an active
     * network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as "none", the same case in
            // which isNetworkConnected returns false.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Other types use the system's type name in lower case, so a type named "ETHERNET"
            // gives "ethernet"; String.valueOf turns a null name into "null".
            return String.valueOf(info.getTypeName()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "none";
        }
    }
}
