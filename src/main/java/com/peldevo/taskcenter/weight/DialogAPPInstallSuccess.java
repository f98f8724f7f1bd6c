/*
 * Shows a dialog saying an app was installed and urging the user to open it for a reward. The
 * close icon only dismisses. The other button dismisses and then launches the given package if it
 * is still installed. myMainDialog holds the dialog while it is shown and is cleared on dismiss.
 */
package com.peldevo.taskcenter.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.StringUtilMy;

public class DialogAPPInstallSuccess {
    /**
     * The current dialog. It is null before showing and after either button dismisses it.
     */
    DialogWeight myMainDialog;
    private Context mContext;

    public DialogAPPInstallSuccess(Context context) {
        mContext = context;
    }

    public void showSuccessDialog(String packageName) {
        try {
            // The layout is inflated with no parent on each call, so every show builds fresh
            // views.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_appinstall_success, null);
            TextView tv_desc = inflate.findViewById(R.id.dialog_tv_desc);
            tv_desc.setText("您已安装成功，打开试玩8秒领取奖励");
            TextView dialog_tv_txnext = inflate.findViewById(R.id.dialog_tv_txnext);
            ImageView dialog_img_close = inflate.findViewById(R.id.dialog_img_close);
            dialog_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }

                }
            });
            dialog_tv_txnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before launching, so it does not stay open over the
                    // launched app.
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    // The launch happens only when the name is non-empty and the package is still
                    // installed. Otherwise the button just closes the dialog.
                    if (StringUtilMy.stringAvalable(packageName)) {
                        if (AppUtil.isInstall(mContext, packageName)) {
                            AppUtil.launchApp(mContext, packageName);
                        }
                    }

                }
            });
            // The dialog is created after the listeners are attached. The listeners read the field
            // at click time, so they see this instance.
            myMainDialog = new DialogWeight(mContext, inflate, false);
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
