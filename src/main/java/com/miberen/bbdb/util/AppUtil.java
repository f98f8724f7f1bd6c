/*
 * Provides static helpers around the package manager, activity launching, and a splash-ad timer.
 * Most lookups catch failures and return an empty string, zero, false, null or -1, so callers must
 * treat those values as "not found" rather than expect an exception. showAdsplash and
 * resetSplashTime share AdConfigUtil.lastSplashTime, and both of them update it. getTimePkgUsed
 * checks isInstall first and then reads usage statistics for the past hour.
 */
package com.miberen.bbdb.util;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.miberen.bbdb.activity.SplashAdActivity;
import com.miberen.bbdb.constant.AdConfigUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public class AppUtil {

    /**
     * 获取当前进程名，可用于关闭进程时判断
     */
    public static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline. That file separates arguments with NUL
        // bytes and has no newline, and trim() strips trailing NULs because they sort below the
        // space character. Returns null when the file cannot be read.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The finally block closes the reader on both the successful-return path and the
            // failure path.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 启动浏览器，同时跳转指定的网址
     */
    public static void openBrowser(Context context, String link) {
        // Any failure, such as no app being able to handle the link, is only logged. NEW_TASK lets
        // a non-Activity context start the browser.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(link));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or finishing activity counts as destroyed. isDestroyed() is consulted only on API 17
     * and above, so on older versions a live, non-finishing activity reports false.
     */
    public static boolean isDestroy(Activity activity) {
        boolean destroy = false;
        try {
            if (activity == null || activity.isFinishing()) {
                destroy = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroy = activity.isDestroyed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destroy;
    }


    public static void showAdsplash(Activity activity) {
        try {
            long currentTime = System.currentTimeMillis();
            // The gap is measured in whole seconds and must exceed 60 for the ad to show. For
            // example, a gap of 61,500 ms becomes 61 and shows the ad, while 60,900 ms becomes 60
            // and does not.
            long time = (currentTime - AdConfigUtil.lastSplashTime) / 1000;
            int maxTime = 60;
            if (time > maxTime) {
                Intent intent = new Intent(activity, SplashAdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            // The time is recorded on every call, whether or not the ad was shown, so repeated
            // calls less than 60 seconds apart keep suppressing it.
            AdConfigUtil.lastSplashTime = currentTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetSplashTime() {
        try {
            // Restarts the 60-second window without showing anything.
            AdConfigUtil.lastSplashTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON array string of the package names of apps without FLAG_SYSTEM, in the order
     * the package manager lists them. Empty names are skipped, and any failure returns "".
     */
    public static String getPackages(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // 获得系统安装的所有应用包的信息
            List<PackageInfo> pkgList = pm.getInstalledPackages(0);
            JSONArray UAPName = new JSONArray();
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pi = pkgList.get(i);
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String packageName = pi.packageName;
                    if (!StringUtilMy.stringAvalable(packageName)) {
                        continue;
                    }
                    UAPName.put(packageName);
                }
            }
            return UAPName.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 通过包名获得应用版本名
     */
    public static String getAppVersionName(Context context, String packageName) {
        // Returns "" for a missing package or for a null or empty version name.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context, String pkg) {
        int versionCode = 0;
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(pkg, 0);
            // Stays 0 when the package is not found.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionCode;
    }

    public static String getAppNameFromPackageName(Context context, String packageName) {
        // Falls back to "" when the package is missing or the lookup throws.
        String AppName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);

            if (packageinfo != null) {
                AppName = pm.getApplicationLabel(packageinfo.applicationInfo).toString();
            }
            if (AppName == null) {
                AppName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppName;
    }

    /**
     * True only for an installed package without FLAG_SYSTEM. A missing package throws, is caught,
     * and gives false.
     */
    public static boolean isDataApp(Context context, String pkg) {
        try {
            PackageManager mPackageManager = context.getPackageManager();
            PackageInfo info = mPackageManager.getPackageInfo(pkg, 0);
            if (info != null) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        if (packageName == null)
            packageName = "";
        return packageName;
    }

    /**
     * Only NameNotFoundException is caught, so a missing package gives false and any other
     * exception reaches the caller.
     */
    public static boolean isInstall(Context context, String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo != null;
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    public static void launchApp(Context context, String pkg) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntentForPackage != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntentForPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用
     */
    public static void launchApp(Context context, String pkg, String cls) {
        // An empty pkg returns at once. With a class name, it starts that exact component using
        // MAIN and LAUNCHER. Without one, it falls back to the package's default launch intent and
        // does nothing if there is none.
        try {
            if (!StringUtilMy.stringAvalable(pkg)) {
                return;
            }
            if (StringUtilMy.stringAvalable(cls)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // 设置category和action
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(pkg, cls);
                intent.setComponent(cn);
                context.startActivity(intent);

            } else {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntentForPackage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看指定包名的应用在过去的一段时间，该应用在界面保持了活跃状态的总时长,只测试一个小时内是否运行过该应用
     */
    public static int getTimePkgUsed(Context context, String pkg) {
        // Returns -1 when pkg is empty or not installed, when the API level is below 21, or when
        // the statistics hold no entry for pkg. Otherwise it returns foreground time in seconds.
        boolean installed = false;
        if (StringUtilMy.stringAvalable(pkg) && isInstall(context, pkg)) {
            installed = true;
        }
        if (installed) {
            int time = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usMgr = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long end = System.currentTimeMillis();
                // The window covers the past hour: 60 * 60 * 1000 = 3,600,000 ms before now.
                long begin = end - 60 * 60 * 1000;
                List<UsageStats> usageStats = usMgr.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
                if (usageStats != null && usageStats.size() > 0) {
                    for (int i = 0; i < usageStats.size(); i++) {
                        String packageName = usageStats.get(i).getPackageName();
                        // 上次使用时间
                        long lastTimeUsed = usageStats.get(i).getLastTimeUsed();
                        //在前台的时间--在此期间，设备被认为处于活动状态。
                        long timeInForeground = usageStats.get(i).getTotalTimeInForeground();
                        if (pkg.equals(packageName)) {
                            // The first matching entry wins, even if the query returns several
                            // buckets for the package. For example, 125,400 ms in the foreground
                            // gives 125.
                            return (int) timeInForeground / 1000;
                        }
                    }
                }
            }
            return time;
        } else {
            return -1;
        }

    }

}
