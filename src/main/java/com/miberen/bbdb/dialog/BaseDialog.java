/*
 * Keeps at most one loading indicator from CustomProgress. showDialog dismisses any indicator
 * still showing before it creates a new one, and hindDialog dismisses it and drops the reference.
 * Both methods catch and print any exception instead of throwing.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.content.Context;

import com.room.basemodel.basebanner.CustomProgress;

public class BaseDialog extends Dialog {

    /**
     * Null until showDialog succeeds, and set back to null by hindDialog after a dismiss.
     */
    private CustomProgress
            fragmentLoadingDialog;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showDialog(Context activity) {
        try {
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
            }
            fragmentLoadingDialog = CustomProgress.show(activity, "请稍后...", true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hindDialog() {
        try {
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
