/*
 * Shows a one-button notice dialog that reuses a generic command layout. The message and both
 * button labels are set in code and the cancel button is hidden. The visible button dismisses the
 * dialog. No callback reports the dismissal to the caller.
 */
package com.miberen.bbdb.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.miberen.bbdb.R;

public class DialogPermision {

    private Context mContext;
    private Activity mActivity;

    public DialogPermision(Context mContext) {
        this.mContext = mContext;
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.mActivity = (Activity) mContext;

    }

    DialogWeight myMainDialog;

    public void showView() {
        View viewMain;
        LayoutInflater factory = LayoutInflater.from(mContext);
        viewMain = factory.inflate(R.layout.dialog_command, null);

        TextView btnCancel = viewMain
                .findViewById(R.id.btnCancel);
        TextView btnCommand = viewMain
                .findViewById(R.id.btnCommand);

        TextView tvMsg = viewMain.findViewById(R.id.tvMsg);
        tvMsg.setText("请到微信查收0.3元红包");
        btnCancel.setText("我知道了");
        btnCommand.setText("我知道了");
        // With cancel hidden, btnCommand is the only visible button; both keep the same dismiss
        // handler.
        btnCancel.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;

                }

            }
        });

        btnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });

        // Each showView builds a new dialog and keeps only the latest one in the field, which both
        // handlers dismiss and null.
        myMainDialog = new DialogWeight(mContext, viewMain, true);
        myMainDialog.show();

    }



}
