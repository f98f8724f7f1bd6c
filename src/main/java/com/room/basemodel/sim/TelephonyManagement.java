/*
 * Singleton that holds a single TelephonyInfo. updateTelephonyInfo reads the first slot's IMEI,
 * stores it, and returns the instance so a call to getTelephonyInfo can follow in the same chain.
 * Until an update runs, the IMEI is an empty string.
 */
package com.room.basemodel.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the IMEI of the first SIM slot. Without the phone-state permission (or on Android 10+,
 * where apps may not read it) the value stays empty.
 */
public class TelephonyManagement {

    private static volatile TelephonyManagement instance;

    private final TelephonyInfo telephonyInfo = new TelephonyInfo();

    /**
     * Double-checked locking; the volatile field makes sure other threads never see a half-built
     * instance.
     */
    public static TelephonyManagement getInstance() {
        if (instance == null) {
            synchronized (TelephonyManagement.class) {
                if (instance == null) {
                    instance = new TelephonyManagement();
                }
            }
        }
        return instance;
    }

    public TelephonyManagement updateTelephonyInfo(Context context) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // getImei(slot) exists from API 26 (O); older versions use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei(0);
                } else {
                    imei = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is stored as an empty string, so getImeiSIM1 never returns null.
        telephonyInfo.imeiSIM1 = imei == null ? "" : imei;
        return this;
    }

    public TelephonyInfo getTelephonyInfo(Context context) {
        return telephonyInfo;
    }

    public static class TelephonyInfo {

        private String imeiSIM1 = "";

        public String getImeiSIM1() {
            return imeiSIM1;
        }
    }
}
