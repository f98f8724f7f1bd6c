/*
 * Shows a caller-built view in a dialog with no title that cannot be cancelled and fills the
 * screen. The constructor keeps the view and disables back-button cancel. onCreate then calls
 * init, which sets the content and sizes the window to the display's pixel width and height.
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
import com.miberen.bbdb.util.LogUtil;

public class DialogWeightNocancle extends Dialog {

    private Context context;
    private View view;

    public DialogWeightNocancle(Context context, View layout) {
        super(context, R.style.MyDialog);
        this.context = context;
        // This must come before setContentView, which happens later when onCreate calls init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = layout;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("onStart========");

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("onStop========");

    }

    public void init() {
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The size comes straight from the display metrics, so a 1080×2340 display gives a
        // 1080×2340 window.
        params.width = d.widthPixels * 1;
        params.height = d.heightPixels * 1;
        window.setAttributes(params);
    }
}
