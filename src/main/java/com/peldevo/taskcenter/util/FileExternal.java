/*
 * Resolves a data folder by appending a fixed subpath to a storage root and creating it on first
 * use. getDiscFolder picks external storage when it is mounted, falling back to the app's external
 * cache directory if that root is missing, and the download cache directory otherwise.
 * getDataFolder caches the resulting path after the first successful lookup.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileExternal {

    /**
     * Appended to the root with no separator, so it should start with "/"; for example, root
     * "/storage/emulated/0" plus "/abc" gives "/storage/emulated/0/abc".
     */
    private String m_storageFolder = null;
    private String m_dataFolder = null;
    private Context m_ctx = null;

    public FileExternal(Context context, String storageFolder) {
        // Only the application context is kept, not the context passed in.
        m_ctx = context.getApplicationContext();
        m_storageFolder = storageFolder;
    }

    public String getDataFolder() {
        // The path is computed once; if no root is found it stays null and the lookup is retried
        // on the next call.
        if (TextUtils.isEmpty(m_dataFolder)) {
            String strDiscFolder = getDiscFolder(m_ctx);
            if (!TextUtils.isEmpty(strDiscFolder)) {
                m_dataFolder = strDiscFolder + m_storageFolder;
                File file = new File(m_dataFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return m_dataFolder;
    }

    public static String getDiscFolder(Context m_ctx) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (!sdDir.exists()) {
                // Falls back to the app-specific external cache directory when the shared storage
                // root does not exist.
                sdDir = m_ctx.getExternalCacheDir();
            }
            return sdDir.toString();
        } else {
            File dataDir = Environment.getDownloadCacheDirectory();
            return dataDir.toString();
        }

    }
}
