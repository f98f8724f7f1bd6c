/*
 * Shows a full-screen, non-cancelable dialog with the reason, amount, award type and issue time of
 * a rank reward taken from the bean passed in. createDialog must be called on the instance built
 * with the Activity and bean constructor. It fills the layout from that bean and wraps it in a new
 * themed RankDialog. The single button opens RewardRecordActivity and then dismisses that themed
 * dialog.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.RewardRecordActivity;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.JbRoundTextView;

public class RankDialog extends Dialog {
    /**
     * Set by createDialog; the button handler dismisses through it.
     */
    private RankDialog dialog;
    private Activity activity;

    public RankDialog(Activity activity, HomeBean.DataBean.myrankawardBean myrankawardBean) {
        super(activity);
        this.activity = activity;
        this.myrankawardBean = myrankawardBean;
    }

    /**
     * Leaves activity and the bean null; only used to build the themed dialog inside createDialog.
     */
    public RankDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    HomeBean.DataBean.myrankawardBean myrankawardBean;

    public RankDialog createDialog() {
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int widthPixels = windowManager.getDefaultDisplay().getWidth();
        int heightPixels = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The display's full width and height become the content layout params, so the layout
        // fills the screen.
        attributes.width = widthPixels;
        attributes.height = heightPixels;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_rank, null);
        JbRoundTextView search_rtv = (JbRoundTextView) layout.findViewById(R.id.search_rtv);
        TextView tv_reason = (TextView) layout.findViewById(R.id.tv_reason);
        TextView tv_amount = (TextView) layout.findViewById(R.id.tv_amount);
        TextView tv_addtime = (TextView) layout.findViewById(R.id.tv_addtime);
        TextView tv_award_type = (TextView) layout.findViewById(R.id.tv_award_type);

        String amount = myrankawardBean.getAmount();
        myrankawardBean.getAward_id();
        String award_type = myrankawardBean.getAward_type();
        String reason = myrankawardBean.getReason();
        String addtime = myrankawardBean.getAddtime();

        // Concatenating with "" yields a String; a null value shows as the text "null".
        tv_reason.setText(reason + "");
        // An amount of "5" displays as "中奖5元".
        tv_amount.setText("中奖" + amount + "元");
        tv_addtime.setText("发奖时间" + addtime);
        tv_award_type.setText(award_type + "");

        search_rtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored unless Utils.isTimeEnabled() returns true.
                if (Utils.isTimeEnabled()) {
                    Intent intent = new Intent(activity, RewardRecordActivity.class);
                    activity.startActivity(intent);
                    // The slide animations replace the default transition and must be set right
                    // after startActivity.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    dialog.dismiss();
                }
            }
        });

        dialog = new RankDialog(activity, R.style.Dialog);
        dialog.addContentView(layout, attributes);
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor the back key close it, so the button is the only exit.
        dialog.setCancelable(false);
        return dialog;
    }

}
