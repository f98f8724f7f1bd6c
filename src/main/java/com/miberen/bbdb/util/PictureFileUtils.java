/*
 * Clears the app-specific external Pictures directory by deleting its contents depth first. Files
 * that will not delete are logged, and exceptions are printed instead of thrown.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureFileUtils {

    /**
     * Empties the app's own picture folder (pictures kept for uploads); the folder itself stays.
     */
    public static void deleteCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        try {
            // getExternalFilesDir can return null when that storage is unavailable, hence the null
            // check.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null && dir.exists()) {
                deleteChildren(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a non-empty directory. A child that
            // stays also keeps its parent from being deleted.
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            if (!file.delete()) {
                LogUtil.e("deleteCacheDirFile: cannot delete " + file);
            }
        }
    }
}
