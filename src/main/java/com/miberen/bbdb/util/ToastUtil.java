/*
 * Builds and shows a short toast whose view is a centred text on a translucent dark box with
 * rounded corners, sized in density-independent units. A null context makes the call return at
 * once. Any exception while building or showing is printed rather than thrown, so callers need no
 * guard of their own.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Reward toast: the text (e.g. "+300") in gold on a dark rounded box in the middle of the screen.
 */
public class ToastUtil {

    public static void showImageToas(Context context, String text) {
        if (context == null) {
            return;
        }
        try {
            // The text view, its background and the toast are all created from the application
            // context rather than the context passed in.
            Context appContext = context.getApplicationContext();
            float density = appContext.getResources().getDisplayMetrics().density;
            TextView view = new TextView(appContext);
            view.setText(text);
            view.setTextColor(0xFFFFD200);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            view.setGravity(Gravity.CENTER);
            // Padding and corner radius scale with screen density: at density 2 the padding is 32
            // px top and bottom, 64 px left and right, and the corners are 20 px.
            int padding = (int) (16 * density);
            view.setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            // Alpha 200 of 255 keeps the black box slightly see-through.
            background.setColor(Color.argb(200, 0, 0, 0));
            background.setCornerRadius(10 * density);
            view.setBackground(background);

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
