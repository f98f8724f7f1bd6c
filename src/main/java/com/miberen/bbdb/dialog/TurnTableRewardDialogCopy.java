/*
 * Shows a reward popup after a wheel or scratch-card win, with the coins won, the user's coin
 * total and its converted value, a banner ad and an optional multiplier offer. createDialog
 * inflates the layout, wires the listeners and returns a second, themed instance that carries the
 * view, while this outer instance keeps every view reference and flag the listeners use. Watching
 * a rewarded video calls onMulReward, which posts the item and log ids and, on status 1, rewrites
 * the coin texts using the multiplier. The close icon does nothing until a three-second countdown
 * sets isCanClose.
 */
package com.miberen.bbdb.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.miberen.bbdb.adutil.TTAdUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TurnTableRewardBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.JbRoundTextView;
import com.miberen.bbdb.widget.RoundTextView;

public class TurnTableRewardDialogCopy extends BaseDialog {
    private Activity activity;
    private FrameLayout mBannerContainer;
    private ImageView mCloseIv;
    private JbRoundTextView mOpenAdVideoRtv;
    private RoundTextView mMulRtv;
    private TTNativeExpressAd expressAd;
    private TTAdNative mTTAdNative;
    private RelativeLayout mMulRl;
    private ScaleAnimation sa1;
    private ScaleAnimation sa2;
    /**
     * Set once the multiplier offer is used up. Both scale animations check it when they end, so
     * the pulse loop stops instead of restarting.
     */
    private boolean isAnimCancle;
    private RoundTextView mCreativeButton;
    private boolean mHasShowDownloadActive;
    private TextView mGoldAllTv;
    private TextView mGoldtv;
    private TurnTableRewardBean tableRewardBean;
    /**
     * The themed instance that is actually shown. It only holds the inflated view, so all
     * callbacks read and write the fields of the outer instance that built it.
     */
    private TurnTableRewardDialogCopy dialog;
    /**
     * False until initTime's countdown finishes, so taps on the close icon in the first three
     * seconds are ignored.
     */
    private boolean isCanClose;
    /**
     * Selects the variant: 2 shows the matched-pattern count, 1 picks the wheel doubling endpoint,
     * and any other value picks the scratch-card one.
     */
    private int type;

    /**
     * Only this constructor sets activity, the reward data and type, all of which createDialog
     * dereferences. Use it for the instance that createDialog is called on.
     */
    public TurnTableRewardDialogCopy(Activity context, TurnTableRewardBean tableRewardBean, int type) {
        super(context);
        this.activity = context;
        this.tableRewardBean = tableRewardBean;
        this.type = type;
    }

    /**
     * Builds the themed window that receives the content view. Fields of an instance made this way
     * stay null.
     */
    public TurnTableRewardDialogCopy(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Call once on an instance made with the three-argument constructor. The caller must show the
     * returned dialog, not this one.
     */
    public TurnTableRewardDialogCopy createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int defaultWidth = windowManager.getDefaultDisplay().getWidth();
        int defaultHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog takes five sixths of the screen width, e.g. 1080 px gives 900. The same
        // attributes are passed as layout params to addContentView.
        attributes.width = defaultWidth * 5 / 6;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View inflate = layoutInflater.inflate(R.layout.dialog_turntable_reward, null);
        mBannerContainer = (FrameLayout) inflate.findViewById(R.id.banner_container);
        mCloseIv = (ImageView) inflate.findViewById(R.id.close_iv);
        mOpenAdVideoRtv = (JbRoundTextView) inflate.findViewById(R.id.open_advideo_rtv);
        mMulRtv = (RoundTextView) inflate.findViewById(R.id.mul_rtv);
        mMulRl = (RelativeLayout) inflate.findViewById(R.id.mul_rl);
        mGoldAllTv = (TextView) inflate.findViewById(R.id.gold_all_tv);
        TextView imgNumTv = (TextView) inflate.findViewById(R.id.img_num_tv);
        ImageView adShowIv = (ImageView) inflate.findViewById(R.id.ad_show_iv);
        ImageView lightIv = (ImageView) inflate.findViewById(R.id.light_iv);
        // Spins the light image one full turn every 5 seconds at constant speed. A repeat count of
        // -1 repeats forever, so the close handler cancels it before dismissing.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lightIv, "rotation", 0f, 360f);
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();

        // Only the scratch-card variant shows how many matching images were found.
        if (type == 2) {
            imgNumTv.setVisibility(View.VISIBLE);
            imgNumTv.setText(String.format("恭喜你刮中%s个相同图案", tableRewardBean.getVonum()));
        }
        // Multiplier label, e.g. a bei of 3 shows "X3".
        mMulRtv.setText(String.format("X%s", tableRewardBean.getBei()));
        mGoldtv = (TextView) inflate.findViewById(R.id.gold_tv);
        mGoldtv.setText(String.valueOf(tableRewardBean.getCredit()));
        // Shows the coin balance, then the result of Utils.div on the balance and rate with 3,
        // rendered in the highlight color through Html.fromHtml.
        mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", tableRewardBean.getMycredit(), Utils.div(tableRewardBean.getMycredit(), tableRewardBean.getRate(), 3))));
        adShowIv.setImageResource(R.drawable.anim_ad_show);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    objectAnimator.cancel();
                    dialog.dismiss();
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCsjVideo();
            }
        });
        // The dialog the user sees is this new themed instance. The views inflated above are
        // attached to it, while their listeners still refer to this outer object.
        dialog = new TurnTableRewardDialogCopy(activity, R.style.Dialog);
        dialog.addContentView(inflate, attributes);
        dialog.setCanceledOnTouchOutside(false);
        // The back key and outside touches cannot dismiss it, so the timed close icon is the only
        // way out.
        dialog.setCancelable(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        // Ad state 1 offers the multiplier video and starts its pulse, state 2 hides the offer,
        // and any other value leaves the views as the layout defines them.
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

    /**
     * Builds a ping-pong pulse: sa1 shrinks the multiplier row to 70% around its center in one
     * second, sa2 grows it back, and each one's end listener starts the other.
     */
    private void initAnim() {
        sa1 = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa2 = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa1.setDuration(1000);
        sa2.setDuration(1000);
        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This flag check is what ends the loop; without it, every end callback would
                // start the opposite animation again.
                if (!isAnimCancle)
                    mMulRl.startAnimation(sa2);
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
                if (!isAnimCancle)
                    mMulRl.startAnimation(sa1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMulRl.startAnimation(sa1);
    }

    private void loadBannerAd() {
        // The banner starts loading as soon as the dialog is built, whatever the ad state is.
        new ShowBannerUtil(activity, mBannerContainer, 280, 210).loadBannerPar();

    }

    /**
     * A three-second countdown with an empty tick handler; only onFinish has an effect.
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The flag is set before the icon becomes visible, so the first tap on the shown
                // icon closes the dialog.
                isCanClose = true;
                mCloseIv.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Asks the server to apply the multiplier to this win. The texts change only when the reply
     * has status 1; any other status shows the server message as a toast.
     */
    private void onMulReward() {
        // Type 1 posts to the wheel doubling path, and any other type posts to the scratch-card
        // one.
        OkNetUtils.getBasePostRequest(activity, type == 1 ? "http://api.example/index.php/Zhuanpan/doubleReward" : "http://api.example/index.php/guaka/endouble")
                .params("itemid", tableRewardBean.getItemid())
                .params("logid", tableRewardBean.getLogid())
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        try {
                            NormalCallBack callBack = response.body();
                            // A null body is ignored without notice. Errors while handling the
                            // reply are caught and only printed.
                            if (callBack != null)
                                if (callBack.getStatus() == 1) {
                                    // The coins won become credit times bei, e.g. 20 × 3 = 60.
                                    mGoldtv.setText(String.valueOf(tableRewardBean.getCredit() * tableRewardBean.getBei()));

                                    // The new balance removes the single win once and adds the
                                    // multiplied one, e.g. balance 500, credit 20, bei 3 gives 500
                                    // − 20 + 60 = 540.
                                    int mycredit = tableRewardBean.getMycredit() - tableRewardBean.getCredit() + tableRewardBean.getCredit() * tableRewardBean.getBei();
                                    mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", mycredit, Utils.div(mycredit, tableRewardBean.getRate(), 3))));
                                } else
                                    ToastUtils.showShort(activity, callBack.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showCsjVideo() {
        showVideoAdNew(activity);
    }


    /**
     * Runs when the video finishes. It stops the pulse for good and hides the multiplier row.
     */
    public void videoCompleteCallBack() {
        try {
            isAnimCancle = true;
            mMulRl.clearAnimation();
            mMulRl.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward events from either video path end up here and send the doubling request.
     */
    public void videoRewardCallback() {
        onMulReward();
    }

    /**
     * Reads the configured video ad index from Constant. An index of 0 shows no video and just
     * hides the multiplier row, without calling the server.
     */
    public void showVideoAdNew(final Activity activity) {
        try {
            int videoIndex = Constant.getAdIndex(activity, "video");
            LogUtil.e("index=" + videoIndex);
            if (videoIndex == 0) {
                try {
                    isAnimCancle = true;
                    mMulRl.clearAnimation();
                    mMulRl.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // ShowVideoUtil gets the activity and 4. Its listener sends reward, completion and
                // close events to this dialog's callbacks and ignores load, show and click events.
                ShowVideoUtil videoUtil = new ShowVideoUtil(activity, 4);
                videoUtil.setVideoAdListener(new VideoAdListener() {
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
                        videoCloseCallback();
                    }

                    @Override
                    public void loadFail() {

                    }

                    @Override
                    public void loadSuccess() {
                    }

                    @Override
                    public void onAdShow() {

                    }


                    @Override
                    public void onAdClick() {

                    }
                });
                videoUtil.showVideoAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second video path through TTAdUtil. showDialog runs while the ad loads, and hindDialog
     * runs on both load success and failure. Reward, completion and close events go to the same
     * callbacks as in showVideoAdNew.
     */
    private void showTTVideo(Context activity) {
        showDialog(activity);
        TTAdUtil videoUtil = new TTAdUtil(activity);
        videoUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();

            }

            @Override
            public void onAdShow() {

            }


            @Override
            public void onAdClick() {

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
            public void onAdClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback();
            }

        });
        videoUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");
    }

    /**
     * Hook for the video-close event. Its body is empty, so closing a video changes nothing in
     * this dialog.
     */
    public void videoCloseCallback() {
    }

}
