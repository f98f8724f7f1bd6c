/*
 * Shows a coin-reward dialog whose close icon appears only after a five-second countdown, plus a
 * pulsing button that can play a rewarded video ad. A Timer ticks on a background thread and posts
 * to handler, which updates the countdown label. The ad listener calls videoRewardCallback, which
 * sets rewardState, and then videoCloseCallback, which posts logId (and taskid when present) to an
 * endpoint chosen by type and shows the extra coins in DialogCoinNotice. showView must run first,
 * because it stores beiNum, logId and taskid for those callbacks and resets rewardState and the
 * countdown.
 */
package com.peldevo.taskcenter.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.basebanner.CustomProgress;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.Timer;
import java.util.TimerTask;

/**
 * showView 展示签到dialog
 */
public class DialogRewardVideo {
    /**
     * Loading indicator created by showDialog; hindDialog dismisses it and clears this reference.
     */
    private CustomProgress fragmentLoadingDialog;

    private Context context;
    /**
     * The dialog currently on screen; either button dismisses it and sets this to null, so a later
     * click has nothing to dismiss.
     */
    DialogWeightNocancle myMainDialog;
    ImageView im_close;
    TextView tv_time;
    Timer timer;
    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * builds this object, while Timer ticks arrive on a background thread. Each message 0 lowers
     * timeDelay by one: from 5 the label reads 4, 3, 2, 1, 0. At 0 the label hides, the close icon
     * shows and the timer stops.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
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
     * The running pulse animation from doAnimScale, kept so that stopAnimScale can cancel it.
     */
    AnimatorSet bouncer;
    /**
     * Picks the doubling endpoint in videoCloseCallback (0 or 1) and the ad slot passed to
     * ShowVideoUtil (6 for 0, 7 for any other value).
     */
    private int type = 0;//进来 默认0 任务中心
    private int beiNum;//倍数
    private String logId;
    private String taskid;
    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;
    /**
     * Seconds left before the close icon appears; showView sets it back to 5.
     */
    private int timeDelay = 5;
    /**
     * Set to true only by videoRewardCallback and reset by showView; videoCloseCallback asks for
     * the doubled coins only when it is true.
     */
    private boolean rewardState = false;

    public DialogRewardVideo(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Calls stopTimer first so that repeated starts never leave two timers ticking; the first tick
     * comes after 1000 ms and later ones every 1000 ms.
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

    /**
     * Can be called when no timer is running; setting the field to null marks the countdown as
     * stopped.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     *
     * @param hasGetCoin 已获得的金币数
     * @param beiNum 倍数
     * @param logId  对应的 log_id
     */
    public void showView(final int hasGetCoin,int beiNum ,String logId,String taskid) {
        try {
            this.beiNum=beiNum;
            this.logId=logId;
            // Cleared for each new dialog so that a reward from an earlier video cannot trigger
            // the doubling request for this one.
            rewardState = false;
            this.taskid=taskid;
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_sign_layout, null);
            mBannerContainer = (ViewGroup) inflate.findViewById(R.id.main_banner_container);
            main_banner_contparent = (ViewGroup) inflate.findViewById(R.id.main_banner_container);
            // Hidden at first, then handed to ShowBannerUtil below as its parent container.
            main_banner_contparent.setVisibility(View.GONE);

            tv_time = (TextView) inflate.findViewById(R.id.tv_time);

            im_close = inflate.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // The countdown restarts at 5 every time the dialog is built, and the close icon stays
            // hidden until handler brings timeDelay to 0.
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);

            startTimer();

            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    stopAnimScale();
                }
            });
            TextView tv_congratulations = (TextView) inflate.findViewById(R.id.tv_congratulations);
            tv_congratulations.setText("恭喜获得 " + hasGetCoin + "金币");
            TextView tv_gold_double = (TextView) inflate.findViewById(R.id.tv_gold_double);
            TextView tv_my_gold_num = (TextView) inflate.findViewById(R.id.tv_my_gold_num);
            LinearLayout ll_bottom_root = (LinearLayout) inflate.findViewById(R.id.ll_bottom_root);
            // The wallet row appears only when the global coin total is positive; INVISIBLE
            // instead of GONE keeps its space in the layout.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_my_gold_num.setText(AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");
            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }
            final ViewGroup fl_tv_gold_double_root = inflate.findViewById(R.id.fl_tv_gold_double_root);
            doAnimScale(fl_tv_gold_double_root);
            // With beiNum 3 the label reads 看视频再翻2倍, because the base award already counts once;
            // with beiNum 1 or less the button becomes a plain acknowledgement.
            if (this.beiNum > 1) {
                tv_gold_double.setText("" + String.format("看视频再翻%s倍", this.beiNum - 1));
            } else {
                tv_gold_double.setText("我知道了");
            }
            // The video button can be seen only when the app's ad state is 1.
            if(MainApp.instance.getAdState()==1){
                fl_tv_gold_double_root.setVisibility(View.VISIBLE);
            }else {
                fl_tv_gold_double_root.setVisibility(View.INVISIBLE);
            }
            fl_tv_gold_double_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    stopAnimScale();
                    // A video plays only when there is a multiplier above 1; otherwise the click
                    // just closes the dialog.
                    if (DialogRewardVideo.this.beiNum > 1) {
                        showVideoAd((Activity) context, hasGetCoin);
                    }
                }
            });
            // A 280 by 210 banner is loaded only when Constant.getAdIndex returns a nonzero value.
            if (Constant.getAdIndex(context, "") != 0) {
                ShowBannerUtil bannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer,
                        280, 210);
                bannerUtil.setMain_banner_contparent(main_banner_contparent);
                bannerUtil.loadBannerPar();
            }
            myMainDialog = new DialogWeightNocancle(context, inflate);
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs; finishing the video grants nothing by itself, since the payout depends on
     * videoRewardCallback.
     */
    public void videoCompleteCallBack() {
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the ad closes. Nothing is requested unless the reward callback fired earlier and
     * mCoinNum is nonzero.
     */
    public void videoCloseCallback(int mCoinNum) {
        LogUtil.e("videoCloseCallback  rewardState=" + rewardState + "  doubling=" + beiNum);
        try {
            if (rewardState) {
                if (mCoinNum == 0) {
                    return;
                }
                String url = "";
                // type 0 uses the sign-in doubling endpoint and type 1 the task doubling endpoint;
                // any other type leaves url empty.
                if (type == 0) {
                    url = "https://api.rewards.example/index.php/taskcenter/sign_award_double";
                } else if (type == 1) {
                    url = "https://api.rewards.example/index.php/taskcenter/award_double";
                }
                if (StringUtilMy.stringAvalable(url)) {
                    PostRequest request = OkNetUtils.getBasePostRequest(context, url);
                    request.params("logid", logId, new boolean[0]);
                    // task_id is added only when stringAvalable accepts taskid; logid is always
                    // sent.
                    if (StringUtilMy.stringAvalable(taskid)) {
                        request.params("task_id", taskid, new boolean[0]);
                    }
                    request.execute(new NormalTypeCallback<SignSuccessInfo>
                            (SignSuccessInfo.class) {
                        @Override
                        public void onSuccess(Response<SignSuccessInfo> response) {
                            try {
                                final SignSuccessInfo signSuccessInfo = response.body();
                                // The notice shows only for a non-null body with status 1, for an
                                // amount of mCoinNum * (beiNum - 1): 50 coins with beiNum 3 gives
                                // 100. Other statuses, and errors passed to onError, show nothing.
                                if (signSuccessInfo != null && signSuccessInfo.getStatus() == 1) {
                                    DialogCoinNotice dialogCoinNotice = new DialogCoinNotice(DialogRewardVideo.this.context);
                                    dialogCoinNotice.showView(mCoinNum * (DialogRewardVideo.this.beiNum - 1));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<SignSuccessInfo> response) {
                            super.onError(response);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks that the ad granted its reward. videoCloseCallback reads this flag later, so the
     * reward callback has to come before the close callback.
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----" + "  logId=" + logId);
        try {
            rewardState = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoAd(final Activity context, final int mCoinNum) {
        // Maps type 0 to ad slot 6 and any other type to 7.
        int type1 = this.type == 0 ? 6 : 7;
        final ShowVideoUtil showVideoUtil = new ShowVideoUtil(context, type1);

        // Forwards the reward, completion and close events to this object's callbacks, with
        // mCoinNum captured for the close handler; load, show and click events are ignored.
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void videoReward() {
                videoRewardCallback();
            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback(mCoinNum);
            }

            @Override
            public void onAdClick() {

            }
        });
        showVideoUtil.showVideoAd();

    }

    /**
     * Dismisses a visible loader before showing a new one, so this object keeps at most one loader
     * on screen.
     */
    public void showDialog(Context context) {
        try {
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
            }
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hindDialog() {
        try {
            // The reference is cleared only if the loader was showing; a loader that is not
            // showing stays referenced.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface VideoClickCallback {
        void onCallbackListener(int fraction);
    }

    /**
     * Cancels any earlier pulse first, so only one animation set runs on the button.
     */
    public void doAnimScale(View view) {
        try {
            stopAnimScale();
            // 创建一个动画。
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
            // Repeat settings go on each animator, because AnimatorSet has no repeat count of its
            // own.
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setStartDelay(500);

            objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator2.setStartDelay(500);
            bouncer = new AnimatorSet();
            bouncer.play(objectAnimator).with(objectAnimator2);

            // The set's duration overrides each child's, so each pulse takes 1000 ms.
            bouncer.setDuration(1000);
            bouncer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both button handlers call this so that the endless animation stops once the dialog closes.
     */
    public void stopAnimScale() {
        if (bouncer != null) {
            bouncer.cancel();
            bouncer = null;
        }
    }
}
