/*
 * Runs a splash-ad waterfall across three ad helpers, TTAdUtil, GDTUtil and KsAdInit, taking the
 * platform order from StoreSplashStrgeryUtil. loadSplashAd picks the first platform for the
 * current strategy group and starts it with attempt flag 1. Each show method builds a fresh helper
 * whose listener relays load, show, click and close events to the caller's SplashAdListener. When
 * a helper reports loadFail, adFailFill runs on the UI thread, asks the store for the next
 * platform and position, and starts that platform with the flag raised by one. After the third
 * attempt fails, the caller's loadFail is called.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.SplashAdListener;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StoreSplashStrgeryUtil;

public class ShowSplashUtil {

    private Activity activity;//开屏所需的当前activity的容器载体
    private FrameLayout mSplashContainer;//开屏所需的容器
    /**
     * Read when each event arrives rather than captured when a helper is built, so it can be set
     * before or after loadSplashAd; every relay skips it while it is null.
     */
    private SplashAdListener adListener;//开屏的监听接口

    /**
     * 设置开屏监听回调
     *
     * @param adListener
     */
    public void setAdListener(SplashAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The activity is the Context for the strategy store and the target of runOnUiThread when a
     * failure moves on, so it stays in use until the whole chain ends.
     */
    public ShowSplashUtil(Activity activity, FrameLayout mSplashContainer) {
        this.activity = activity;
        this.mSplashContainer = mSplashContainer;
    }

    /***
     * 加载开屏广告
     */
    public void loadSplashAd() {
        // The order is passed along so that later failures can ask the store for the next platform
        // within this same group.
        int currentOrder = StoreSplashStrgeryUtil.getCurentOrder(activity);//当前的是第几组策略
        int platFormId = StoreSplashStrgeryUtil.getCurentPlatformId(activity);//该策略下第一个平台id
        // Done before any platform is tried, so the stored time marks the start of this fill
        // chain, not the attempt that finally loads.
        StoreSplashStrgeryUtil.storeTimes(activity);//记录第一次触发广告填充的时间
        // Flag 1 marks the first of at most three attempts; any id other than 3, 4 or 7 takes the
        // TTAdUtil path, the same as 3.
        if (platFormId == 3) {//当前策略中需要展示今日头条开屏广告
            showTT(1, currentOrder);
        } else if (platFormId == 4) {//当前策略中需要展示广点通开屏广告
            showGDT(1, currentOrder);
        } else if (platFormId == 7) {//当前策略中需要展示快手开屏广告
            showKS(1, currentOrder);
        } else {//默认去拉取头条的广告
            showTT(1, currentOrder);
        }

    }

    /**
     * 加载广点通的广告
     *
     * @param flag         当前的广告填充的是第几个
     * @param currentOrder 当前是属于第几个策略
     */
    public void showGDT(int flag, int currentOrder) {
        try {
            // A new GDTUtil is built for each attempt, so each listener captures its own flag and
            // order even when one platform is tried twice.
            GDTUtil gdtUtil = new GDTUtil(activity);
            gdtUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (adListener != null) {
                        adListener.loadSuccess();
                    }
                }

                @Override
                public void loadFail() {
                    try {
                        // Posting makes the next attempt, which loads into mSplashContainer, run
                        // on the UI thread whatever thread the helper reported the failure on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // flag and currentOrder are the values this attempt was
                                    // started with; adFailFill derives the next attempt from them.
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // When the chain cannot go on, the caller still hears loadFail
                                    // and is not left waiting for an ad.
                                    if (adListener != null) {
                                        adListener.loadFail();
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }

                }

                // Splash ads have no video events to relay, so both video callbacks are left
                // empty.
                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
            });
            // Loading starts only after setLisner, so the first failure or show event already
            // reaches the relay above.
            gdtUtil.loadSplashAd(mSplashContainer, activity, "");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void showTT(int flag, int currentOrder) {
        try {
            // Same flow as showGDT with TTAdUtil; this method is also the fallback for unknown
            // platform ids in loadSplashAd and adFailFill.
            TTAdUtil ttAdUtil = new TTAdUtil(activity);
            ttAdUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (adListener != null) {
                        adListener.loadSuccess();
                    }
                }

                @Override
                public void loadFail() {

                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A failure here feeds the same adFailFill chain, so the
                                    // attempt count carries across platforms.
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (adListener != null) {
                                        adListener.loadFail();
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {

                    if (adListener != null) {
                        adListener.onAdClose();
                    }

                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
            });
            ttAdUtil.loadSplashAd(mSplashContainer, activity, "");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 当前广告平台拉取失败，进行后续下一个平台的广告填充
     *
     * @param context      当前的上下文
     * @param flag         第几个广告填充的
     * @param currentOrder 当前的填充平台是第几组策略
     */
    public void adFailFill(Context context, int flag, int currentOrder) {
        //当前flag值 1、是第一次拉取广告，2、第一次拉取失败第二次填充，3、第二次拉取失败第三次填充  。。。。。。
        if (flag == 1 || flag == 2) {
            try {
                // Trace: the first attempt fails with flag 1, so nextFlag is 2; that attempt
                // failing gives nextFlag 3; a failure carrying flag 3 lands in the else branch.
                // Any flag other than 1 or 2, including 0, ends the chain at once.
                int nextPiatformId = StoreSplashStrgeryUtil.getNextPlatform(context, currentOrder);
                int nextFlag = flag + 1;
                // nextPosIndex takes the place of currentOrder for the next attempt, so a later
                // failure asks the store relative to this position rather than to the original
                // group.
                int nextPosIndex = StoreSplashStrgeryUtil.getNextPosIndex(context, currentOrder);//所属策略的第几组广告填充
                LogUtil.e("开屏广告失败填充nextFlag=" + nextFlag + "   nextplatFormId=" + nextPiatformId + "  nextPosIndex=" + nextPosIndex);
                // Uses the same id mapping as loadSplashAd, with 3 and unknown ids both going to
                // showTT.
                if (nextPiatformId == 4) {//广点通广告平台id
                    showGDT(nextFlag, nextPosIndex);
                } else if (nextPiatformId == 7) {
                    showKS(nextFlag, nextPosIndex);
                } else if (nextPiatformId == 3) {
                    showTT(nextFlag, nextPosIndex);
                } else {
                    showTT(nextFlag, nextPosIndex);
                }

            } catch (Exception e) {
                // A store or dispatch error ends the chain with loadFail instead of trying the
                // remaining platforms.
                e.printStackTrace();
                if (adListener != null) {
                    adListener.loadFail();
                }
            }

        } else {//广告进行了3次填充都未拉取成功
            try {
                // Reached after all three attempts have failed, or for any flag outside 1 and 2.
                if (adListener != null) {
                    adListener.loadFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.loadFail();
                }
            }
        }
    }

    public void showKS(int flag, int currentOrder) {
        try {
            // Like the other helpers, one KsAdInit is made per attempt, and its listener captures
            // that attempt's flag and order.
            KsAdInit ksUtil = new KsAdInit(activity);
            ksUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (adListener != null) {
                        adListener.loadSuccess();
                    }
                }

                @Override
                public void loadFail() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Failure from this helper goes back into adFailFill with the
                                    // same flag, so it counts toward the three-attempt limit like
                                    // the other platforms.
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (adListener != null) {
                                        adListener.loadFail();
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }

                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
            });
            // KsAdInit loads with ConfigUtil.KS_SPLASH_ID and the container only, unlike the other
            // two helpers, which also receive the activity.
            ksUtil.loadSpalashAd(ConfigUtil.KS_SPLASH_ID, mSplashContainer);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
