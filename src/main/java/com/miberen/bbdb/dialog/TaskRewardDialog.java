/*
 * Shows a task-reward popup with a spinning light, the credited amount and the running total. It
 * can also multiply the reward through a rewarded video. createDialog fills the layout from the
 * TurnTableRewardBean, starts the animations and a three-second close delay, and returns a second
 * TaskRewardDialog that actually displays the view. When the video grants its reward, rewardState
 * is set and a multiply request is posted with the item and log ids. When the video closes, the
 * popup redraws the amounts with the multiplier applied, based on rewardState. isAnimCancle ends
 * the pulsing loop on the multiplier row whenever that row is removed or the dialog closes.
 */
package com.miberen.bbdb.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TurnTableRewardBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.JbRoundTextView;
import com.miberen.bbdb.widget.RoundTextView;

public class TaskRewardDialog extends BaseDialog {

    private Activity activity;
    private TurnTableRewardBean tableRewardBean;
    private TextView mGoldAllTv;
    private FrameLayout mBannerContainer;
    private int type;
    private RoundTextView mMulRtv;
    private TextView mGoldtv;
    private JbRoundTextView mOpenAdVideoRtv;
    /**
     * The inner instance that is displayed and dismissed; the views, flags and animations stay on
     * the outer instance that built it.
     */
    private TaskRewardDialog dialog;
    private ImageView mCloseIv;
    /**
     * isCanClose is set when the countdown finishes; isAnimCancle stops the two scale animations
     * from restarting each other.
     */
    private boolean isCanClose, isAnimCancle;
    private TTAdNative mTTAdNative;
    private RoundTextView mCreativeButton;
    private TTNativeExpressAd expressAd;
    private boolean mHasShowDownloadActive;
    private ScaleAnimation sa1;
    private ScaleAnimation sa2;
    private RelativeLayout mMulRl;
    /**
     * Set by onMulReward from the server reply; the redraw after the video depends on rewardState
     * instead.
     */
    private boolean rewardSuccess = false;

    /**
     * Use this constructor before createDialog, which reads activity and tableRewardBean; the
     * theme constructor leaves them null.
     */
    public TaskRewardDialog(Activity activity, TurnTableRewardBean tableRewardBean, int type) {
        super(activity);
        this.activity = activity;
        this.tableRewardBean = tableRewardBean;
        this.type = type;
    }

    public TaskRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the content on this instance and returns the new inner dialog. The close icon stays
     * inactive until the countdown ends, and the multiplier controls appear and pulse only when
     * the ad state is 1.
     */
    public TaskRewardDialog createDialog() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is five sixths of the screen, so a 1080-pixel display gives 900.
        lp.width = width * 5 / 6;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_turntable_reward, null);
        mBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        mCloseIv = (ImageView) view.findViewById(R.id.close_iv);
        mOpenAdVideoRtv = (JbRoundTextView) view.findViewById(R.id.open_advideo_rtv);
        mMulRtv = (RoundTextView) view.findViewById(R.id.mul_rtv);
        mMulRl = (RelativeLayout) view.findViewById(R.id.mul_rl);
        mGoldAllTv = (TextView) view.findViewById(R.id.gold_all_tv);
        TextView imgNumTv = (TextView) view.findViewById(R.id.img_num_tv);
        ImageView adShowIv = (ImageView) view.findViewById(R.id.ad_show_iv);
        ImageView lightIv = (ImageView) view.findViewById(R.id.light_iv);
        // The light image turns a full 360 degrees every 5 seconds at constant speed and restarts
        // without end, until the close handler cancels it.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(lightIv, "rotation", 0f, 360f);
        animator.setDuration(5000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();

        // The multiplier label shows bei after an X, so a bei of 3 reads X3.
        mMulRtv.setText(String.format("X%s", tableRewardBean.getBei()));
        mGoldtv = (TextView) view.findViewById(R.id.gold_tv);
        mGoldtv.setText(String.valueOf(tableRewardBean.getCredit()));
        int mycredit = tableRewardBean.getMycredit();
        // The total line shows mycredit, then ≈, then the result of Utils.div on mycredit and rate
        // (with 3 as its third argument) in a highlighted font.
        mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", mycredit, Utils.div(mycredit, tableRewardBean.getRate(), 3))));
        adShowIv.setImageResource(R.drawable.anim_ad_show);
        final AnimationDrawable ad = (AnimationDrawable) adShowIv.getDrawable();
        ad.start();
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the countdown has enabled closing. It stops both running
                // animations and sets isAnimCancle before clearing the row animation, so the end
                // callbacks do not start the next scale.
                if (isCanClose) {
                    animator.cancel();
                    ad.stop();
                    isAnimCancle = true;
                    mMulRl.clearAnimation();
                    dialog.dismiss();
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCsjVideo();
            }
        });
        dialog = new TaskRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close it, so the close icon is the only way out.
        dialog.setCancelable(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        // Ad state 1 shows the video button and multiplier and starts the pulse; 2 hides both; any
        // other value keeps the layout defaults without a pulse.
        int adState = MainApp.instance.getAdState();
        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            mMulRtv.setVisibility(View.VISIBLE);
            initAnim();
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            mMulRtv.setVisibility(View.GONE);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initAnim() {
        // The row pulses around its center: sa1 shrinks it to 70 percent in one second and sa2
        // grows it back in one second. Each end handler starts the other animation, forming a loop
        // that runs until isAnimCancle is true.
        sa1 = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa2 = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa1.setDuration(1000);
        sa2.setDuration(1000);
        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRl.startAnimation(sa2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sa2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRl.startAnimation(sa1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMulRl.startAnimation(sa1);
    }

    /**
     * banner广告
     */
    private void loadBannerAd() {
        new ShowBannerUtil(activity, mBannerContainer, 280, 210).loadBannerPar();
    }

    private void initTime() {
        // The countdown lasts 3000 ms with nothing on each tick; at the end it enables closing and
        // reveals the close icon.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                isCanClose = true;
                mCloseIv.setVisibility(View.VISIBLE);
            }

        }.start();
    }


    /**
     * Asks the server to multiply the reward for this item and log id. rewardSuccess is cleared
     * first and becomes true only on a reply with status 1; any other status toasts the server
     * message, and a network error is only logged.
     */
    private void onMulReward() {
        rewardSuccess = false;
        PostRequest<NormalCallBack> request = OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/Task/award_double");
        request.params("itemid", tableRewardBean.getItemid());
        request.params("logid", tableRewardBean.getLogid());
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                try {
                    LogUtil.e("任务奖励领取success");
                    NormalCallBack normalCallBack = response.body();
                    if (normalCallBack != null) {
                        if (normalCallBack.getStatus() == 1) {
                            rewardSuccess = true;
                        } else {
                            ToastUtils.showShort(activity, normalCallBack.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<NormalCallBack> response) {
                super.onError(response);
                LogUtil.e("任务奖励领取fail");
            }
        });
    }


    private void showCsjVideo() {
        showVideoAdNew(activity);
    }

    public void videoCompleteCallBack() {
    }

    public void videoCloseCallback() {
        try {
            // Nothing changes unless the reward callback set rewardState before the close. Then
            // the pulse stops, the multiplier row is removed, and both amounts are redrawn.
            if (rewardState) {
                isAnimCancle = true;
                mMulRl.clearAnimation();
                mMulRl.setVisibility(View.GONE);
                // The shown credit becomes credit times bei, so 20 with bei 3 shows 60.
                mGoldtv.setText(String.valueOf(tableRewardBean.getCredit() * tableRewardBean.getBei()));
                int beMul = tableRewardBean.getCredit() * tableRewardBean.getBei();
                // The total swaps the single credit for the multiplied one: with mycredit 500, 500
                // - 20 + 60 gives 540.
                int mycredit = tableRewardBean.getMycredit() - tableRewardBean.getCredit() + beMul;
                mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", mycredit, Utils.div(mycredit, tableRewardBean.getRate(), 3))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared at the start of each video attempt and set only by the reward callback, so closing a
     * video without a reward leaves the amounts unchanged.
     */
    private boolean rewardState = false;

    public void videoRewardCallback() {
        // Marks the reward before posting, so a close that follows redraws the multiplied amounts
        // even while the request is still pending.
        rewardState = true;
        onMulReward();
    }

    public void showVideoAdNew(Activity a) {
        // Reset before each attempt so a reward from an earlier video cannot carry over.
        rewardState = false;
        try {
            // When getAdIndex returns 0 for "video", no video plays; the multiplier row is simply
            // removed and the pulse stopped, with no request posted.
            if (Constant.getAdIndex(a,"video") == 0) {
                try {
                    isAnimCancle = true;
                    mMulRl.clearAnimation();
                    mMulRl.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each tap builds a new ShowVideoUtil; only the close and reward callbacks change
                // this dialog, since completion leads to an empty handler.
                final ShowVideoUtil mShowVideoUtil = new ShowVideoUtil(a, 7);
                mShowVideoUtil.setVideoAdListener(new VideoAdListener() {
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
                    public void onAdClick() {

                    }

                    @Override
                    public void videoComplete() {
                        videoCompleteCallBack();
                    }

                    @Override
                    public void videoClose() {
                        LogUtil.e("ttvideoClose");
                        videoCloseCallback();
                    }

                    @Override
                    public void videoReward() {
                        TaskRewardDialog.this.videoRewardCallback();
                    }
                });
                mShowVideoUtil.showVideoAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
