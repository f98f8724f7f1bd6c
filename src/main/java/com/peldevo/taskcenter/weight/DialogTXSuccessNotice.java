/*
 * Shows a withdrawal-success dialog whose close icon stays hidden behind a five-second countdown.
 * showView builds the view, resets timeDelay to 5 and calls startTimer, whose Timer posts message
 * 0 to the handler once per second. The handler lowers and displays the count, and at zero it
 * swaps the countdown text for the close icon and cancels the timer. Either the close icon or the
 * bottom button dismisses the dialog and clears myMainDialog. A banner ad is loaded into the
 * layout's container only when the ad index is nonzero.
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
import com.miberen.bbdb.constant.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class DialogTXSuccessNotice {
    ImageView im_close;
    TextView tv_time;

    DialogWeightNocancle myMainDialog;

    private Context context;

    Timer timer;//创建定时器

    /**
     * Built without a Looper argument, so it runs on the thread that creates this object; the
     * Timer thread only sends messages and never touches views itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Traced from 5: the ticks at 1s, 2s, 3s, 4s and 5s show 4, 3, 2, 1 and 0, and the
                // 0 tick hides the text, shows the close icon and stops the timer.
                timeDelay--;
                tv_time.setText("" + timeDelay);
                if (timeDelay <= 0) {
                    tv_time.setVisibility(View.GONE);
                    im_close.setVisibility(View.VISIBLE);
                    stopTimer();
                }
            }
        }
    };
    /**
     * Reset by showView, so every call on the same instance counts down from five again.
     */
    private int timeDelay = 5;

    public DialogTXSuccessNotice(Context context) {
        this.context = context;
    }

    public void startTimer() {
        // Cancelling any earlier timer first keeps a repeated showView or startTimer from running
        // two timers, which would lower the count twice per second.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示提现成功弹窗，倒计时结束后显示关闭按钮
     *
     * @param winNum
     */
    public void showView(final int winNum) {

        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_txsuccess_notice, null);
            // Both fields point at the same container view, which stays hidden here; the banner
            // helper gets it as both the ad container and its parent.
            mBannerContainer = rootView.findViewById(R.id.main_banner_container);

            main_banner_contparent = rootView.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);


            tv_time =  rootView.findViewById(R.id.tv_time);
            im_close =  rootView.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // Without this reset, a second call on the same instance would begin below zero and
            // never reveal the close icon.
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != myMainDialog) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });

            TextView tv_congratulations =  rootView.findViewById(R.id.tv_congratulations);
            tv_congratulations.setText("恭喜提现成功");

            final TextView tv_gold_double =  rootView.findViewById(R.id.tv_gold_double);
            final TextView tv_my_gold_num =  rootView.findViewById(R.id.tv_my_gold_num);
            LinearLayout ll_bottom_root =  rootView.findViewById(R.id.ll_bottom_root);
            ll_bottom_root.setVisibility(View.INVISIBLE);
            final ViewGroup fl_tv_gold_double_root =  rootView.findViewById(R.id.fl_tv_gold_double_root);
            tv_gold_double.setText("我知道了");
            fl_tv_gold_double_root.setVisibility(View.VISIBLE);
            fl_tv_gold_double_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != myMainDialog) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });

            /** 开始加载banner 广告*/
            int adIndex = Constant.getAdIndex(context, "");
            // An index of 0 skips the banner. The cast on the next line needs an Activity, so
            // another kind of Context throws before the dialog at the end is created.
            if (adIndex != 0) {
                ShowBannerUtil bannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer, 290, 230);
                bannerUtil.setMain_banner_contparent(main_banner_contparent);
                bannerUtil.loadBannerPar();
            }


            // The dialog is created last, so an exception in any earlier step reaches the catch,
            // and no dialog is shown.
            myMainDialog = new DialogWeightNocancle(context, rootView);
            myMainDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;

    public interface VideoClickCallback {
        void onCallbackListener(int position);
    }
}
