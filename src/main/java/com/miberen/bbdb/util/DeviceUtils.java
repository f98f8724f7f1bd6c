/*
 * Reads device identifiers, OS version, brand, model, WebView user agent and screen width through
 * static, stateless lookups. The identifier getters catch any exception from the system service
 * and turn null into "", so callers such as the common request parameters can serialize the values
 * without null checks.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * Device facts for reports and the common request parameters. Values that cannot be read come
 * back as "".
 */
public class DeviceUtils {

    /** IMEI (or the device id before Android 8); needs READ_PHONE_STATE and is hidden from Android 10 on. */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // getImei exists only from API 26 (O), so older releases fall back to the older
                // getDeviceId call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei();
                } else {
                    imei = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Not readable without READ_PHONE_STATE, nor by ordinary apps from Android 10 on.
            imei = null;
        }
        return imei == null ? "" : imei;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // getSystemService may return null, so the connection info is only asked for when a
            // manager exists; a null WifiInfo leaves mac null, which yields "".
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac == null ? "" : mac;
    }

    /** Android release, e.g. "14". */
    public static String getVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * SDK_INT as text, so 34 becomes "34"; unlike getVersion, this can never be empty.
     */
    public static String getApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getWebViewUserAgent(Context context) {
        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the WebView user agent cannot be read, the JVM's http.agent property is used
        // instead; "" comes back only when both are null.
        if (userAgent == null) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Width in pixels from the current display metrics of context's resources. Unlike the other
     * getters, it catches nothing, so a null context throws NullPointerException.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
