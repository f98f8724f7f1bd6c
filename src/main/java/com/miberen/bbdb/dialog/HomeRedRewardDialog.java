/*
 * Shows a reward dialog that displays a coin amount, a banner ad and an optional button that plays
 * a rewarded video. As with a builder, the instance made with the activity constructor runs
 * createDialog, which builds and returns a second, themed instance. Every handler works on the
 * builder's fields. The close button stays locked for three seconds by a countdown. If the video
 * grants its reward, doRewardMul asks the server to multiply the reward logged under logid, shows
 * the larger amount and sets isRefresh. When the dialog is dismissed, the registered
 * OnRefreshListener receives isRefresh, so the caller knows whether the reward changed.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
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
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class HomeRedRewardDialog extends BaseDialog {
    private int amount;
    private HomeRedRewardDialog dialog;
    private Activity activity;

    private TextView mGoldTv;

    private RoundTextView mContinueRtv;
    private RoundTextView mOpenAdVideoRtv;
    private RoundTextView mCreativeButton;
    private String logid;

    private FrameLayout mBannerContainer;

    /**
     * Becomes true only when the three-second countdown finishes. Until then the continue button
     * ignores taps.
     */
    private boolean isCanClose;

    /**
     * createDialog needs activity, logid and amount, so it must be called on an instance made with
     * this constructor.
     */
    public HomeRedRewardDialog(Activity activity, int amount, String logid) {
        super(activity);
        this.activity = activity;
        this.logid = logid;
        this.amount = amount;
    }

    public HomeRedRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeRedRewardDialog createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int devWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is five sixths of the screen, for example 900 px on a 1080 px display.
        params.width = 5 * devWidth / 6;


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_home_red_reward, null);
        mBannerContainer = layout.findViewById(R.id.banner_container);
        mGoldTv = layout.findViewById(R.id.gold_tv);

        mContinueRtv = layout.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = layout.findViewById(R.id.open_advideo_rtv);
        ImageView mAdShowIv = layout.findViewById(R.id.ad_show_iv);
        mAdShowIv.setImageResource(R.drawable.anim_ad_show);

        // The cast assumes anim_ad_show is an animation list. Starting it here begins the
        // animation as soon as the layout is built.
        AnimationDrawable animationDrawable = (AnimationDrawable) mAdShowIv.getDrawable();
        animationDrawable.start();

        mGoldTv.setText(String.valueOf(amount));
        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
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

        // State 1 shows the video button and state 2 hides it. Any other value leaves the
        // visibility the layout declares.
        int adState = MainApp.instance.getAdState();

        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }


        // The layout goes onto the themed instance, while the listener, flags and views stay on
        // this builder. Dismissing the returned dialog runs the listener below.
        dialog = new HomeRedRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(layout, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener reads expressAd, listener and isRefresh from the builder when the
                // dismiss happens. This means setOnRefreshListener may be called before or after
                // createDialog.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                if (listener != null) {
                    listener.doRefresh(isRefresh);
                }
            }
        });
        // Back is blocked as well as outside touches, so the continue button, after the countdown,
        // is the way to close.
        dialog.setCancelable(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        return dialog;
    }

    private void showCsjVideo() {
        showVideoAd(activity);
    }


    private void loadBannerAd() {
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(activity, mBannerContainer, 280, 210);
        showBannerUtil.loadBannerPar();
    }



    private void initTime() {
        // The countdown runs for 3000 ms and ticks every 1000 ms. The label shows whole seconds
        // left by integer division, for example 2400 ms left shows "2s". onFinish then unlocks
        // closing.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                isCanClose = true;
                mContinueRtv.setText("我知道了");
            }
        }.start();
    }

    /**
     * Called only after the rewarded video grants its reward. It sends logid so the server can
     * multiply that reward.
     */
    private void doRewardMul() {
        PostRequest<NormalCallBack> request =
                OkNetUtils.getBasePostRequest(activity
                        , "http://app.example/index.php/Index/fanbei");
        request.params("logid", logid);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        isRefresh = true;
                        int doubling = normalCallBack.getDoubling();

                        LogUtil.e("doubling=" + doubling);
                        // A positive doubling from the server is used as the multiplier, otherwise
                        // the amount is doubled. With amount 50, doubling 3 shows 150, and
                        // doubling 0 shows 100.
                        if (doubling > 0) {
                            mGoldTv.setText(String.valueOf(amount * doubling));
                        } else {
                            mGoldTv.setText(String.valueOf(amount * 2));
                        }
                        // The coin update below passes the original amount, not the multiplied
                        // value shown above.
                        EventBus.getDefault().post(new EventTypeInfo(1));
                        AdConfigUtil.updateCoinNum(activity, amount);
                    } else {
                        ToastUtils.showShort(activity, "" + normalCallBack.getMsg());
                    }
                }
                // This runs on every successful response, even with a null body or a failure
                // status. After one reply the video cannot be offered again.
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        });
    }

    public interface OnRefreshListener {
        void doRefresh(boolean isRefresh);
    }

    private OnRefreshListener listener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception from hiding the button is printed and ignored, so a close callback cannot
     * crash the caller.
     */
    public void videoCloseCallback() {
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Of the listener's callbacks, only reward and close have effects: reward calls the server,
     * and close hides the video button. Exceptions during setup or show are printed and swallowed.
     */
    public void showVideoAd(Activity activity) {
        try {
            ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, 5);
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
                public void videoClose() {
                    LogUtil.e("ttvideoClose");
                    videoCloseCallback();
                }

            });
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps doRewardMul so that a failure while building or sending the request does not reach the
     * ad callback.
     */
    private void videoRewardCallback() {
        try {
            doRewardMul();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoCompleteCallBack() {

    }


    private TTAdNative mTTAdNative;
    //视图广告
    private TTNativeExpressAd expressAd;

    private boolean mHasShowDownloadActive = false;

    /**
     * Set only after a status-1 multiply response. It is passed to OnRefreshListener when the
     * dialog is dismissed.
     */
    private boolean isRefresh;

    private boolean isDownload;
    private boolean isLoad;

    private boolean isStartGDT;

    /**
     * The toast appears only on the second onDownloadActive call. The first call only sets
     * isDownload. The second finds isDownload true and isLoad false, so it sets isLoad and shows
     * the toast. Later calls skip it.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (isDownload && !isLoad) {
                isLoad = true;
                ToastUtils.showShort(activity, "已开始下载");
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
