/*
 * Shows short toasts from any thread. A null context or an empty message is dropped. The toast
 * runs directly on the main thread or is posted there through a main-looper handler, and it always
 * uses the application context. toastCustomMessage depends on BaseApplication having been created;
 * before that nothing appears.
 */
package com.room.basemodel.baseutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.room.basemodel.base.BaseApplication;

public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posting through it works from any calling
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    /** A short toast in the middle of the screen, shown with the application context. */
    public static void toastCustomMessage(String msg) {
        show(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(final Context context, final String msg, final int duration, final boolean centered) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Building or showing errors are printed and dropped, so a failed toast never
                // reaches the caller.
                try {
                    Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                    if (centered) {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
