/*
 * Builds the gold-rules dialog from a fixed layout whose OK text dismisses it; an outside touch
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
 * The rules of gold: how it is earned and what it is worth. createDialog() returns the dialog to show.
 */
public class GoldGzDialog extends Dialog {

    private GoldGzDialog dialog;
    private Context context;

    public GoldGzDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GoldGzDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GoldGzDialog createDialog() {
        // Width is five sixths of the screen: 720 px gives 600.
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gold_gz, null);
        TextView okTv = view.findViewById(R.id.gold_gz_ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the themed instance stored in dialog, which is the one returned.
                dialog.dismiss();
            }
        });

        dialog = new GoldGzDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
