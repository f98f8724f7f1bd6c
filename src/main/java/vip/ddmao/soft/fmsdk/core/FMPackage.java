/*
 * Static helpers around PackageManager and activity intents: install an APK file, check whether a
 * package is present, read a package's version, and start an app or a URI. The check, version and
 * launch helpers catch their exceptions and fall back to a default value, a log line or no action.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class FMPackage {

    public static void installApk(Context context, String apkPath) {
        // A null context or an empty path returns without doing anything.
        if (null == context || TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Starts true and is cleared on a null result or on any exception, such as
        // NameNotFoundException for an absent package.
        boolean isPkgInstalled = true;
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                isPkgInstalled = false;
            }
        } catch (final Exception e) {
            isPkgInstalled = false;
        }
        return isPkgInstalled;
    }

    public static String getVersionString(Context context, String packageName) {
        try {
            String pn = packageName;
            // A null or empty name falls back to this app's own package; any failure yields ""
            // here and 0 in getVersionCode.
            if (TextUtils.isEmpty(packageName)) {
                pn = context.getPackageName();
            }
            return context.getPackageManager().getPackageInfo(pn, PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static int getVersionCode(Context context, String packageName) {
        try {
            String pn = packageName;
            if (TextUtils.isEmpty(packageName)) {
                pn = context.getPackageName();
            }
            return context.getPackageManager().getPackageInfo(pn, PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void launchApk(Context context, String packageName) {
        try {
            // Returns null for a package with no launcher activity, and then nothing is started.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != intent) {
                // The new-task flag is required when starting an activity from a non-activity
                // context such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ignored) {

        }
    }


    public static void launchUri(Context context, String uri) {
        try {
            // No action is set, so resolution depends on the data URI alone; an unresolvable or
            // malformed URI ends in the logged exception.
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            FMLogger.e("launch uri error:" + ex.toString());
        }
    }
}
