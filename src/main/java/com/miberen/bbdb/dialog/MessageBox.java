/*
 * Wraps a custom message layout in an AlertDialog. The constructor inflates the views once through
 * init. Content, button text and icon are kept in fields and applied on every show call, which
 * builds a fresh AlertDialog around the same view. Close and confirm both dismiss the current
 * dialog and then notify the listener if one is set.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberen.bbdb.R;

public class MessageBox {

    private Activity activity;
    private AlertDialog dialog;

    private View mContentView;
    private ImageView message_close;
    private TextView message_text;
    private LinearLayout message_sure;
    private ImageView message_sure_icon;
    private TextView message_sure_text;

    private CharSequence content;
    private CharSequence sureButtonText;
    /**
     * A value of 0 or less means no icon; show hides the icon view in that case.
     */
    private int sureIconResId = 0;
    private MessageBoxListener messageBoxListener = null;

    /**
     * A positive id makes the icon visible but does not load the image; show loads it. A
     * non-positive id does not hide the icon until show runs.
     */
    public void setSureIconResId(int sureIconResId) {
        this.sureIconResId = sureIconResId;
        if (sureIconResId > 0 && message_sure_icon != null) {
            message_sure_icon.setVisibility(View.VISIBLE);
        }
    }

    public void setMessageBoxListener(MessageBoxListener messageBoxListener) {
        this.messageBoxListener = messageBoxListener;
    }

    public void setSureButtonText(CharSequence sureButtonText) {
        this.sureButtonText = sureButtonText;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public ImageView getMessageCloseView() {
        return message_close;
    }

    public LinearLayout getMessageSureLayout() {
        return message_sure;
    }

    public TextView getMessageTextView() {
        return message_text;
    }

    public ImageView getMessageSureIconView() {
        return message_sure_icon;
    }

    public TextView getMessageSureTextView() {
        return message_sure_text;
    }




    public MessageBox(Activity mActivity) {
        this(mActivity, "null", "我知道了", R.drawable.login_weixin_icon, null);
    }

    /**
     * Stores the settings before init, because init reads sureIconResId to choose between loading
     * and hiding the icon.
     */
    public MessageBox(Activity mActivity, CharSequence content, CharSequence sureButtonText, int sureIconResId, MessageBoxListener messageBoxListener) {
        activity = mActivity;
        this.content = content;
        this.sureButtonText = sureButtonText;
        this.sureIconResId = sureIconResId;
        this.messageBoxListener = messageBoxListener;

        init();
    }

    /**
     * Inflated with no parent so show can hand it to AlertDialog. Calling init again replaces all
     * views and handlers.
     */
    public void init() {
        mContentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
        message_close = (ImageView)mContentView.findViewById(R.id.message_close);
        message_text = (TextView)mContentView.findViewById(R.id.message_text);
        message_sure = (LinearLayout)mContentView.findViewById(R.id.message_sure);
        message_sure_icon = (ImageView)mContentView.findViewById(R.id.message_sure_icon);
        message_sure_text = (TextView)mContentView.findViewById(R.id.message_sure_text);

        if (sureIconResId > 0) {
            message_sure_icon.setImageResource(sureIconResId);
        } else {
            message_sure_icon.setVisibility(View.GONE);
        }

        // Dismisses before notifying, so the listener runs after the dialog is gone. dialog is
        // assigned in show, which must run before these views can be clicked.
        message_close.setOnClickListener((v) -> {
            dialog.dismiss();
            if (messageBoxListener != null) {
                messageBoxListener.onClose();
            }
        });

        message_sure.setOnClickListener((v) -> {
            dialog.dismiss();
            if (messageBoxListener != null) {
                messageBoxListener.onSure();
            }
        });

    }

    public void show() {
        show(false);
    }

    /**
     * Applies the stored icon, text and button label each time, so setters called after
     * construction take effect on the next show.
     */
    public void show(boolean cancelable) {
        if (sureIconResId > 0) {
            message_sure_icon.setImageResource(sureIconResId);
        } else {
            message_sure_icon.setVisibility(View.GONE);
        }
        message_text.setText(content);
        message_sure_text.setText(sureButtonText);
        // The same view is reused across show calls. A view can have only one parent, so it is
        // detached from the previous dialog before setView.
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        dialog = new AlertDialog
                .Builder(activity)
                .setCancelable(cancelable)
                .setView(mContentView)
                .create();

        Window window = dialog.getWindow();
        // Allow focus and the soft keyboard, and use a transparent window background
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public interface MessageBoxListener {
        void onClose();
        void onCancel();
        void onSure();
    }
}
