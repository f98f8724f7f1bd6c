/*
 * Wraps Android Log behind a switch, with the tag suffixed by the process id, e.g.
 * fmsdk_tag[1234], so lines from different processes of the app can be told apart.
 */
package vip.ddmao.soft.fmsdk.core;

import android.util.Log;

public class FMLogger {

    /**
     * Logging is on until setDebug(false) is called, which silences d, e and v alike.
     */
    private static boolean isDebug = true;
    private static String TAG = "fmsdk_tag";

    public static void setTAG(String TAG) {
        FMLogger.TAG = TAG;
    }

    private static String getExt() {
        int pid = android.os.Process.myPid();
        return "[" + pid + "]";
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG + getExt(), msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG + getExt(), msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG + getExt(), msg);
        }
    }
}
