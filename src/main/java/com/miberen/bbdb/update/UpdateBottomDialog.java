/*
 * The constructor inflates the layout, hooks the button to dismiss and pins the window to the
 * bottom at full width. title, addTitle and setDownBtn each return the dialog, so the text can be
 * set in one chain before show.
 */
package com.miberen.bbdb.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.miberen.bbdb.R;

/**
 * A notice that slides up from the bottom: a title, an optional second line and one button that
 * closes it.
 */
public class UpdateBottomDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mDownBtn;

    public UpdateBottomDialog(Context context) {
        super(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_bottom, null);
        mTitleTv = view.findViewById(R.id.update_bottom_title_tv);
        mSubTitleTv = view.findViewById(R.id.update_bottom_sub_tv);
        mDownBtn = view.findViewById(R.id.update_bottom_btn);
        // The button only closes the dialog; no listener reports the tap to the caller.
        mDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // A tap outside also closes it, besides the button.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width across the screen, with the height wrapping the content, so it shrinks
            // when the second line is hidden.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public UpdateBottomDialog title(String title) {
        mTitleTv.setText(title);
        return this;
    }

    /**
     * The second line; an empty text hides it.
     */
    public UpdateBottomDialog addTitle(String subTitle) {
        mSubTitleTv.setText(subTitle);
        // GONE frees the line's space rather than leaving a blank gap; a null text counts as empty
        // too, since TextUtils.isEmpty(null) is true.
        mSubTitleTv.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateBottomDialog setDownBtn(String text) {
        mDownBtn.setText(text);
        return this;
    }
}
