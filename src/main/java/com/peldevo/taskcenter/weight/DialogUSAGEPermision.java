/*
 * Asks the user, in a two-button dialog, to turn on the usage-access permission. Cancel only
 * dismisses the dialog. The other button dismisses it and then opens the system settings through
 * PermissUtil. The constructor casts its context to Activity, so passing another kind of Context
 * fails when the object is built.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;

public class DialogUSAGEPermision {
    private Context mContext;
    private Activity mActivity;
    DialogWeight myMainDialog;

    public DialogUSAGEPermision(Context context) {
        this.mContext = context;
        mActivity = (Activity) context;
    }

    public void showView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_command, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tvMsg);
        tvMsg.setText("开启查看系统进程权限，快去开启吧！");

        TextView btnCancel = (TextView) rootView.findViewById(R.id.btnCancel);
        TextView btnCommand = (TextView) rootView.findViewById(R.id.btnCommand);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("取消");
        btnCommand.setVisibility(View.VISIBLE);
        btnCommand.setText("开启");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });

        btnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check also stops a repeated tap from dismissing the dialog a second
                // time, since the first tap clears the field.
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                PermissUtil.openUSAGE_Setting(mContext);
            }
        });
        // The listeners read myMainDialog only when clicked, so it is already set by the time
        // either button can be pressed.
        myMainDialog = new DialogWeight(mContext, rootView, true);
        myMainDialog.show();
    }


}
