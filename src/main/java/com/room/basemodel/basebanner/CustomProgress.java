/*
 * Builds a loading dialog entirely in code: a vertical box holding a 40dp spinner and an optional
 * white message, on a rounded, mostly opaque black background. It shows centred in a transparent
 * window that dims what is behind by 20%. show sets it all up and displays it in one call, then
 * returns the dialog so the caller can dismiss it later.
 */
package com.room.basemodel.basebanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark loading box with a spinner and an optional message.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // Requested before setContentView on the next line, since window features cannot be
        // changed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog.buildContent(context, message));
        dialog.setCancelable(cancelable);
        // Taps outside never close it; only back does, and only when cancelable is true, which
        // then calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.2f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Showing on the window of a finishing activity can throw, so the dialog is skipped there
        // but still returned unshown. Non-activity contexts are always shown.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private LinearLayout buildContent(Context context, CharSequence message) {
        int padding = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(context, 110));
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, so the black background is about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        // A null or empty message leaves out the text view, so only the spinner shows.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(context, 10);
            box.addView(messageView, params);
        }
        return box;
    }

    /**
     * Converts dp to pixels at the screen density and truncates: 20dp at density 2.75 is 55px, and
     * 8dp is 22px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
