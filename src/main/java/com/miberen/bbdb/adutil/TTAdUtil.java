/*
 * Loads ad-SDK ads in several formats (rewarded video, splash, banner-style express, feed express
 * and interstitial express) and forwards their events to one OnAdLoadListenerMy set through
 * setLisner. loadVideoAd, loadSplashAd, loadTTfeedAd and loadTTInterAd first check their code id
 * for null or empty and ask StrategyConNew.adPlatformAvalable whether the platform may be used; if
 * either check fails they report loadFail and return. Each load method then builds an AdSlot,
 * creates a TTAdNative from TTAdManagerHolder with the stored context, and requests the ad. The
 * SDK callbacks map to listener calls such as loadSuccess, loadFail, onAdShow, onAdClick,
 * onAdClose, videoComplete and videoReward. Express ads get their interaction listener before
 * render() is called, so that on render success the view goes into a container or the interstitial
 * is shown.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.peldevo.taskcenter.util.ReportUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StrategyConNew;

import java.util.List;

/**
 * One instance holds one listener and one context. Callbacks read the listenner field at the
 * moment they fire, so overlapping loads on the same instance all report to whichever listener was
 * set last.
 */
public class TTAdUtil {
    /**
     * Holds the latest interstitial. loadTTInterAd assigns it before render(), and onRenderSuccess
     * in bindInterAdListener reads this field to show the ad, so the assignment must come first.
     */
    TTNativeExpressAd mTTAdInter;
    private static final String TAG = "TTAdUtil";
    /**
     * May be null. Every callback checks it before use, so with no listener set, results are only
     * logged and otherwise dropped.
     */
    public OnAdLoadListenerMy listenner;
    /**
     * Used to create each TTAdNative. The rewarded-video show, the feed binding and the
     * interstitial show cast it to Activity, so those paths need an Activity here.
     */
    public Context context;

    /**
     * Accepts any Context, but see the context field for the paths that require an Activity.
     */
    public TTAdUtil(Context aty) {
        this.context = aty;
    }


    /**
     * Replaces the listener for all later callbacks, including those of loads already in flight.
     */
    public void setLisner(OnAdLoadListenerMy listener) {
        this.listenner = listener;
    }

    /**
     * Set true by the first onDownloadActive of an interstitial download listener and not reset in
     * this class.
     */
    private boolean isDownload;
    /**
     * Becomes true on the second onDownloadActive of an interstitial download: the first call only
     * sets isDownload, and the next finds isDownload true and isload false.
     */
    private boolean isload;


    /**
     * Requests a rewarded video and, once it loads, attaches interaction and download listeners
     * and shows it straight away on the UI thread. There is no separate show step, so a successful
     * load leads directly to playback.
     */
    public void loadVideoAd(String id, int coin, String taskname) {
        try {
            // A null or "" id fails fast with loadFail, before any SDK object is created.
            if (id != null && !"".equals(id)) { } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // A false result is handled exactly like a missing id: loadFail, then return.
            boolean adPlatformAvalable = StrategyConNew.adPlatformAvalable(context, 5, 3);//后台ID
            LogUtil.e("穿山甲激励视频加黑状态=="+adPlatformAvalable);
            if (adPlatformAvalable) {

            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // A new TTAdNative is created on each call. Nothing from earlier loads is reused
            // except the fields written in the callbacks.
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            // The listener can receive loadSuccess twice for one request, once from
            // onRewardVideoCached() and once from onRewardVideoAdLoad, so it should tolerate
            // repeats.
            mTTAdNative.loadRewardVideoAd(
                    new AdSlot.Builder()
                            .setCodeId(id)
                            .setSupportDeepLink(true)
                            .setRewardName("金币")  //奖励的名称
                            .setUserID("user123")//用户id,必传参数
                            .setMediaExtra("media_extra")  //附加参数，可选
                            .setOrientation(1) //视频播放方向：竖屏
                            .build(),
                    new TTAdNative.RewardVideoAdListener() {
                        // Load errors go both to the listener and to ReportUtil with the SDK code.
                        // The "" + message concatenation turns a null message into the text "null"
                        // instead of passing null.
                        @Override
                        public void onError(int code, String message) {
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                            Log.e("adsdk", "穿山甲加载失败code=" + code + "  message=" + message);
                            // ReportUtil receives the raw SDK error code and message alongside the
                            // fixed first argument.
                            ReportUtil.reportAdFailCode(context, 3, code, "" + message);
                        }

                        // The no-argument cache callback is the one that signals success; the
                        // overload that carries the ad does nothing.
                        @Override
                        public void onRewardVideoCached() {
                            Log.e("adsdk", "rewardVideoAd video cached");
                            if (listenner != null) {
                                listenner.loadSuccess();
                            }
                        }

                        // Intentionally empty; success for the cached case is reported by the
                        // no-argument overload above.
                        @Override
                        public void onRewardVideoCached(TTRewardVideoAd ad) {
                        }

                        // Success is reported before any listener is attached or the ad is shown,
                        // so loadSuccess does not mean the video has appeared.
                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            if (listenner != null) {
                                listenner.loadSuccess();
                            }
                            Log.e("adsdk", "rewardVideoAd loaded 广告类型：" + ad.getRewardVideoAdType());
                            // The ad is kept in a field so the Runnable below can reach it after
                            // this callback returns.
                            mttRewardVideoAd = ad;
                            // The interaction listener is attached before showRewardVideoAd is
                            // posted, so show and close events from playback are not missed.
                            mttRewardVideoAd.setRewardAdInteractionListener(
                                    new TTRewardVideoAd.RewardAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            Log.e("adsdk", "rewardVideoAd show");
                                            if (listenner != null) {
                                                listenner.onAdShow();
                                            }
                                        }

                                        // Bar clicks are forwarded as onAdClick, which is the only
                                        // click event this rewarded flow reports.
                                        @Override
                                        public void onAdVideoBarClick() {
                                            Log.e("adsdk", "rewardVideoAd bar click");
                                            if (listenner != null) {
                                                listenner.onAdClick();
                                            }
                                        }

                                        // Closing is the listener's cue that playback has ended,
                                        // whether or not a reward was granted.
                                        @Override
                                        public void onAdClose() {
                                            Log.e("adsdk", "rewardVideoAd close");
                                            if (listenner != null) {
                                                listenner.onAdClose();
                                            }

                                        }

                                        @Override
                                        public void onVideoComplete() {
                                            Log.e("adsdk", "rewardVideoAd complete");
                                            if (listenner != null) {
                                                listenner.videoComplete();
                                            }
                                        }

                                        // A playback error is reported through loadFail, so the
                                        // listener cannot tell it apart from a load failure and
                                        // may receive it after loadSuccess.
                                        @Override
                                        public void onVideoError() {
                                            Log.e("adsdk", "rewardVideoAd error");
                                            if (listenner != null) {
                                                listenner.loadFail();
                                            }
                                        }

                                        @Override
                                        public void onRewardVerify(boolean rewardVerify,
                                            int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                            // videoReward fires only when rewardVerify is true.
                                            // The amount, name and error values are not passed on.
                                            if (listenner != null && rewardVerify) {
                                                listenner.videoReward();
                                            }
                                        }

                                        // Skipping is not forwarded to the listener.
                                        @Override
                                        public void onSkippedVideo() {

                                        }
                                    });
                            //设置下载监听
                            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    // Resetting the shared flag lets the next active download log
                                    // its message once again.
                                    mHasShowDownloadActive = false;
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                                    // Logs only on the first active callback of a download. The
                                    // flag is shared with the express download listeners, so a
                                    // download in one ad type can suppress this log for another.
                                    if (!mHasShowDownloadActive) {
                                        mHasShowDownloadActive = true;
                                        LogUtil.e("下载中，点击下载区域暂停");
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                    LogUtil.e("下载暂停，点击下载区域继续");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                    LogUtil.e("下载失败，点击下载区域重新下载");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                                    LogUtil.e("下载完成，点击下载区域重新下载");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                                    LogUtil.e("安装完成，点击下载区域打开");
                                }
                            });
                            ((Activity)context).runOnUiThread(new Runnable() { //展示广告
                                public void run() {
                                    // Reads the field at run time, so if another load replaces
                                    // mttRewardVideoAd before this runs, the newer ad is the one
                                    // shown.
                                    mttRewardVideoAd.showRewardVideoAd((Activity)context);
                                }
                            });
                        }


                    });
        } catch (Exception e) {
            // This catch covers only the synchronous setup above. Exceptions thrown later inside
            // SDK callbacks do not reach it.
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }


    /**
     * The latest loaded rewarded ad; each successful load overwrites it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Package-private and shared by the rewarded, banner and feed download listeners; only the
     * rewarded onIdle resets it.
     */
    boolean mHasShowDownloadActive = false;


    private int mCoin = 0;




    //---------开屏广告---------------

    public void loadSplashAd(final FrameLayout mSplashContainer, Activity activity, String ttAdKey ) {
        // The splash code id comes from ConfigUtil.CSJ_SPLASH_ID. A blank value fails fast, the
        // same as the other loaders. Success is never reported through loadSuccess: the ad appears
        // as a view in the container, and its end arrives as onAdClose.
        try {
            if (ConfigUtil.CSJ_SPLASH_ID != null && !"".equals(ConfigUtil.CSJ_SPLASH_ID)) {
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // A false result reports loadFail and stops before any SDK request is made.
            boolean adPlatformAvalable = StrategyConNew.adPlatformAvalable(context, 4, 3);
            LogUtil.e("穿山甲开屏加黑状态=="+adPlatformAvalable);
            if (adPlatformAvalable) {

            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            //加载开屏广告
            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(ConfigUtil.CSJ_SPLASH_ID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // The trailing 3000 passed to loadSplashAd below is the SDK load timeout in
            // milliseconds; when it expires, onTimeout reports loadFail.
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            LogUtil.e("TTSplash=="+message);
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                        }

                        // A timeout is treated as an ordinary failure, so the caller can move on
                        // from the splash screen.
                        @Override
                        public void onTimeout() {
                            LogUtil.e("TTSplash开屏广告加载超时");
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ad) {
                            LogUtil.e("TTSplash开屏广告加载ok");
                            // A null ad ends here and reports loadFail.
                            if (ad == null) {
                                if (listenner != null) {
                                    listenner.loadFail();
                                }
                                return;
                            }
                            //获取SplashView
                            View view = ad.getSplashView();
                            // The view is added only if it exists, the container is non-null and
                            // the activity is not finishing. Otherwise loadFail is reported, but
                            // execution falls through, so listeners are still attached to the ad.
                            if (view != null && mSplashContainer != null && !activity.isFinishing()) {
                                // Clearing first keeps exactly one splash view in the container if
                                // a load completes more than once.
                                mSplashContainer.removeAllViews();
                                //把SplashView 添加到ViewGroup中
                                mSplashContainer.addView(view);
                            } else {
                                if (listenner != null) {
                                    listenner.loadFail();
                                }
                            }

                            //设置SplashView的交互监听器
                            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    LogUtil.e("开屏广告点击");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    LogUtil.e("开屏广告展示");
                                }

                                // Skip and countdown end both map to onAdClose, giving the
                                // listener a single exit signal for either case.
                                @Override
                                public void onAdSkip() {
                                    LogUtil.e("开屏广告跳过");
                                    if (listenner != null) {
                                        listenner.onAdClose();
                                    }
                                }

                                // Same exit signal as a skip, so the caller does not need to
                                // distinguish the two.
                                @Override
                                public void onAdTimeOver() {
                                    LogUtil.e("开屏广告倒计时结束");
                                    if (listenner != null) {
                                        listenner.onAdClose();
                                    }
                                }
                            });
                            //如果是下载类型的广告，可以注册下载状态回调监听
                            if (ad.getInteractionType() == 4) {
                                ad.setDownloadListener(new TTAppDownloadListener() {
                                    // A per-listener flag, unlike the shared
                                    // mHasShowDownloadActive, so each splash ad logs its first
                                    // active download once.
                                    boolean hasShow = false;

                                    @Override
                                    public void onIdle() {

                                    }

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                        if (!hasShow) {
                                            LogUtil.e("下载中...");
                                            hasShow = true;
                                        }
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                        LogUtil.e("下载暂停...");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                        LogUtil.e("下载失败...");
                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                        LogUtil.e("下载完成...");
                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {
                                        LogUtil.e("安装完成...");
                                    }
                                });
                            }
                        }
                    }
            , 3000);
        } catch (Exception e) {
            // Setup exceptions are logged with their message and reported as loadFail.
            e.printStackTrace();
            LogUtil.e("TT头条广告异常"+e.getMessage());
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    /**
     * Requests one banner express ad with no id or availability check and clears the container
     * first. loadSuccess is reported as soon as ads arrive, before rendering, and bindAdListener
     * places the rendered view. The viewWidth and viewHeight parameters set the accepted express
     * size.
     */
    public void loadExpressAd(String id, final ViewGroup mExpressContainer, final Activity activity, final int viewWidth, int viewHeight, String laoutType) {//laoutType是模版Template
        try {

            // Clearing before the request means the old ad disappears even if the new one fails. A
            // null container throws here and is caught below as loadFail.
            mExpressContainer.removeAllViews();
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            AdSlot adSlot = null;
            adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1到3条
                    .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模版广告的size
                    .setExpressViewAcceptedSize(viewWidth, viewHeight) //期望模板广告view的size,单位dp
                    .build();
            //4.加载广告，并设置回调
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("load error : " + i + ", " + s);
                    // The container is cleared again so nothing stale remains after an error.
                    mExpressContainer.removeAllViews();
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is reported the same way as onError, minus the
                    // container reset.
                    if (ads == null || ads.size() == 0) {
                        if (listenner != null) {
                            listenner.loadFail();
                        }
                        return;
                    }
                    // Success comes before render(), so a later render failure in bindAdListener
                    // is only logged and the listener is never told.
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    // Only the first ad is used, matching the count of 1 requested.
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // Binding must happen before render() so that onRenderSuccess has a listener
                    // to place the view.
                    bindAdListener(mTTAd, mExpressContainer, activity);
                    mTTAd.render();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    /**
     * Shared by loadExpressAd and loadTTfeedAd. It puts the rendered view into the container,
     * reports clicks as videoReward, and adds a download listener for interaction type 4. Show and
     * render failure are only logged.
     */
    private void bindAdListener(TTNativeExpressAd ad, final ViewGroup mExpressContainer, final Activity activity) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                LogUtil.e("广告被点击");
                if (listenner != null) {
                    // Clicks here are reported as videoReward, not onAdClick, which the caller may
                    // use as its reward trigger.
                    listenner.videoReward();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                LogUtil.e("广告展示");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Only logged; the listener has already received loadSuccess from the loader.
                LogUtil.e("render fail:");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogUtil.e("render suc:");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                if (view != null) {
                    mExpressContainer.addView(view);
                }
            }
        });

        // 4 = 下载类广告
        if (ad.getInteractionType() != 4) {
            // Ads of other interaction types get no download listener.
            return;
        }
        // The active-download log relies on the shared mHasShowDownloadActive flag. This
        // listener's onIdle does not reset it, so after one logged download, later ones stay
        // silent until the rewarded flow resets it.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtil.e("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String
                    appName) {
                LogUtil.e("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String
                    appName) {
                LogUtil.e("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("点击安装");
            }
        });
    }

//---------banner广告---------------

    ///广告位
    public void loadExpressAdHomeBig(String bannerAdId, final ViewGroup mExpressContainer, final Activity activity, final int width, int height, final String adPosName) {//
        // Like loadExpressAd, but loadSuccess waits until rendering succeeds and the view is in
        // the container, and a render failure reports loadFail. No image size is set on this slot.
        try {

            // Clearing first removes the previous banner even if this request fails. A null
            // container lands in the catch and reports loadFail.
            mExpressContainer.removeAllViews();
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(bannerAdId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("load error : " + i + ", " + s);
                    // The container is cleared again so a failed refresh leaves it empty.
                    mExpressContainer.removeAllViews();
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is reported as loadFail. loadSuccess is deferred to
                    // onRenderSuccess.
                    if (ads == null || ads.size() == 0) {
                        if (listenner != null) {
                            listenner.loadFail();
                        }
                        return;
                    }
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // Binding must precede render(), since success is reported from the render
                    // callback.
                    bindAdListenerHomeBig(mTTAd, mExpressContainer, activity, bannerAdId, adPosName);
                    mTTAd.render();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    /**
     * Same view placement and click mapping as bindAdListener. Here loadSuccess is sent only after
     * a non-null view is added, and a render failure sends loadFail, so the listener receives
     * exactly one of the two per render.
     */
    private void bindAdListenerHomeBig(TTNativeExpressAd ad, final ViewGroup mExpressContainer, final Activity activity, final String bannerAdId, final String mAdPosName) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogUtil.e("render suc:");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // A null view clears the container but reports neither success nor failure.
                if (view != null) {
                    mExpressContainer.addView(view);
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                LogUtil.e("广告被点击");
                if (listenner != null) {
                    // Clicks are reported as videoReward, as in bindAdListener.
                    listenner.videoReward();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                LogUtil.e("广告展示");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Render failure is the only failure signal after a successful load on this path.
                LogUtil.e("render fail:");
                if (listenner != null) {
                    listenner.loadFail();
                }
            }
        });

        // 4 = 下载类广告
        if (ad.getInteractionType() != 4) {
            // Only interaction type 4 goes on to receive the download listener below.
            return;
        }
        // Uses the same shared mHasShowDownloadActive flag as bindAdListener, so its first-active
        // log can be suppressed by downloads from other ads.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtil.e("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String
                    appName) {
                LogUtil.e("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String
                    appName) {
                LogUtil.e("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("点击安装");
            }
        });
    }


    //信息流模板广告-
    public void loadTTfeedAd(String ttTenadkey, final ViewGroup mExpressContainer, final Activity activity, int width, int height, String typetemp) {//
        // Requests one feed express ad after the id and availability checks, reports loadSuccess
        // once ads arrive, and renders through bindAdListener into the container. An exception
        // during setup is only printed, so the listener hears nothing in that case.
        try {
            if (ttTenadkey != null && !"".equals(ttTenadkey)) {
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // A false result reports loadFail and stops before the request.
            boolean adPlatformAvalable = StrategyConNew.adPlatformAvalable(context, 12, 3);
            LogUtil.e("穿山甲信息流加黑状态=="+adPlatformAvalable);
            if (adPlatformAvalable) {

            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ttTenadkey) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1到3条
                    .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                    .build();
            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.e("load error : " + code + ", " + message);
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Exceptions inside this callback are printed only and never turned into
                    // loadFail.
                    try {
                        LogUtil.e("onNativeExpressAdLoad" + (ads == null ? 0 : ads.size()));
                        // Zero or null ads report loadFail and return before touching the
                        // container.
                        if (ads == null || ads.size() <= 0) {
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                            return;
                        }

                        // loadSuccess precedes render(), so a render failure afterwards is only
                        // logged by bindAdListener.
                        if (listenner != null) {
                            listenner.loadSuccess();
                        }
                        TTNativeExpressAd mTTAd = ads.get(0);
                        // The container is cleared before binding, so the old feed ad stays
                        // visible until the new one has loaded.
                        mExpressContainer.removeAllViews();
                        // The cast needs the stored context to be an Activity. A
                        // ClassCastException here is caught by the surrounding try and only
                        // printed.
                        bindAdListener(mTTAd, mExpressContainer, (Activity) context);
                        mTTAd.render();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


//-------------------插屏-------------------

    public void loadTTInterAd(String ttTenadkey) {
        // No try/catch wraps this method, so an exception during setup propagates to the caller. A
        // blank id reports loadFail and returns.
        if (ttTenadkey != null && !"".equals(ttTenadkey)) { } else {
            if (listenner != null) {
                listenner.loadFail();
            }
            return;
        }
        // A false result reports loadFail and skips the request.
        boolean adPlatformAvalable = StrategyConNew.adPlatformAvalable(context, 1, 3);
        LogUtil.e("穿山甲插屏加黑状态=="+adPlatformAvalable);
        if (adPlatformAvalable) {

        } else {
            if (listenner != null) {
                listenner.loadFail();
            }
            return;
        }
        // The interstitial is requested at a fixed 300 by 300 express size, whatever the caller's
        // screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttTenadkey) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(300, 300) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模版广告的size
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // Loads through loadInteractionExpressAd. Showing happens later, in bindInterAdListener's
        // onRenderSuccess, not here.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                //广告加载失败或没有填充到广告
                LogUtil.e("穿山甲插屏onError:" + code + "   " + message);
                // No-fill and load errors both end in loadFail.
                if (listenner != null) {
                    listenner.loadFail();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result reports loadFail, like onError.
                if (ads == null || ads.size() == 0) {
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                    return;
                }
                // Success is reported before render(), so a render failure later sends loadFail
                // after loadSuccess.
                LogUtil.e("穿山甲插屏成功:");
                if (listenner != null) {
                    listenner.loadSuccess();
                }
                // Must be assigned before render(), because onRenderSuccess shows the ad through
                // this field.
                mTTAdInter = ads.get(0);
                bindInterAdListener(mTTAdInter);
                // Rendering triggers onRenderSuccess, which shows the interstitial immediately.
                mTTAdInter.render();

            }
        });

    }

    /**
     * Maps interstitial events to the listener: clicks to onAdClick, show to onAdShow, render
     * failure to loadFail, and render success to an immediate show on the context cast to
     * Activity. Download callbacks for interaction type 4 only update the isDownload and isload
     * flags.
     */
    private void bindInterAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listenner != null) {
                    // Unlike the banner binders, a click here is reported as onAdClick, not
                    // videoReward.
                    listenner.onAdClick();
                }

            }

            @Override
            public void onAdShow(View view, int type) {
                if (listenner != null) {
                    listenner.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure comes after loadSuccess was already sent, so the listener may
                // receive both for one load.
                if (listenner != null) {
                    listenner.loadFail();
                }
            }

            // Shows through the mTTAdInter field rather than the ad parameter. Both refer to the
            // same ad only while no newer interstitial has replaced the field.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //渲染成功后展示插屏
                mTTAdInter.showInteractionExpressAd((Activity) context);
            }
        });
        // 4 = 下载类广告
        if (ad.getInteractionType() != 4) {
            // Only interaction type 4 goes on to receive the download listener below.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Example: the first call finds isDownload false and only sets it true; the second
                // finds isDownload true and isload false, so isload becomes true. Later calls
                // change nothing, because neither flag is reset here.
                if (isDownload && !isload) {
                    isload = true;

                }
                isDownload = true;
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String
                    appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String
                    appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }



}
