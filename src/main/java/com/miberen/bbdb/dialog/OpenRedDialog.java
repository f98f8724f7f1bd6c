/*
 * Shows the coin result of one draw from a DuobaoOpenRedBean, with an item number and the period's
 * best-luck amount. createDialog must run on the instance built with the data constructor. It
 * builds the view, wraps it in a new themed OpenRedDialog and returns that wrapper. Both buttons
 * act only while Utils.isTimeEnabled() is true. The record button notifies the listener before
 * dismissing.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.DuobaoOpenRedBean;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.RoundTextView;

public class OpenRedDialog extends Dialog {

    /**
     * The themed wrapper returned by createDialog; the click handlers dismiss it.
     */
    private OpenRedDialog dialog;

    /**
     * Shown in the best-luck line as the largest red packet one draw can win.
     */
    private int maxGold;
    private DuobaoOpenRedBean bean;
    private Activity activity;

    public OpenRedDialog(Activity activity, DuobaoOpenRedBean bean, int maxGold) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
        this.maxGold = maxGold;
    }

    /**
     * Used for the wrapper. activity and bean stay null, so createDialog cannot run on this
     * instance.
     */
    public OpenRedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OpenRedDialog createDialog() {
        WindowManager windowManager =
                (WindowManager) activity
                        .getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = this.getWindow();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Five sixths of the screen width, e.g. 1080 px gives 900 px.
        lp.width = screenWidth * 5 / 6;
        LayoutInflater inflater =
                (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_open_red, null);
        RoundTextView againRtv = view.findViewById(R.id.again_rtv);
        TextView goldTv = view.findViewById(R.id.gold_tv);
        TextView tvNumber = view.findViewById(R.id.number_tv);
        TextView tvRecord = view.findViewById(R.id.search_record_tv);
        TextView tvBestluck = view.findViewById(R.id.tv_bestluck);
        goldTv.setText(String.format("金币：%s", bean.getGold()));
        // An item number of 0 means there is none, so that line is hidden.
        if (bean.getItemno() != 0) {
            tvNumber.setText(String.format("夺宝码：%s", bean.getItemno()));
        } else {
            tvNumber.setVisibility(View.GONE);
        }

        tvBestluck.setText(String.format("本期单次获得金币数最多立得%s元红包", maxGold));



        // When Utils.isTimeEnabled() returns false the click is ignored and the dialog stays open.
        againRtv.setOnClickListener(v -> {
            if (Utils.isTimeEnabled()) {
                dialog.dismiss();
            }
        });

        tvRecord.setOnClickListener(v -> {
            // The listener is read from this building instance, so set it here and not on the
            // returned wrapper. It runs before the dismiss.
            if (Utils.isTimeEnabled()) {
                if (listener != null) {
                    listener.openRecord();
                }
                dialog.dismiss();
            }
        });

        dialog = new OpenRedDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        // Neither back nor outside touches close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    public interface OnOpenRecordListener {
        void openRecord();
    }

    private OnOpenRecordListener listener;

    public void setOnOpenRecordListener(OnOpenRecordListener listener) {
        this.listener = listener;
    }
}
