/*
 * Runs environment checks and reports each as a plain value: emulator build markers, charging
 * state, SIM state, Wi-Fi use, an Xposed installer package, root via RootUtils, a tun0 interface,
 * and version strings. Most methods catch their own exceptions and fall back to false, 1 or "", so
 * a failed check looks like a negative or default result. No state is kept between calls.
 */
package com.miberen.bbdb.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 获取环境校验结果
 */
public class AttrUtil {

    public static boolean isEmulator() {
        boolean result = false;
        try {
            // True if any build property matches one of these markers, for example a fingerprint
            // starting with "generic" or containing "test-keys". The BRAND and DEVICE prefixes
            // only count when both start with "generic".
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 判断是否正在充电
     */
    public static boolean isCharging(Context context) {
        boolean isCharging = false;
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
            // battery intent without subscribing. EXTRA_PLUGGED is 0 on battery, so any other
            // value counts as charging, including the -1 default. A null intent throws and is
            // reported as false.
            Intent batteryBroadcast = context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            isCharging = status != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCharging;
    }

    /**
     * sim卡检测：2无卡，3状态未知或无权限，其余为1
     */
    public static int simState(Context context) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Permission is checked before the SIM state is read; without READ_PHONE_STATE the
            // result is 3.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return 3;
            }
            int simState = mTelephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                return 2;
            } else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
                return 3;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions fall through to 1, the same value returned for a present card.
        return 1;
    }

    public static void testSim(Activity activity) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns silently without READ_PHONE_STATE; otherwise it only logs SIM state, serial
            // and subscriber id through LogUtil.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            int simState = mTelephonyManager.getSimState();
            String SimSerial = mTelephonyManager.getSimSerialNumber();
            String imsi = mTelephonyManager.getSubscriberId();
            String sim = "SimSerial=" + SimSerial + "  imsi=" + imsi + "   simState=" + simState;
            LogUtil.e("sim==" + sim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否使用wifi上网
     */
    public static boolean isWifi(Context context) {
        boolean result;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True needs an available active network and a Wi-Fi entry whose state is CONNECTED or
            // CONNECTING. A missing service, network or state gives false.
            if (activeNetwork == null || !activeNetwork.isAvailable()) {
                return false;
            }

            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiNetwork != null) {
                NetworkInfo.State state = wifiNetwork.getState();
                if (state != null) {
                    result = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }

    /**
     * 检测安装的包中是否存在xposed
     */
    public static boolean xposedExist(Context context) {
        boolean zp = true;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            // A missing package makes getPackageInfo throw NameNotFoundException, which the catch
            // turns into false. True therefore means that exact package name is installed.
            PackageInfo info = mPackageManager.getPackageInfo("de.robv.android.xposed.installer", 0);
            if (info == null) {
                zp = false;
            }
        } catch (Exception e) {
            zp = false;
        }
        return zp;
    }

    public static boolean isRootPhone(Context context) {
        try {
            // Delegates to RootUtils.isDeviceRooted and reports any exception as false.
            return RootUtils.isDeviceRooted();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通过网络接口名判断是否使用了VPN
     */
    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            // A null interface enumeration is treated as no VPN, and so is any exception during
            // the scan.
            if (niList != null) {

                // Down or address-less interfaces are skipped. tun0 returns true; every other
                // interface is passed over, so the result does not depend on enumeration order.
                for (NetworkInterface intf : Collections.list(niList)) {

                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 获得android版本
     */
    public static String getVersion() {
        try {
            // Null and the literal string "null" both become "".
            String version = Build.VERSION.RELEASE;
            if (version == null || "null".equals(version)) {
                version = "";
            }
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得android版本分支
     */
    public static String getApiLevel() {
        try {
            String apiLevel = "" + Build.VERSION.SDK_INT;
            if (apiLevel == null || "null".equals(apiLevel)) {
                apiLevel = "";
            }
            return apiLevel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得android的序列号
     */
    public static String getSerialno() {
        try {
            // Null and "unknown" both become "", so callers only need to check for an empty
            // string.
            String serialno = Build.SERIAL;
            if (serialno == null) {
                serialno = "";
            }
            if ("unknown".equals(serialno)) {
                serialno = "";
            }
            return serialno;
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isUsbMode(Context context) {
        return false;
    }

}
