/*
 * Shows a view built by the caller as a title-less dialog in the MyDialog style, sized to the
 * whole display. The view is attached, and the window resized, only when the dialog is created, so
 * init relies on onCreate having run.
 */
package com.peldevo.walkmodule.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldevo.walkmodule.R;

/**
 * Full-screen dialog around a ready-made view; the back key closes it only when cancelable.
 */
public class DialogWeight extends Dialog {

    private Context context;
    private View view;

    public DialogWeight(Context context, View layout, boolean cancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        // A window feature has to be requested before content is set. setContentView runs later,
        // in onCreate, so asking here is early enough.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = layout;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width and height come from the display metrics in pixels, so the window spans the full
        // screen whatever size the layout itself asks for.
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        window.setAttributes(params);
    }
}
