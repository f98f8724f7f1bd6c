/*
 * Lists the user's winning codes on one line, joined by '、'. The dialog does not close on an
 * outside touch, only through its OK control. createDialog() must run on the instance built with
 * the list, and it returns a second, themed instance, which is the one shown.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberen.bbdb.R;

import java.util.List;

/**
 * Tells the user which of their treasure-hunt codes won. createDialog() returns the dialog to show.
 */
public class WinningDbDialog extends Dialog {

    private WinningDbDialog dialog;
    private Context context;
    private List<Integer> bingoList;

    public WinningDbDialog(Context context, List<Integer> bingoList) {
        super(context);
        this.context = context;
        this.bingoList = bingoList;
    }

    public WinningDbDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WinningDbDialog createDialog() {
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_winning_db, null);
        TextView codesTv = view.findViewById(R.id.winning_codes_tv);
        TextView okTv = view.findViewById(R.id.winning_ok_tv);

        StringBuilder codes = new StringBuilder();
        // A null list, like an empty one, leaves nothing after the label.
        if (bingoList != null) {
            for (Integer code : bingoList) {
                // The separator goes before every code except the first: [12, 34, 56] gives
                // '12、34、56'.
                if (codes.length() > 0) {
                    codes.append("、");
                }
                codes.append(code);
            }
        }
        codesTv.setText(String.format("中奖夺宝码：%s", codes));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the themed instance, which is the one returned.
                dialog.dismiss();
            }
        });

        dialog = new WinningDbDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An outside touch does not close the dialog, so the codes stay up until OK is pressed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
