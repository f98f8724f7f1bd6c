/*
 * Helpers for a downloaded APK: choose a cache folder to save it in, check that the saved file is
 * a readable package, and hand it to the system installer. Each method catches its own exceptions.
 * A failure therefore shows up as the fallback folder, a false result or an installer that does
 * not open.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtil {

    /**
     * The app's external cache folder, or the internal one when there is no external storage.
     */
    public static String getDiskCachePath(Context context) {
        File dir = null;
        try {
            dir = context.getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getExternalCacheDir returns null when shared storage is unavailable; this covers that
        // case.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * True when the file is a whole APK the package manager can read.
     */
    public static boolean isCompleteFile(Context context, String path) {
        try {
            File file = new File(path);
            // A missing or empty file fails here, before the slower archive parse.
            if (!file.exists() || file.length() == 0) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // A truncated download cannot be parsed and gives null, so a partial file reports
            // false.
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            return info != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the system installer on the file, through this app's file provider.
     */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // startActivity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
