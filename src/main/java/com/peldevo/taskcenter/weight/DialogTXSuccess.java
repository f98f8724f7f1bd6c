/*
 * Shows a withdrawal-success dialog with the number of withdrawals still allowed today, a close
 * icon, and a "next" button that dismisses the dialog and then calls the registered callback.
 */
package com.peldevo.taskcenter.weight;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;

public class DialogTXSuccess {

    private Context mContext;
    DialogWeight myMainDialog;
    /**
     * May stay null, in which case the next button only dismisses the dialog.
     */
    CashNextCallbackListenner callbackListenner;

    public CashNextCallbackListenner getCallbackListenner() {
        return callbackListenner;
    }

    public void setCallbackListenner(CashNextCallbackListenner callbackListenner) {
        this.callbackListenner = callbackListenner;
    }

    public interface CashNextCallbackListenner {
        void callback();
    }

    public DialogTXSuccess(Context context) {
        this.mContext = context;
    }

    /**
     * times is inserted as red text through Html.fromHtml, e.g. 2 shows "还能提现2次". Zero or less
     * hides the next button with INVISIBLE, keeping its space, so only the close icon remains.
     */
    public void showCashSucDialog(final int times) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_withdraw_success, null);
            TextView tv_dialog_desc = (TextView) view.findViewById(R.id.dialog_tv_desc);
            tv_dialog_desc.setText(Html.fromHtml(String.format("系统有漏洞，今天还能提现<font color='#ff0000'>%s</font>次，<br/>即将失效！", times)));
            final TextView tv_dialog_txnext = (TextView) view.findViewById(R.id.dialog_tv_txnext);
            ImageView im_dialog_close = (ImageView) view.findViewById(R.id.dialog_img_close);
            im_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            tv_dialog_txnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback lets the callback open another dialog without
                    // this one still on screen.
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (callbackListenner != null) {
                        callbackListenner.callback();
                    }
                }
            });
            if(times <= 0){
                tv_dialog_txnext.setVisibility(View.INVISIBLE);
            }
            myMainDialog = new DialogWeight(mContext, view, true);
            myMainDialog.show();
        } catch (Exception ex) {
            // A failure while building the view is printed, and no dialog is shown.
            ex.printStackTrace();
        }
    }


}
