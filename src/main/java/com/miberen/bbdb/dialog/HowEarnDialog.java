/*
 * Builds the how-to-earn dialog from a fixed layout whose OK text dismisses it; an outside touch
 * also closes it. createDialog() must run on the instance made with the context constructor, and
 * it returns a second, themed instance, which is the one shown.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberen.bbdb.R;

/**
 * Explains the ways to earn gold. createDialog() returns the dialog to show.
 */
public class HowEarnDialog extends Dialog {

    private HowEarnDialog dialog;
    private Context context;

    public HowEarnDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HowEarnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HowEarnDialog createDialog() {
        // Width is five sixths of the screen: 720 px gives 600.
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_how_earn, null);
        TextView okTv = view.findViewById(R.id.how_earn_ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the themed instance stored in dialog, which is the one returned.
                dialog.dismiss();
            }
        });

        dialog = new HowEarnDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
