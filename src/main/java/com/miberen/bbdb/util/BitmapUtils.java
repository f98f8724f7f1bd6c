/*
 * Writes a bitmap as a JPEG at quality 100 into the shared Pictures folder and picks the way by
 * Android version. From Android 10 it goes through a MediaStore entry with a relative path;
 * earlier it is a plain file followed by a media scan. Nothing is returned: failures are logged or
 * printed, and the call ends.
 */
package com.miberen.bbdb.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Saves bmp as a JPEG in the shared Pictures album, so the gallery shows it.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            return;
        }
        // The millisecond timestamp gives each save its own name.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10 scoped storage applies, so the image goes through MediaStore instead
            // of a file path, and the app needs no storage permission for its own entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null entry means the provider refused the insert, so there is nowhere to
                // write.
                if (uri == null) {
                    LogUtil.e("saveImageToGallery: no media entry");
                    return;
                }
                OutputStream out = resolver.openOutputStream(uri);
                if (out == null) {
                    return;
                }
                try {
                    // The bitmap is only read, not recycled, so the caller still owns it.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    out.close();
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // On older versions the public folder may be missing; if it cannot be created, the
                // call ends.
                if (!dir.exists() && !dir.mkdirs()) {
                    LogUtil.e("saveImageToGallery: cannot create " + dir);
                    return;
                }
                File file = new File(dir, fileName);
                // Needs the storage write permission on these versions; without it this throws,
                // and the catch prints it.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The scan makes the gallery index the new file; the null callback means no result
                // is awaited.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
