/*
 * Shows a short, centred toast inflated from toast_coin_image, with msg in its text view. It can
 * be called from any thread; a null context does nothing.
 */
package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.walkmodule.R;

/**
 * A centred toast with a coin picture above the text, e.g. "+500" after opening a box.
 */
public class ToastUtilCoin {

    public static void showImageToas(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Off the main thread, the whole call is posted to the main looper and run again there,
        // because views and toasts have to be built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showImageToas(context, msg);
                }
            });
            return;
        }
        // Any failure while inflating or showing is printed and dropped, so the caller never sees
        // an exception.
        try {
            // Prefers the application context, falling back to the given one when that is null.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            View view = LayoutInflater.from(appContext).inflate(R.layout.toast_coin_image, null);
            TextView textView = view.findViewById(R.id.toast_coin_tv);
            textView.setText(msg);
            Toast toast = new Toast(appContext);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
