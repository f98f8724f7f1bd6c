/*
 * Shows a non-cancelable AlertDialog with caller-supplied text, closed by either a close icon or
 * an OK button. createDialog constructs the object and runs init in one step. An instance made
 * with the constructor alone needs init before show, because show uses the dialog that init
 * creates.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberen.bbdb.R;

public class SignGzDialog {

    private Activity activity;
    private AlertDialog dialog;
    private View mContentView;
    private ImageView mBackIv;
    private Button mBackBtn;
    private TextView mText;
    private CharSequence content;

    public SignGzDialog(Activity activity, CharSequence text) {
        this.activity = activity;
        this.content = text;
    }


    public static SignGzDialog createDialog(Activity activity, CharSequence text) {
        SignGzDialog dialog = new SignGzDialog(activity, text);
        dialog.init();
        return dialog;
    }

    public void init() {
        mContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_gz, null);
        mBackIv = mContentView.findViewById(R.id.sign_gz_close);
        mBackBtn = mContentView.findViewById(R.id.sign_gz_ok_button);
        mText = mContentView.findViewById(R.id.sign_gz_content);
        mText.setText(content);

        // One listener is shared by both controls; it reads the dialog field at click time, after
        // init has assigned it.
        View.OnClickListener dismissListener = (View v) -> {
            dialog.dismiss();
        };

        mBackBtn.setOnClickListener(dismissListener);
        mBackIv.setOnClickListener(dismissListener);


        // setCancelable(false) ignores the back key, so the two controls are the only way out.
        dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(mContentView).create();
        // Clearing these flags lets the window take focus and use the input method; the
        // transparent background leaves only the layout's own drawing.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    public void show() {
        dialog.show();
    }


}
