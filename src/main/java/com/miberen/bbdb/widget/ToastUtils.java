/*
 * Shows one short toast at a time through a single static Toast. A call made off the main thread
 * is reposted to the main looper and enters show again. On the main thread, the previous toast is
 * cancelled before a new one is made and shown.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; a new one replaces the one still showing. Callable from any thread.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void show(final Context context, final String msg) {
        // A null context or an empty message is ignored without notice.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        try {
            // Building on the application context keeps the static sToast from holding on to an
            // activity.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
            sToast.show();
        } catch (Exception e) {
            // Any failure is only printed, so callers never see an exception.
            e.printStackTrace();
        }
    }
}
