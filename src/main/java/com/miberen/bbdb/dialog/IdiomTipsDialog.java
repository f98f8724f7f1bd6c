/*
 * Shows the idiom game's rule text in a dialog with an OK control that dismisses it; an outside
 * touch also closes it. createDialog() must run on the instance built with the rule, and it
 * returns a second, themed instance, which is the one shown.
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
 * The idiom game's rules as the server sends them (plain text or HTML). createDialog() returns
 * the dialog to show.
 */
public class IdiomTipsDialog extends Dialog {

    private IdiomTipsDialog dialog;
    private Context context;
    private String rule;

    public IdiomTipsDialog(Context context, String rule) {
        super(context);
        this.context = context;
        this.rule = rule;
    }

    public IdiomTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IdiomTipsDialog createDialog() {
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_idiom_tips, null);
        TextView ruleTv = view.findViewById(R.id.idiom_tips_rule_tv);
        TextView okTv = view.findViewById(R.id.idiom_tips_ok_tv);
        // A null rule is shown as empty text.
        String text = rule == null ? "" : rule;
        // Any '<' sends the text through Html.fromHtml, so '<b>x</b>' shows a bold x. Text without
        // a '<' is set as it is.
        ruleTv.setText(text.contains("<") ? Html.fromHtml(text) : text);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the themed instance, which is the one returned.
                dialog.dismiss();
            }
        });

        dialog = new IdiomTipsDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
