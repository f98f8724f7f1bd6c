/*
 * Shows the given notice text in a dialog with an OK control that dismisses it; an outside touch
 * also closes it. createDialog() must run on the instance built with the content, and it returns a
 * second, themed instance, which is the one shown.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberen.bbdb.R;

/**
 * Red-packet time notice opened by a web page; the page's text may carry HTML.
 * createDialog() returns the dialog to show.
 */
public class RedTimeDialog extends Dialog {

    private RedTimeDialog dialog;
    private Context context;
    private String content;

    public RedTimeDialog(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    public RedTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RedTimeDialog createDialog() {
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_time, null);
        TextView contentTv = view.findViewById(R.id.red_time_content_tv);
        TextView okTv = view.findViewById(R.id.red_time_ok_tv);
        // Null content is shown as empty text.
        String text = content == null ? "" : content;
        // Any '<' sends the text through Html.fromHtml, so '<b>x</b>' shows a bold x. Text without
        // a '<' is set as it is.
        contentTv.setText(text.contains("<") ? Html.fromHtml(text) : text);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the themed instance, which is the one returned.
                dialog.dismiss();
            }
        });

        dialog = new RedTimeDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
