/*
 * Loads and immediately shows Tencent Klevin rewarded-video and interstitial ads, forwarding SDK
 * events to one OnAdLoadListenerMy. Each loader first rejects an empty position id and asks
 * StrategyConNew whether that ad type is currently allowed; if either check fails it reports
 * loadFail without making a request. Once an ad loads, it reports loadSuccess, attaches the event
 * listener and calls show. Call setLisner before either loader, or the events are dropped.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.util.Log;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StrategyConNew;

/**
 * 游可盈广告工具类
 */

public class YKYAdUtil {

    private static final String TAG = "YKYAdUtil";
    /**
     * Passed to the strategy check. In loadInterAd it is also used to run the show on the UI
     * thread.
     */
    public Activity context;
    /**
     * Both loaders use this field. Each callback reads it when it fires, so replacing it during a
     * load sends the later events to the new listener.
     */
    public OnAdLoadListenerMy listenner;//视频广告回调

    public YKYAdUtil(Activity context) {
        this.context =context;
    }

    public void setLisner(OnAdLoadListenerMy listennerMy) {
        this.listenner = listennerMy;
    }

    /*
     * 加载视频广告
     *
     * */
    public void loadVideoAd(String rewardVideoPosId) {
        // Failures during the setup below, such as a NumberFormatException from a non-numeric id,
        // are caught and reported as loadFail.
        try {
            //异常加黑
            if (rewardVideoPosId == null || "".equals(rewardVideoPosId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }

            // 判断广告类型是否可用
            boolean rewardVideoStatus = StrategyConNew.adPlatformAvalable(context, 5, 9);
            LogUtil.e("游可盈激励视频加黑状态==" + rewardVideoStatus);
            // A false result from the strategy check stops the request here with loadFail.
            if (!rewardVideoStatus) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // Requests one unmuted rewarded ad, with reward time 30 and reward trigger 5 as passed
            // to the SDK. The id must parse as a long.
            RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
            //为RewardAdRequest.Builder设置参数
            builder.autoMute(false)
                    .setRewardTime(30)
                    .setRewardTrigger(5)
                    .setPosId(Long.parseLong(rewardVideoPosId))//填入申请到的广告位ID
                    .setAdCount(1);
            //广告加载监听，返回广告实例以供展示
            RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
                @Override
                public void onAdLoadError(int errCode, String errMsg) {
                    // A load error goes to the listener as loadFail, with no retry and no other
                    // platform tried.
                    Log.i(TAG, "reward ad load err: " + errCode + " " + errMsg);
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onAdLoaded(RewardAd ad) {
                    Log.i(TAG, "reward ad loaded");
                    //调用ad.show()将广告展示出来
                    if (ad != null) {
                        // loadSuccess fires before the event listener is attached and before show,
                        // so callers get loadSuccess ahead of onAdShow.
                        if (listenner != null) {
                            listenner.loadSuccess();
                        }
                        ad.setListener(new RewardAd.RewardAdListener() {
                            //  广告关闭时调用
                            @Override
                            public void onAdClosed() {
                                Log.i(TAG, "onAdClosed");
                                if (listenner != null) {
                                    listenner.onAdClose();
                                }
                            }

                            /* 发生错误时调用
                             * @param errCode 错误码
                             * @param msg 错误信息
                             */
                            @Override
                            public void onAdError(int errCode, String msg) {
                                // A playback error uses the same loadFail callback as a load
                                // error, even after loadSuccess has already fired for this ad.
                                Log.i(TAG, "onAdError err: " + errCode + " " + msg);
                                if (listenner != null) {
                                    listenner.loadFail();
                                }
                            }

                            //  广告展示时调用
                            @Override
                            public void onAdShow() {
                                Log.i(TAG, "onAdShow");
                                if (listenner != null) {
                                    listenner.onAdShow();
                                }
                            }

                            //  广告点击时调用
                            @Override
                            public void onAdClick() {
                                Log.i(TAG, "onAdClick");
                                if (listenner != null) {
                                    listenner.onAdClick();
                                }
                            }

                            //  广告跳过时调用
                            @Override
                            public void onAdSkip() {
                                // Skipping is only logged; the listener gets no event for it.
                                Log.i(TAG, "onAdSkip");
                            }

                            //  广告激励触发时调用
                            @Override
                            public void onReward() {
                                Log.i(TAG, "onReward");
                                if (listenner != null) {
                                    listenner.videoReward();
                                }
                            }

                            //  视频播放完毕时调用
                            @Override
                            public void onVideoComplete() {
                                Log.i(TAG, "onVideoComplete");
                                if (listenner != null) {
                                    listenner.videoComplete();
                                }
                            }
                        });

                        // The rewarded ad is shown straight from the load callback, on whatever
                        // thread the SDK calls it on, without posting to the UI thread.
                        ad.show();
                    } else {
                        // A null ad in the loaded callback counts as a failed load.
                        if (listenner != null) {
                            listenner.loadFail();
                        }
                    }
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
     * Follows the same order of checks as loadVideoAd, but for interstitial ads, using its own
     * availability arguments.
     */
    public void loadInterAd(String InterAdPosId) {

        try {
            //异常加黑

            if (InterAdPosId == null || "".equals(InterAdPosId)) {

                if (listenner != null) {

                    listenner.loadFail();

                }

                return;
            }
            // 判断广告类型是否可用

            boolean interstitialAd = StrategyConNew.adPlatformAvalable(context, 1, 9);

            LogUtil.e("游可盈插屏加黑状态==" + interstitialAd);

            // A false result from the strategy check stops the request here with loadFail.
            if (!interstitialAd) {

                if (listenner != null) {

                    listenner.loadFail();

                }

                return;
            }

            // Requests a single interstitial. The position id must parse as a long, or the catch
            // below takes over.
            InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
            //为InterstitialAdRequest.Builder设置参数
            builder.setAdCount(1)
                    .setPosId(Long.parseLong(ConfigUtil.YKY_Interaction_ID)); //填入申请到的广告位ID

            //广告加载监听，返回广告实例以供展示
            InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdLoadError(int errCode, String errMsg) {
                    Log.e(TAG, "ad load err: " + errCode + " " + errMsg);
                    if (listenner != null) {

                        listenner.loadFail();

                    }
                }

                @Override
                public void onAdLoaded(final InterstitialAd mInterstitialAd) {
                    Log.i(TAG, "interstitial ad loaded");
                    // A null interstitial is reported as loadFail. Otherwise loadSuccess fires
                    // first, and the listener setup and show follow on the UI thread.
                    if (mInterstitialAd != null) {

                        if (listenner != null) {

                            listenner.loadSuccess();

                        }

                        // Attaching the event listener and calling show are posted to the
                        // Activity's UI thread, so both happen after this callback returns.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mInterstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                                    @Override
                                    public void onAdShow() {
                                        Log.i(TAG, "onAdShow");

                                        if (listenner != null) {

                                            listenner.onAdShow();

                                        }

                                    }

                                    @Override
                                    public void onAdClick() {
                                        Log.i(TAG, "onAdClick");
                                        if (listenner != null) {

                                            listenner.onAdClick();

                                        }

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        Log.i(TAG, "onAdClosed");
                                        if (listenner != null) {

                                            listenner.onAdClose();

                                        }

                                    }

                                    // Display errors are reported as loadFail, so a listener that
                                    // already got loadSuccess can then receive loadFail.
                                    @Override
                                    public void onAdError(int errCode, String msg) {
                                        Log.e(TAG, "onAdError err: " + errCode + " " + msg);
                                        if (listenner != null) {

                                            listenner.loadFail();

                                        }
                                    }
                                });

                                mInterstitialAd.show();
                            }
                        });


                    } else {
                        if (listenner != null) {

                            listenner.loadFail();

                        }
                    }
                }
            });

        } catch (Exception e) {
            // Unlike loadVideoAd, an exception here is only printed, and the listener gets no
            // loadFail.
            e.printStackTrace();
        }

    }


}
