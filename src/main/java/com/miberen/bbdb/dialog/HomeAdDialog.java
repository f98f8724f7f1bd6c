/*
 * Shows a given bitmap as an ad in a dialog five sixths of the screen wide, with a close control.
 * When Utils.isTimeEnabled() allows it, a tap on the picture calls adClick() on the listener and
 * then dismisses the dialog. The listener is read at tap time from the instance createDialog() ran
 * on. It may therefore be set before or after createDialog(), but setting it on the returned
 * dialog has no effect.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.util.Utils;

/**
 * A picture ad; a tap on the picture calls the listener and closes the dialog. The listener is
 * set on the instance createDialog() is called on; createDialog() returns the dialog to show.
 */
public class HomeAdDialog extends Dialog {

    private HomeAdDialog dialog;
    private Context context;
    private Bitmap bitmap;
    private OnOpenClickListener listener;

    public HomeAdDialog(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
    }

    public HomeAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeAdDialog createDialog() {
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_ad, null);
        ImageView adIv = view.findViewById(R.id.home_ad_iv);
        TextView closeTv = view.findViewById(R.id.home_ad_close_tv);
        // A null bitmap leaves whatever picture the layout itself sets.
        if (bitmap != null) {
            adIv.setImageBitmap(bitmap);
        }
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap blocked by the gate does nothing: there is no callback and the dialog
                // stays open.
                if (Utils.isTimeEnabled()) {
                    if (listener != null) {
                        listener.adClick();
                    }
                    dialog.dismiss();
                }
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is not gated and never calls the listener.
                dialog.dismiss();
            }
        });

        dialog = new HomeAdDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An outside touch does not close the dialog, so it is left through the close control or a
        // tap on the ad.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface OnOpenClickListener {
        void adClick();
    }

    public void setOnOpenClickListener(OnOpenClickListener listener) {
        this.listener = listener;
    }
}
