/*
 * Builds and runs a sign-in reward popup. createDialog inflates the layout into fields of the
 * instance it is called on, then wraps that view in a second SignRewardDialog, which it returns
 * for display. A three-second countdown gates the continue button, and a banner ad loads into its
 * container. The optional video button plays a rewarded video; when the video completes, a
 * doubling request is posted. Whether that request succeeded is kept in isRefresh and passed to
 * the OnRefreshListener when the returned dialog is dismissed, so the listener belongs on the
 * instance createDialog was called on.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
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
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskSignBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.RoundTextView;

public class SignRewardDialog extends BaseDialog {
    private Activity activity;
    private TaskSignBean bean;
    /**
     * The instance that is actually shown, built inside createDialog and dismissed by the continue
     * button; it is a separate object from the one holding the views and flags.
     */
    private SignRewardDialog dialog;
    private TextView mSignTv, mGoldTv, mSignIntroTv;
    /**
     * isCanClose turns true only when the countdown finishes; isRefresh turns true only after a
     * doubling request answered with status 1, and it is the value the refresh listener receives.
     */
    private boolean isCanClose, isRefresh;
    private RoundTextView mContinueRtv, mCreativeButton;
    private RoundTextView mOpenAdVideoRtv;
    private TTAdNative mTTAdNative;
    private FrameLayout mBannerContainer;
    private TTNativeExpressAd expressAd;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; the dismiss handler checks it before calling, so no listener simply means no
     * refresh signal.
     */
    private OnRefreshListener listener;

    public interface OnRefreshListener {
        void doRefresh(boolean ref);
    }

    /**
     * The constructor to use before createDialog, which reads both activity and bean; the theme
     * constructor leaves them null and is used only for the inner shown instance.
     */
    public SignRewardDialog(Activity activity, TaskSignBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    public SignRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Must run before the dialog is shown, and only on an instance built with the Activity
     * constructor. It sizes the window, fills the texts from bean, wires the buttons and starts
     * the banner load and countdown, then returns the new inner dialog.
     */
    public SignRewardDialog createDialog() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The popup takes five sixths of the screen width; on a 1080-pixel-wide display, for
        // example, 1080 * 5 / 6 gives 900.
        lp.width = width * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_signin_reward, null);
        mBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        mSignTv = (TextView) view.findViewById(R.id.sign_tv);
        mGoldTv = (TextView) view.findViewById(R.id.gold_tv);
        mSignIntroTv = (TextView) view.findViewById(R.id.sign_intro_tv);
        mContinueRtv = (RoundTextView) view.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = (RoundTextView) view.findViewById(R.id.open_advideo_rtv);
        TextView sign1Tv = (TextView) view.findViewById(R.id.sign1_tv);
        TextView sign2Tv = (TextView) view.findViewById(R.id.sign2_tv);
        TextView sign3Tv = (TextView) view.findViewById(R.id.sign3_tv);
        // The three day labels count up from the current sign-in total; with signTimes 4 they read
        // day 4, 5 and 6.
        sign1Tv.setText(String.format("第%s天", bean.getSignTimes()));
        sign2Tv.setText(String.format("第%s天", (bean.getSignTimes() + 1)));
        sign3Tv.setText(String.format("第%s天", (bean.getSignTimes() + 2)));
        ImageView adShowIv = (ImageView) view.findViewById(R.id.ad_show_iv);
        adShowIv.setImageResource(R.drawable.anim_ad_show);
        AnimationDrawable ad = (AnimationDrawable) adShowIv.getDrawable();
        ad.start();
        mGoldTv.setText(String.valueOf(bean.getGold()));
        mSignTv.setText(Html.fromHtml(String.format("已签到<font color='#FF0036'>%s</font>天", bean.getSignTimes())));
        mSignIntroTv.setText(bean.getSignTips());
        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the countdown ends are ignored, because the dialog is neither
                // cancelable nor closable by an outside touch.
                if (isCanClose) {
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
        // A state of 1 shows the video button and 2 hides it; any other value leaves the
        // visibility set in the layout.
        int adState = MainApp.instance.getAdState();
        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }
        dialog = new SignRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.setCanceledOnTouchOutside(false);
        // Reads listener and isRefresh from this outer instance at dismissal time, so a doubling
        // that finishes while the dialog is open is still reported.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.doRefresh(isRefresh);
                }
            }
        });
        dialog.setCancelable(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        return dialog;
    }

    private void showCsjVideo() {
        showVideoAdNew(activity);
    }

    /**
     * banner广告
     */
    private void loadBannerAd() {
        new ShowBannerUtil(activity, mBannerContainer, 280, 210).loadBannerPar();
    }

    private void initTime() {
        // Counts 3000 ms in 1000 ms steps. Each tick shows the whole seconds left on the continue
        // button, and onFinish enables closing.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time; 2950 ms left shows as "2s".
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            public void onFinish() {
                isCanClose = true;
                mContinueRtv.setText("我知道了");
            }

        }.start();
    }


    /**
     * 签到翻倍
     */
    private void doRewardMul() {
        // Posts the doubling request after a completed video. Only status 1 marks the result for
        // refresh and shows the doubled amount; any other status shows the server message instead.
        PostRequest<NormalCallBack> request = OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/bu/reward_double");
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        isRefresh = true;
                        // The display is computed locally from bean, so a gold value of 50 shows
                        // as 100 without reading an amount from the reply.
                        mGoldTv.setText(String.valueOf(bean.getGold() * 2));
                    } else {
                        ToastUtils.showShort(activity, normalCallBack.getMsg());
                    }
                }
                // Runs for every response reaching onSuccess, including a null body or a failure
                // status, so the button cannot be tapped for a second request.
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called from the video listener; any exception thrown while starting the request is printed
     * rather than propagated into the ad callback.
     */
    public void videoCompleteCallBack() {
        try {
            doRewardMul();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the video hides the button whether or not it played to the end.
     */
    public void videoCloseCallback() {
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh ShowVideoUtil on every tap. Only the complete, close and reward callbacks
     * forward to this dialog; completion starts the doubling request and close hides the button.
     */
    public void showVideoAdNew(Activity a) {
        try {
            final ShowVideoUtil mShowVideoUtil = new ShowVideoUtil(a, 6);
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
                    SignRewardDialog.this.videoRewardCallback();
                }
            });
            mShowVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoRewardCallback() {
    }

    /**
     * These flags are read and written only by mDownloadListener.
     */
    private boolean mHasShowDownloadActive = false;
    private boolean isDownload;
    private boolean isLoad;
    private boolean isStartGDT;

    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // The first active callback only sets isDownload; the toast appears on the second one
            // and, through isLoad, only once.
            if (isDownload) {
                if (!isLoad) {
                    isLoad = true;
                    ToastUtils.showShort(activity, "已开始下载");
                }
            }
            isDownload = true;
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }
    };
}
