/*
 * Shows a reward dialog with the coin amount, the user's total coins with its yuan value, and a
 * banner ad when ads are on. The close icon stays hidden while tv_time counts down from five. A
 * Timer posts message 0 to the handler every second, and the handler decrements timeDelay. At zero
 * it swaps the countdown for the close icon and stops the timer. The 我知道了 button dismisses the
 * dialog at any time.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.ljy.ttmt.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.Timer;
import java.util.TimerTask;

public class DialogCoinNotice {
    DialogWeightNocancle myMainDialog;
    TextView tv_time;
    ImageView im_close;
    Timer timer;
    /**
     * The handler is bound to the looper of the thread that constructs this object. The Timer
     * thread only sends messages, so timeDelay and the views change on the handler's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                timeDelay--;
                tv_time.setText(timeDelay + "");
                // At zero the countdown is replaced by the close icon. Using <= also covers a tick
                // that was already queued before stopTimer ran.
                if (timeDelay <= 0) {
                    tv_time.setVisibility(View.GONE);
                    im_close.setVisibility(View.VISIBLE);
                    stopTimer();
                }
            }
        }
    };
    private Context context;
    /**
     * Decremented in place and reset by showView, so every show counts down from five again.
     */
    private int timeDelay = 5;

    /**
     * The first tick comes one second after the start and then one per second, so the count from 5
     * to 0 takes about five seconds. Any earlier timer is cancelled first, so a re-show does not
     * count down twice as fast.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }, 1000, 1000);
    }

    public void stopTimer() {
        // The field is nulled after cancelling, so later calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public DialogCoinNotice(Context context) {
        this.context = context;
    }
    private ViewGroup mBannerContainer,main_banner_contparent;
    public void showView(int coinNum) {
        try {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_coin_notice, null);
            mBannerContainer = inflate.findViewById(R.id.main_banner_container);
            main_banner_contparent = (ViewGroup) inflate.findViewById(R.id.main_banner_container);
            // The banner parent starts hidden. It is handed to ShowBannerUtil below when a banner
            // is loaded.
            main_banner_contparent.setVisibility(View.GONE);
            tv_time = inflate.findViewById(R.id.tv_time);
            im_close = inflate.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // Reset on every show, since the handler decrements the field in place.
            timeDelay = 5;
            tv_time.setText(timeDelay + "");
            im_close.setVisibility(View.GONE);
            startTimer();

            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            TextView tv_congratulations = inflate.findViewById(R.id.tv_congratulations);
            tv_congratulations.setText("恭喜获得 " + coinNum + "金币");
            final TextView tv_gold_double = inflate.findViewById(R.id.tv_gold_double);

            TextView tv_my_gold_num = inflate.findViewById(R.id.tv_my_gold_num);


            LinearLayout ll_bottom_root = inflate.findViewById(R.id.ll_bottom_root);
            // The total is shown only when positive. For example, 1000 becomes 1000≈ followed by
            // getYuan(1000) and 元. INVISIBLE keeps the row's space in the layout.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                String valString = AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元";
                tv_my_gold_num.setText(valString);
            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }
            ViewGroup fl_tv_gold_double_root = inflate.findViewById(R.id.fl_tv_gold_double_root);
            tv_gold_double.setText("我知道了");
            fl_tv_gold_double_root.setVisibility(View.VISIBLE);
            fl_tv_gold_double_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });

            // A nonzero ad index turns on the banner. The context is cast to Activity here, so the
            // banner path needs an Activity context.
            if (Constant.getAdIndex(context, "") != 0) {
                ShowBannerUtil showBannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer, 290, 230);
                showBannerUtil.setMain_banner_contparent(main_banner_contparent);
                showBannerUtil.loadBannerPar();
            }
            // The dialog is built last, after every view and listener is ready.
            myMainDialog = new DialogWeightNocancle(context, inflate);
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface VideoClickCallback {
        void onCallbackListener(int gold);
    }
}
