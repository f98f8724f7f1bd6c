/*
 * Shows the result of one idiom question: a correct or wrong verdict, the coin amount, two
 * switchable idiom entries with explanation and source, and a banner ad. createDialog must be
 * called on an instance built with the data constructor. It inflates the layout into that
 * instance's fields, then wraps the view in a second IdiomRewardDialog made with the theme
 * constructor and returns it. The caller shows the returned dialog, while view references,
 * listeners and close state stay on the building instance. A three-second countdown gates closing.
 * Finishing the rewarded video posts a request that can show double coins, and the interstitial
 * loader falls back to a second loader on error.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.room.basemodel.baseutils.LogUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.List;

public class IdiomRewardDialog extends BaseDialog {

    /**
     * Passed to ShowBannerUtil on every loadBannerAd call, so refreshed banners land in the same
     * place.
     */
    private FrameLayout mBannerContainer;
    private RoundTextView mContinueRtv;
    /**
     * False until the countdown in initTime finishes. The close icon and the continue button both
     * check it, so clicks in the first three seconds do nothing.
     */
    private boolean isCanClose;
    private int logid;
    /**
     * The wrapper dialog returned by createDialog, and the only one that is shown. Every dismiss
     * call in the click handlers targets it, so it is null until createDialog runs.
     */
    private IdiomRewardDialog dialog;
    /**
     * Read by the ad button's click handler on this building instance, so set it here and not on
     * the returned wrapper.
     */
    private OnShareListener listener;
    public boolean isHomePage = false;
    private RoundTextView mOpenAdVideoRtv;
    /**
     * Used together with isload by the download listener so the download toast appears at most
     * once.
     */
    private boolean isDownload;
    private boolean isload;
    ImageView imageClose;

    /**
     * Sent as the logid parameter when the doubled reward is requested.
     */
    private int itemid;
    private int gold;
    /**
     * Only the value 1 is treated as a correct answer; any other value takes the wrong-answer
     * branch.
     */
    private int isCorrect;
    private String explain1;
    private String explain2;
    private String source1;
    private String source2;
    private String idiom1;
    private String idiom2;
    private int mul;

    /**
     * Set only by the data constructor. The theme constructor leaves it null, so createDialog
     * cannot run on the returned wrapper.
     */
    private Activity activity;

    private TextView mResultTv;
    private TextView mGoldtv;
    private TextView mIdiomTitleTv;
    private TextView mExplainTv;
    private TextView mSourceTv;
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private ImageView mIdiomResultIv;

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    /**
     * Only stores the result data; no views exist until createDialog runs.
     */
    public IdiomRewardDialog(Activity context, int itemid, int gold, int isCorrect, String explain1, String explain2,
                             String source1, String source2, String idiom1, String idiom2) {
        super(context);
        this.activity = context;
        this.itemid = itemid;
        this.gold = gold;
        this.isCorrect = isCorrect;
        this.explain1 = explain1;
        this.explain2 = explain2;
        this.source1 = source1;
        this.source2 = source2;
        this.idiom1 = idiom1;
        this.idiom2 = idiom2;

    }

    /**
     * Used by createDialog to build the themed wrapper; it sets none of the data fields.
     */
    public IdiomRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IdiomRewardDialog createDialog() {
        WindowManager windowManager =
                (WindowManager) activity
                        .getSystemService(Context.WINDOW_SERVICE);
        final Window dialogWindow = this.getWindow();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The wrapper takes five sixths of the screen width, e.g. 1080 px gives 900 px; lp comes
        // from this instance's window and is reused in addContentView.
        lp.width = screenWidth * 5 / 6;
        LayoutInflater inflater =
                (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent so the view can be attached to the wrapper dialog further down.
        View view = inflater.inflate(R.layout.dialog_idiom_reward, null);
        mBannerContainer = view.findViewById(R.id.banner_container);
        mContinueRtv = view.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mResultTv = view.findViewById(R.id.result_tv);
        //金币
        mGoldtv = view.findViewById(R.id.gold_tv);


        mIdiomTitleTv = view.findViewById(R.id.idiom_title_tv);
        mExplainTv = view.findViewById(R.id.explain_tv);
        mSourceTv = view.findViewById(R.id.source_tv);

        mLeftIv = view.findViewById(R.id.left_iv);
        mRightIv = view.findViewById(R.id.right_iv);

        //x2
        TextView addTv = view.findViewById(R.id.add_tv);
        TextView introTv = view.findViewById(R.id.intro_tv);
        mIdiomResultIv = view.findViewById(R.id.idiom_result_iv);

        // An AnimationDrawable shows only its first frame until start() is called.
        ImageView adShow = view.findViewById(R.id.ad_show_iv);
        adShow.setImageResource(R.drawable.anim_ad_show);
        AnimationDrawable animationDrawable = (AnimationDrawable) adShow.getDrawable();
        animationDrawable.start();


        // Hidden or not at first per the layout; onFinish in initTime makes it visible.
        imageClose = view.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(view1 -> {
            if (isCanClose) {
                dialog.dismiss();
            }
        });

        // The first entry is shown first. Idiom text is parsed as HTML, so markup inside it is
        // rendered instead of shown literally.
        mExplainTv.setText(explain1);
        mSourceTv.setText(source1);
        mIdiomTitleTv.setText(Html.fromHtml(idiom1));

        if (isCorrect == 1) {
            mGoldtv.setText(String.valueOf(gold));
            mResultTv.setText("回答正确");
            addTv.setVisibility(View.VISIBLE);
            introTv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);

            // Ad state 1 shows the double-reward video button and 2 hides it; any other value
            // leaves the layout's own visibility.
            int idiomState = MainApp.instance.getAdState();

            if (idiomState == 1) {
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (idiomState == 2) {
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        } else {
            mResultTv.setText("回答错误");
            addTv.setVisibility(View.GONE);
            introTv.setVisibility(View.GONE);
            mGoldtv.setVisibility(View.GONE);

            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }

        // The two arrows toggle between entries: each hides itself, shows the other and loads the
        // matching idiom, explanation and source.
        mLeftIv.setOnClickListener(v -> {
            mRightIv.setVisibility(View.VISIBLE);
            mLeftIv.setVisibility(View.GONE);
            mIdiomTitleTv.setText(Html.fromHtml(idiom1));
            mExplainTv.setText(explain1);
            mSourceTv.setText(source1);
        });
        mRightIv.setOnClickListener(v -> {
            mLeftIv.setVisibility(View.VISIBLE);
            mRightIv.setVisibility(View.GONE);
            mIdiomTitleTv.setText(Html.fromHtml(idiom2));
            mExplainTv.setText(explain2);
            mSourceTv.setText(source2);
        });


        mContinueRtv.setOnClickListener(v -> {
            if (isCanClose) {
                dialog.dismiss();
            }
        });

        // For a correct answer the video starts and the wrapper is dismissed at once. The video
        // callbacks still update the views held by this instance. Otherwise the share listener is
        // called if one is set.
        mOpenAdVideoRtv.setOnClickListener(v -> {
            if (isCorrect == 1) {
                showVideoAdNew(activity);
                dialog.dismiss();
            } else {
                if (listener != null) {
                    listener.doShare();
                }
                dialog.dismiss();
            }
        });

        // The wrapper receives the inflated view, so the returned dialog displays views whose
        // references live on this instance.
        dialog = new IdiomRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        // Releases the held express ad, if any, when the wrapper closes.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }
        });
        // Anchored to the top. Back and outside touches cannot close it, so only the close icon,
        // the continue button and the ad button dismiss it.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Must be created before loadExpressAd runs, which dereferences it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();

        // The countdown starts when the dialog is built, not when it is shown.
        initTime();
        return dialog;
    }


    /**
     * Counts 3000 ms in 1000 ms steps. onTick shows whole seconds left by integer division, e.g.
     * 2400 ms gives "2s". onFinish unlocks closing, relabels the button and shows the close icon.
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                isCanClose = true;
                mContinueRtv.setText("下一关");
                imageClose.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Updates the existing views for a new result, so createDialog must have run first. Unlike
     * createDialog, a correct answer here always shows the video button regardless of ad state and
     * leaves addTv and introTv untouched.
     */
    public void initData(int itemid, int gold, int isCorrect) {
        this.itemid = itemid;
        this.gold = gold;
        this.isCorrect = isCorrect;
        if (this.isCorrect == 1) {
            mGoldtv.setText(String.valueOf(gold));
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            mResultTv.setText("回答正确");
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
        } else {
            mResultTv.setText("回答错误");
            mGoldtv.setVisibility(View.GONE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a fresh banner into the same container.
     */
    public void adRefresh() {
        loadBannerAd();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public interface OnShareListener {
        void doShare();
    }

    /**
     * 双倍奖励
     */
    private void rewardDouble() {
        // Posts the stored item id as logid. Status 1 shows double the stored coins, e.g. 50
        // becomes 100; any other status shows the server message as a toast. A null body is
        // ignored.
        PostRequest request = OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/bu/reward_double");
        request.params("logid", itemid);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callBack = response.body();
                if (callBack != null) {
                    if (callBack.getStatus() == 1) {

                        mGoldtv.setText(String.valueOf(gold * 2));


                    } else {
                        ToastUtils.showShort(activity, callBack.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        // Fixed size handed to ShowBannerUtil, which decides how it is applied.
        int width = 270;
        int height = 210;
        ShowBannerUtil bannerUtil = new ShowBannerUtil(activity, mBannerContainer, width, height);
        bannerUtil.loadBannerPar();
    }

    /**
     * Created in createDialog; loadExpressAd needs it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the loaded interstitial so the render-success callback can show it.
     */
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd expressAd;

    /**
     * 加载插屏广告
     */
    private void loadExpressAd() {
        // Requests a single template interstitial for the configured slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigUtil.CSJ_Interaction_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 300f) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e("ssss", "error:" + i + s);

                // Falls back to the second interstitial loader, posted to the UI thread where it
                // creates its ad object.
                activity.runOnUiThread(() -> {
                    loadGDTScreen();
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // An empty result shows nothing and, unlike onError, starts no fallback.
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();  //调用render方法开始渲染广告.
            }
        });
    }

    /**
     * Shows the ad from the activity as soon as it renders. A download listener is attached only
     * when the interaction type is 4; other types return early.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                mTTAd.showInteractionExpressAd(activity);
            }
        });


        // 4: download-type interaction
        if (ad.getInteractionType() != 4) {
            return;
        }


        //设置下载状态监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The first active callback only sets isDownload. The second shows the toast and
                // sets isload, so later callbacks show nothing more.
                if (isDownload && !isload) {
                    ToastUtils.showShort(activity, "已开始下载");
                    isload = true;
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
        });
    }

    private UnifiedInterstitialAD iad;

    /**
     * Any exception while creating or loading the ad is printed and swallowed.
     */
    public void loadGDTScreen() {
        try {

            iad = getIAD();
            iad.loadAD();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and destroys any previous instance before creating a new one, so each load uses a
     * fresh object. A received ad is shown immediately.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = ConfigUtil.GDT_Interaction_ID;
        /**
         * 如果iad对象已经被实例化过，重复使用时请务必先调用destroy()方法
         */
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Reads the field, which a later getIAD call may have replaced or cleared.
                    if (null != iad) {
                        iad.show();
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {

                }
            });
        }
        return iad;
    }

    /**
     * 视频播放完成回调给服务器
     */
    public void videoCompleteCallBack() {
        // Hides the button first so the doubled reward cannot be requested again from this view,
        // then posts the request.
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            rewardDouble();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the activity field. An ad index of 0 only hides the button; any other
     * value plays a video through ShowVideoUtil. Exceptions are printed and swallowed.
     */
    public void showVideoAdNew(Activity activity) {
        try {
            int index = Constant.getAdIndex(activity, "video");
            LogUtil.e("index=" + index);
            if (index == 0) {
                try {
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShowVideoUtil videoUtil = new ShowVideoUtil(activity, 3);
                videoUtil.setVideoAdListener(new VideoAdListener() {
                    @Override
                    public void loadSuccess() {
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
                        // Completion is the only callback that triggers the doubled reward; reward
                        // and close go to empty hooks.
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
                    public void onAdClick() {

                    }
                });
                videoUtil.showVideoAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoRewardCallback() {

    }

    /**
     * 视频广告领取奖励关闭时回调的方法
     */
    public void videoCloseCallback() {
    }


}
