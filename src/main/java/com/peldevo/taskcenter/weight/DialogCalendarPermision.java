/*
 * Asks the user to turn on calendar reminders through a two-button dialog. Cancel dismisses it and
 * raises a stored refusal count under KEY_REFUSECALADAR. Open dismisses it and calls the
 * RequestCalendarPermission callback if one is set, which leaves the actual permission request to
 * the caller. The callback must be set before the user taps open.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;
import com.miberen.bbdb.util.ConfigUtils;

public class DialogCalendarPermision {
    DialogWeight myMainDialog;
    private Context mContext;
    private Activity mActivity;
    private RequestCalendarPermission requestCalendarPermission;

    public DialogCalendarPermision(Context context) {
        this.mContext = context;
        // The cast requires an Activity context. Any other context throws ClassCastException here.
        this.mActivity = (Activity) context;
    }

    /**
     * 显示权限申请页面
     */
    public void showView() {
        // Unlike the other dialogs, this method has no try block, so a failure while building the
        // views reaches the caller.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_command, null);
        TextView tv_msg = inflate.findViewById(R.id.tvMsg);
        tv_msg.setText( "强烈建议打开日历提醒，不错过每一天签到，百元红包就在眼前！");
        TextView btnCancel = inflate.findViewById(R.id.btnCancel);
        TextView btnCommand = inflate.findViewById(R.id.btnCommand);
        // The shared dialog_command layout is reused here, with both buttons made visible and
        // labelled.
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("取消");
        btnCommand.setVisibility(View.VISIBLE);
        btnCommand.setText("开启");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    // Read, add one, write back, so each refusal raises the count, for example
                    // from a stored 2 to 3.
                    int opennum = ConfigUtils.getInt(mContext, "KEY_REFUSECALADAR");
                    opennum = opennum + 1;
                    ConfigUtils.setInt(mContext, "KEY_REFUSECALADAR", opennum);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    // With no callback set, the open button only closes the dialog.
                    if (requestCalendarPermission != null) {
                        requestCalendarPermission.onRequestPermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        myMainDialog = new DialogWeight(mContext, inflate, false);
        myMainDialog.show();
    }

    public void setRequestCalendarPermission(RequestCalendarPermission requestCalendarPermission) {
        this.requestCalendarPermission = requestCalendarPermission;
    }

    /**
     * Implemented by the caller to run the actual calendar permission request when the user taps
     * open.
     */
    public interface RequestCalendarPermission {
        void onRequestPermission();
    }
}
