/*
 * Switches the status bar to dark icons by adding a system UI flag.
 */
package com.room.basemodel.baseutils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /** Dark status bar icons, for screens with a light top. */
    public static void statusBarLightMode(Activity activity) {
        // The light-status-bar flag exists from Android M (API 23). Older versions and a null
        // activity are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // ORs the flag into the current ones, so any flags already set are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
