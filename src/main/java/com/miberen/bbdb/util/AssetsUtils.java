/*
 * Reads text from an asset or a file line by line, and copies an asset into the app's internal
 * files directory. Both readers put "\n" after every line and swallow I/O errors, returning
 * whatever was read before the error. The copy method rethrows its I/O errors as a
 * RuntimeException.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {
    /**
     * Every line gets "\n" appended, so content without a trailing newline gains one. On an I/O
     * error the text read so far, possibly empty, is returned. Bytes are decoded with the platform
     * default charset.
     */
    public static String getAssetsFileString(Context context, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            String line;
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(str)));
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void copyAssetFile(Context context, String fileName) {
        FileOutputStream out = null;
        InputStream is = null;
        int len = 0;
        try {
            is = context.getAssets().open(fileName);
            // The target is getFilesDir()/fileName, overwritten if it already exists. A fileName
            // that contains subdirectories needs those directories to exist first.
            out = new FileOutputStream(context.getFilesDir() + "/" + fileName);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1, writing only the len bytes actually
            // read each time.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is rethrown so callers see it, and the finally block still closes both
            // streams.
            throw new RuntimeException("Failed to copy asset " + fileName, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same line joining and error handling as getAssetsFileString, but for a plain file.
     */
    public static String getFileString(File file) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
