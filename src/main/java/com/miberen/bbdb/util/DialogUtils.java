package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

public class DialogUtils {

    /**
     * Shows a loading dialog with msg and returns it; the caller dismisses it. The back key
     * closes it, a touch outside does not.
     */
    public static LoadingDailog showProgressDialog(Context context, String msg) {
        LoadingDailog dialog = new LoadingDailog.Builder(context)
                .setMessage(msg)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        try {
            if (!(context instanceof Activity) || !AppUtil.isDestroy((Activity) context)) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
