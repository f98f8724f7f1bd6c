/*
 * Wraps the ad SDK's reward video, splash, banner, two native express APIs and interstitial ads,
 * and forwards their SDK callbacks to one OnAdLoadListenerMy set through setLisner. The listener,
 * context and the current ad objects live in fields, so a later load can destroy the earlier ad
 * before replacing it. Callers should set the listener before loading, since every callback checks
 * it for null and drops the event otherwise. Four of the load methods first reject an empty id and
 * consult StrategyConNew.adPlatformAvalable, answering loadFail when either check fails. Reward
 * video and interstitial ads show themselves as soon as they are received.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldevo.taskcenter.util.ReportUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StrategyConNew;

import java.util.List;
import java.util.Map;

/**
 * Holds one ad object of each kind at a time; each load method replaces that kind's field, so the
 * class is meant to be used from one thread with one listener.
 */
public class GDTUtil {

    /**
     * Receiver of every forwarded event; read at callback time, so replacing it through setLisner
     * also redirects callbacks of ads already loading.
     */
    public OnAdLoadListenerMy listenner;
    /**
     * Used to build the reward video, native and interstitial ads; getIAD casts it to Activity.
     */
    public Context context;
    public int mCoin;
    /**
     * Kept in a field because its own listener calls hasShown and showAD on it.
     */
    RewardVideoAD rewardVideoAD;
    /**
     * The native express view currently in the container; destroyed when the next refreshNativeAd
     * load arrives.
     */
    NativeExpressADView nativeExpressADView;
    /**
     * Current banner; getBanner destroys it before building a new one.
     */
    UnifiedBannerView bv;
    private NativeExpressAD2 mNativeExpressAD2;
    /**
     * Ad data from the latest renderAd call; its listeners and destroyNativeAd act on whatever
     * this field holds at that moment.
     */
    private NativeExpressADData2 mNativeExpressADData2;
    private static final String TAG = "GDTUtil";


    public GDTUtil(Context context) {
        this.context = context;
        rewardComplete = false;
    }

    /**
     * Must be called before any load for load, show, click and close events to reach the caller.
     */
    public void setLisner(OnAdLoadListenerMy listenerMy) {
        this.listenner = listenerMy;
    }

    public boolean rewardComplete = false;

    /**
     * Builds a reward video ad for the given id, loads it and shows it from its own onADLoad
     * callback; failures at any stage, including exceptions thrown here, end in loadFail.
     */
    public void loadVideoAd(String ids, int rewardCount, String userId) {
        try {
            // An empty or null id fails at once without creating an ad object.
            if (ids == null || "".equals(ids)) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            // The call's result alone decides whether the ad is requested; false ends in loadFail
            // and the SDK is never contacted.
            boolean available = StrategyConNew.adPlatformAvalable(context, 5, 4);
            LogUtil.e("广点通激励视频加黑状态==" + available);
            if (!available) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            rewardVideoAD = new RewardVideoAD(context, ids, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    LogUtil.e("gdt_onADLoad");

                    // loadSuccess is sent here and again from onVideoCached, so a listener may
                    // receive it twice for one ad.
                    if (listenner != null)
                        listenner.loadSuccess();

                    // hasShown guards against showing the same loaded ad a second time if this
                    // callback repeats.
                    if (!rewardVideoAD.hasShown()) {
                        rewardVideoAD.showAD();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (listenner != null)
                        listenner.loadSuccess();
                }

                @Override
                public void onADShow() {
                    LogUtil.e("gdt_onADShow");

                    if (listenner != null)
                        listenner.onAdShow();
                }

                @Override
                public void onADExpose() {
                    LogUtil.e("gdt_onADShow");

                }

                @Override
                public void onReward(Map<String, Object> map) {
                    LogUtil.e("gdt_onReward");

                    // The listener learns of the reward only through this call; no state in this
                    // class records it.
                    if (listenner != null)
                        listenner.videoReward();
                }

                @Override
                public void onADClick() {
                    if (listenner != null)
                        listenner.onAdClick();
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.e("gdt_onVideoComplete");
                    if (listenner != null)
                        listenner.videoComplete();
                }

                @Override
                public void onADClose() {
                    LogUtil.e("gdt_onADClose");
                    if (listenner != null)
                        listenner.onAdClose();
                }

                @Override
                public void onError(AdError adError) {
                    // The listener is told first, then the error code and message are logged and
                    // reported through ReportUtil with the same code and message.
                    if (listenner != null)
                        listenner.loadFail();
                    Log.e("adsdk", "gdt_oonError  " + adError.getErrorCode() + "   " + adError.getErrorMsg());
                    ReportUtil.reportAdFailCode(context, 4, adError.getErrorCode(), "" + adError.getErrorMsg());
                }
            });
            // loadAD starts the request; results arrive only through the listener above.
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            // Any exception while building or loading is printed and turned into loadFail, so the
            // caller always hears of a failure.
            e.printStackTrace();
            if (listenner != null)
                listenner.loadFail();
        }
    }

    /**
     * Uses ConfigUtil.GDT_SPLASH_ID as the ad id, not the glt_ad_id argument, and shows the splash
     * inside frameLayout.
     */
    public void loadSplashAd(FrameLayout frameLayout, Activity activity, String glt_ad_id) {
        try {
            // Same empty-id and availability checks as the reward video path, with their own
            // argument values.
            if (ConfigUtil.GDT_SPLASH_ID == null || "".equals(ConfigUtil.GDT_SPLASH_ID)) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            boolean available = StrategyConNew.adPlatformAvalable(context, 4, 4);
            LogUtil.e("广点通开屏加黑状态==" + available);
            if (!available) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            // Only onADDismissed and onNoAD reach the listener; the remaining callbacks are empty,
            // so a splash never reports loadSuccess, onAdShow or a click.
            SplashAD splashAd = new SplashAD(activity, ConfigUtil.GDT_SPLASH_ID, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (listenner != null)
                        listenner.onAdClose();
                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.e("adError==" + adError.getErrorMsg() + "  " + adError.getErrorCode());
                    if (listenner != null)
                        listenner.loadFail();
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADLoaded(long l) {
                }
            }, 0);
            // fetchAndShowIn both requests the ad and puts it into frameLayout when it arrives.
            splashAd.fetchAndShowIn(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null)
                listenner.loadFail();
        }
    }

    /**
     * Unlike the other loaders this skips the empty-id and availability checks, and an exception
     * is printed without calling loadFail.
     */
    public void loadBannerAd(String ids, ViewGroup bannerContainer, Activity activity, String glt_ad_id) {
        try {
            // getBanner already attaches the new view to the container, so loadAD fills a view
            // that is on screen.
            getBanner(ids, bannerContainer, activity, glt_ad_id).loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建 UnifiedBannerView 并添加到父控件上，已有的 banner 会先被销毁
     */
    private UnifiedBannerView getBanner(String ids, ViewGroup bannerContainer, Activity activity, String glt_ad_id) {
        // removeAllViews clears every child of the container, not only the old banner, before the
        // old banner is destroyed.
        if (this.bv != null) {
            bannerContainer.removeAllViews();
            this.bv.destroy();
        }
        // onADReceive maps to loadSuccess, onADClosed to onAdClose and onNoAD to loadFail; click,
        // leave-application and overlay events are ignored.
        this.bv = new UnifiedBannerView(activity, ids, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (listenner != null)
                    listenner.loadFail();
            }

            @Override
            public void onADReceive() {
                if (listenner != null)
                    listenner.loadSuccess();
            }

            @Override
            public void onADExposure() {
                // Exposure is reported as onAdShow; loadSuccess comes only on receive.
                if (listenner != null)
                    listenner.onAdShow();
            }

            @Override
            public void onADClosed() {
                if (listenner != null)
                    listenner.onAdClose();
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

        });
        // The view is added before loadAD, sized by getUnifiedBannerLayoutParams.
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }

    /**
     * Sizes the banner from the display width: width is screen width minus 30 px, height is screen
     * width divided by 6.4, rounded.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity act) {
        Point screenSize = new Point();
        act.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Example: a 1080 px wide display gives 1050 px by Math.round(168.75) = 169 px.
        return new FrameLayout.LayoutParams(screenSize.x - 30,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * 刷新Native广告
     *
     * @param ids             广告位 id
     * @param nativeContainer 容器
     * @param activity
     * @param width           广告宽度
     */
    public void refreshNativeAd(String ids, final ViewGroup nativeContainer, Activity activity, int width, String glt_ad_id) {
        // Requests one native express ad at the given width with automatic height, then swaps it
        // into nativeContainer when it arrives; activity and glt_ad_id are not read.
        try {
            if (ids == null || "".equals(ids)) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            boolean available = StrategyConNew.adPlatformAvalable(context, 12, 4);
            LogUtil.e("广点通信息流加黑状态==" + available);
            if (!available) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            // The listener keeps nativeExpressADView in step with the container: the old view is
            // destroyed and the new one added when a load succeeds.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), ids, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.e("refreshNativeAd onNoAD" + adError.getErrorMsg());
                    if (listenner != null)
                        listenner.loadFail();
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // loadSuccess is sent before the list is read, so an empty list still reports
                    // success; list.get(0) then throws and the catch only prints it.
                    try {
                        if (listenner != null)
                            listenner.loadSuccess();
                        LogUtil.e("refreshNativeAd onADLoaded");
                        // The previous view is destroyed before the field is overwritten, so at
                        // most one native view is held.
                        if (nativeExpressADView != null) {
                            nativeExpressADView.destroy();
                        }

                        nativeExpressADView = list.get(0);
                        // Only views whose bound data reports pattern type 2 get the media
                        // listener.
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            nativeExpressADView.setMediaListener(mediaListener);
                        }
                        // render runs before the view is added; its outcome only logs through
                        // onRenderSuccess or onRenderFail.
                        nativeExpressADView.render();
                        // Clearing the container removes the old, already destroyed view and any
                        // other child.
                        if (nativeContainer.getChildCount() > 0) {
                            nativeContainer.removeAllViews();
                        }
                        if (nativeExpressADView != null) {
                            nativeContainer.addView(nativeExpressADView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    LogUtil.e("refreshNativeAd onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    LogUtil.e("refreshNativeAd onRenderSuccess");
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {


                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                    // A click on this native ad is reported to the listener as videoReward, not as
                    // onAdClick.
                    if (listenner != null)
                        listenner.videoReward();
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    LogUtil.e("refreshNativeAd onADCloseOverlay");
                }
            });
            // Video creatives autoplay muted, and only on WIFI.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            nativeExpressAD.setVideoPlayPolicy(1);
            nativeExpressAD.loadAD(1);
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null)
                listenner.loadFail();
        }
    }

    /**
     * Every callback here is empty, so attaching it to a view changes no state in this class.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    /**
     * Formats a player's state as "state:S,duration:D,position:P"; returns an empty string for a
     * null player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition();
        }
        return "";
    }

    /**
     * Current interstitial; shared by loadGDTInterAd, getIAD and the listener's onADReceive, which
     * shows it.
     */
    private UnifiedInterstitialAD iad;

    /**
     * 加载广点通插屏
     *
     * @param ids
     */
    public void loadGDTInterAd(String ids) {
        // Runs the empty-id and availability checks, then builds a fresh interstitial through
        // getIAD and loads it; it shows itself on receive.
        try {
            if (ids == null || "".equals(ids)) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            boolean available = StrategyConNew.adPlatformAvalable(context, 1, 4);
            LogUtil.e("广点通插屏加黑状态==" + available);
            if (!available) {
                if (listenner != null)
                    listenner.loadFail();
                return;
            }
            // getIAD closes and destroys any earlier interstitial before this assignment.
            iad = getIAD(ids);
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null)
                listenner.loadFail();
        }
    }

    /**
     * 创建 UnifiedInterstitialAD，已有的插屏会先被关闭并销毁
     */
    private UnifiedInterstitialAD getIAD(String ids) {
        // Closing before destroying removes an interstitial that may still be on screen.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        // After the block above the field is always null here, so a new ad is built on every call.
        if (this.iad == null) {
            // Precondition: the context given to the constructor must be an Activity. Otherwise
            // this cast throws, and loadGDTInterAd prints the exception and calls loadFail.
            this.iad = new UnifiedInterstitialAD((Activity) context, ids, new UnifiedInterstitialADListener() {
                // Reports loadSuccess and then shows the ad at once, so callers never call show
                // themselves.
                @Override
                public void onADReceive() {
                    LogUtil.e("广点通插屏onADReceive:");
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    // Shows through the field, so it acts on whichever interstitial the field
                    // holds when the callback runs.
                    if (iad != null) {
                        iad.show();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.e("广点通插屏onNoAD:" + adError.getErrorCode() + "   " + adError.getErrorMsg());
                    Log.e("adsdk", "广点通插屏onNoAD:" + adError.getErrorCode() + "   " + adError.getErrorMsg());
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    if (listenner != null) {
                        listenner.onAdShow();
                    }
                }

                @Override
                public void onADClicked() {
                    if (listenner != null) {
                        listenner.onAdClick();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    if (listenner != null) {
                        listenner.onAdClose();
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            });

        }
        return this.iad;
    }

    /**
     * Loads one ad through the newer NativeExpressAD2 API and hands the result to renderAd; there
     * is no empty-id or availability check, and activity and glt_ad_id are not read.
     */
    public void refreshNativeAd2New(String ids, final ViewGroup nativeContainer, Activity activity, int width, String glt_ad_id) {
        try {
            // onLoadSuccess reports loadSuccess before renderAd inspects the list, so an empty
            // list still counts as success.
            mNativeExpressAD2 = new NativeExpressAD2(context, ids, new NativeExpressAD2.AdLoadListener() {
                @Override
                public void onLoadSuccess(List<NativeExpressADData2> list) {
                    if (listenner != null)
                        listenner.loadSuccess();
                    renderAd(list, nativeContainer);
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.e("refreshNativeAd onNoAD" + adError.getErrorMsg());
                    if (listenner != null)
                        listenner.loadFail();
                }
            });
            // The width is fixed by the caller; the height follows the creative.
            mNativeExpressAD2.setAdSize(width, ADSize.AUTO_HEIGHT);

            // Video creatives autoplay muted on WIFI only, while the detail page plays with sound.
            VideoOption2.Builder builder = new VideoOption2.Builder();
            builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setMaxVideoDuration(0)
                    .setMinVideoDuration(0);

            mNativeExpressAD2.setVideoOption2(builder.build());
            mNativeExpressAD2.loadAd(1);
            // Runs after the new request is made and destroys the ad data kept from an earlier
            // renderAd, if any; the field keeps pointing at that object until renderAd replaces
            // it.
            destroyNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null)
                listenner.loadFail();
        }
    }

    /**
     * Destroys the ad data held in mNativeExpressADData2 without clearing the field, so a second
     * call destroys the same object again; exceptions are printed.
     */
    public void destroyNativeAd() {
        try {
            if (mNativeExpressADData2 != null) {
                Log.d(TAG, "destroyAD");
                mNativeExpressADData2.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first ad of the list, wires its event and media listeners and starts rendering;
     * the view reaches the container only in onRenderSuccess.
     */
    private void renderAd(List<NativeExpressADData2> list, final ViewGroup mAdContainer) {
        try {
            // A null or empty list does nothing, leaving the container untouched.
            if (list != null && list.size() > 0) {
                // The container is emptied before rendering, so nothing old stays visible while
                // the new ad renders.
                mAdContainer.removeAllViews();
                // Only the first entry is used; any further entries are left as they are.
                mNativeExpressADData2 = list.get(0);
                // Click, exposure and close are forwarded to the listener; render results only
                // change the container.
                mNativeExpressADData2.setAdEventListener(new AdEventListener() {
                    @Override
                    public void onClick() {
                        Log.i(TAG, "onClick: " + mNativeExpressADData2);
                        if (listenner != null)
                            listenner.onAdClick();
                    }

                    @Override
                    public void onExposed() {
                        Log.i(TAG, "onExposed: " + mNativeExpressADData2);
                        if (listenner != null)
                            listenner.onAdShow();
                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.i(TAG, "onRenderSuccess: " + mNativeExpressADData2);
                        // The container is emptied again so that only this ad's view is shown once
                        // it renders.
                        mAdContainer.removeAllViews();
                        if (mNativeExpressADData2.getAdView() != null) {
                            mAdContainer.addView(mNativeExpressADData2.getAdView());
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        Log.i(TAG, "onRenderFail: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "onAdClosed: " + mNativeExpressADData2);
                        if (listenner != null)
                            listenner.onAdClose();
                        // On close the view is removed and the ad data destroyed, but the field
                        // still references it until the next renderAd.
                        mAdContainer.removeAllViews();
                        mNativeExpressADData2.destroy();
                    }
                });
                // Every media callback only logs, naming whichever ad data the field holds at the
                // time.
                mNativeExpressADData2.setMediaListener(new MediaEventListener() {
                    @Override
                    public void onVideoCache() {
                        Log.i(TAG, "onVideoCache: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onVideoStart() {
                        Log.i(TAG, "onVideoStart: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onVideoResume() {
                        Log.i(TAG, "onVideoResume: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onVideoPause() {
                        Log.i(TAG, "onVideoPause: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete: " + mNativeExpressADData2);
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError: " + mNativeExpressADData2);
                    }
                });
                // render must come after both listeners are set, since its outcome arrives only
                // through onRenderSuccess or onRenderFail.
                mNativeExpressADData2.render();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
