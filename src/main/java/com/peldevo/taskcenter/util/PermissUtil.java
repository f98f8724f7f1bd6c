/*
 * Checks whether this app has usage-stats access and opens the system screen where the user can
 * grant it. It also picks the first package from a comma-separated list that is installed, is not
 * this app, and is not already in TaskCenterItemEvent.pulledPkg.
 */
package com.peldevo.taskcenter.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.StringUtilMy;

public class PermissUtil {
    public static boolean isGrantedUsagePremission(Context context) {
        boolean isGranted = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission; any other
            // mode is granted only when it is MODE_ALLOWED.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                isGranted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            } else {
                isGranted = (mode == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            // Any failure leaves the result false.
            e.printStackTrace();
        }
        return isGranted;
    }

    public static void openUSAGE_Setting(Context mContext) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentPkg(Context context, String pkgStr) {
        try {
            if (StringUtilMy.stringAvalable(pkgStr)) {
                // Entries are checked in list order, so for "a.b,c.d" with both eligible, "a.b" is
                // returned.
                String[] pkgArr = pkgStr.split(",");
                if (pkgArr != null && pkgArr.length > 0) {
                    for (int i = 0; i < pkgArr.length; i++) {
                        String pkgName = pkgArr[i];
                        if (StringUtilMy.stringAvalable(pkgName) && AppUtil.isInstall(context, pkgName) && !pkgName.equals(context.getPackageName())) {
                            if (!TaskCenterItemEvent.pulledPkg.contains(pkgName)) {
                                return pkgName;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means no entry qualified or an exception occurred.
        return "";
    }
}
