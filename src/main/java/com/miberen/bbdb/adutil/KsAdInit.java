/*
 * Loads and shows four kinds of KsAdSDK ads (reward video, full-screen video, feed and splash) for
 * the Activity given at construction, and reports what happens through one OnAdLoadListenerMy set
 * by setLisner. Each loader runs the same steps: reject an empty id, ask
 * StrategyConNew.adPlatformAvalable whether this ad kind may load, build a KsScene from the id
 * parsed as a long, then pass the first returned ad to a show step. Video ads are shown as soon as
 * they load rather than kept for later. The listener field is read when each callback fires, not
 * when loading starts, so a listener set after a load call still gets that load's later events.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.taskcenter.util.ReportUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StrategyConNew;

import java.util.List;

/**
 * 快手广告加载类
 */
public class KsAdInit {
    /**
     * Used for the policy checks, for showing videos, for building feed and splash views, and for
     * the isFinishing check before a splash view is attached.
     */
    public Activity context;
    /**
     * May be null, so every call on it is guarded and a null listener simply drops the event.
     */
    public OnAdLoadListenerMy listenner;

    public KsAdInit(Activity context) {
        this.context = context;
    }

    public void setLisner(OnAdLoadListenerMy listenner) {
        this.listenner = listenner;
    }

    /**
     * Holds the last loaded reward ad; it is cleared before each permitted request, so a failed
     * request leaves it null rather than pointing at an old ad.
     */
    public KsRewardVideoAd mRewardVideoAd;

    public void loadKsVideo(boolean isPreLoad, String adid) {
        try {
            // Only null and "" are rejected here; unlike the other loaders, "0" is not checked up
            // front and goes on to the SDK.
            if (adid == null || "".equals(adid)) {
                //加载失败
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }

            // When the check returns false, no request is made and the listener gets loadFail.
            boolean canLoadAd = StrategyConNew.adPlatformAvalable(context, 5, 7);
            LogUtil.e("快手激励视频加黑状态==" + canLoadAd);
            if (canLoadAd) {
                mRewardVideoAd = null;
                // Long.parseLong throws NumberFormatException for a non-numeric id such as "abc";
                // the outer catch turns that into loadFail.
                KsScene scene = new KsScene.Builder(Long.parseLong(adid)) // 此处传入代码位Id
                        .build();
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (listenner != null) listenner.loadFail();
                        // Only the reward loader sends the SDK error code and message to
                        // ReportUtil; the other loaders just call loadFail.
                        ReportUtil.reportAdFailCode(KsAdInit.this.context, 7, code, msg + "");
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAds) {
                        // A null or empty list counts as a failure; when several ads come back,
                        // only the first is used.
                        if (ksRewardVideoAds != null && ksRewardVideoAds.size() > 0) {
                            mRewardVideoAd = ksRewardVideoAds.get(0);
                            showRewardVideoAd(null);
                        } else {
                            if (listenner != null) listenner.loadFail();
                        }
                    }
                });
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) listenner.loadFail();
        }

    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // isAdEnable is checked because a loaded ad can be unusable; in that case the caller gets
        // loadFail, not loadSuccess.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            LogUtil.e("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            if (listenner != null) listenner.loadFail();
            return;
        }
        // loadSuccess and onAdShow both fire here, when the show is requested, not when the SDK
        // reports that playback started.
        if (listenner != null) {
            listenner.loadSuccess();
        }
        if (listenner != null) listenner.onAdShow();
        // Attached before showRewardVideoAd is called, so the handlers are already in place when
        // playback begins.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.e("激励视频广告点击");
                if (listenner != null) listenner.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                LogUtil.e("激励视频广告关闭");
                if (listenner != null) listenner.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Playback errors are only logged, so the listener gets neither loadFail nor
                // onAdClose from this path.
                LogUtil.e("激励视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.e("激励视频广告播放完成");
                // Fires when playback ends, independently of videoReward, which follows the SDK's
                // own reward verification below.
                if (listenner != null) listenner.videoComplete();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.e("激励视频广告播放开始");
            }

            @Override
            public void onRewardVerify() {
                LogUtil.e("激励视频广告获取激励");
                if (listenner != null) listenner.videoReward();
            }
        });
        mRewardVideoAd.showRewardVideoAd(context, null);
    }


    /**
     * 加载插屏广告
     *
     * @param adId
     */
    public void loadInteractionAd(String adId) {
        try {
            // Here "0" is also rejected; a non-numeric id makes parseLong throw, which the catch
            // below turns into loadFail.
            if (adId == null || "".equals(adId) || Long.parseLong(adId) == 0) {
                //加载失败
                if (listenner != null) listenner.loadFail();
                return;
            }
            //判断是否被黑
            boolean canLoadAd = StrategyConNew.adPlatformAvalable(context, 1, 7);
            LogUtil.e("快手插屏加黑状态==" + canLoadAd);
            if (canLoadAd) {
                KsScene scene = new KsScene.Builder(Long.parseLong(adId)) // 此处传入代码位Id
                        .build();
                // Requests a full-screen video ad; its errors go to loadFail without being
                // reported to ReportUtil.
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (listenner != null) listenner.loadFail();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                        // Only the first ad is used, and it is passed straight to the show step
                        // instead of being stored in a field.
                        if (list != null && list.size() > 0) {
                            KsFullScreenVideoAd fullScreenVideoAd = list.get(0);
                            showFullScreenVideoAd(null, fullScreenVideoAd);
                        } else {
                            if (listenner != null) listenner.loadFail();
                        }
                    }
                });
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) listenner.loadFail();
        }

    }

    private void showFullScreenVideoAd(KsVideoPlayConfig videoPlayConfig, KsFullScreenVideoAd mFullScreenVideoAd) {
        // loadSuccess and onAdShow fire only for an enabled ad; otherwise the else branch reports
        // loadFail.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            if (listenner != null) {
                listenner.loadSuccess();
            }
            if (listenner != null) listenner.onAdShow();
            // Only clicks and dismissal reach the listener; end of playback, skips and errors are
            // logged only, so this ad kind never triggers videoComplete or videoReward.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                /**
                 * 广告点击
                 */
                @Override
                public void onAdClicked() {
                    LogUtil.e("全屏视频广告点击");
                    if (listenner != null) listenner.onAdClick();
                }

                /**
                 * 页面关闭
                 */
                @Override
                public void onPageDismiss() {
                    LogUtil.e("全屏视频广告关闭");
                    if (listenner != null) listenner.onAdClose();
                }

                /**
                 * 播放错误
                 */
                @Override
                public void onVideoPlayError(int code, int msg) {
                    LogUtil.e("全屏视频广告播放出错");
                }

                /**
                 * 播放完成
                 */
                @Override
                public void onVideoPlayEnd() {
                    LogUtil.e("全屏视频广告播放完成");
                }

                /**
                 * 播放开始
                 */
                @Override
                public void onVideoPlayStart() {
                    LogUtil.e("全屏视频广告播放开始");
                }

                /**
                 * 跳过视频播放
                 */
                @Override
                public void onSkippedVideo() {
                    LogUtil.e("全屏视频广告播放跳过");
                }
            });
            mFullScreenVideoAd.showFullScreenVideoAd(context, videoPlayConfig);
        } else {
            LogUtil.e("暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
            if (listenner != null) listenner.loadFail();
        }
    }

    /**
     * 加载信息流广告
     *
     * @param adId
     */
    public void loadFeedAd(String adId, ViewGroup mExpressContainer, Activity activity, int mExpressViewWidth, int mExpressViewHeight, String comefrom) {
        // Requests one feed ad whose width is mExpressViewWidth, then puts its view into
        // mExpressContainer in place of whatever the container held.
        try {
            if (adId == null || "".equals(adId) || Long.parseLong(adId) == 0) {
                //加载失败
                if (listenner != null) listenner.loadFail();
                return;
            }
            boolean canLoad = StrategyConNew.adPlatformAvalable(context, 12, 7);
            LogUtil.e("快手信息流加黑状态==" + canLoad);
            if (canLoad) {
                int width = mExpressViewWidth;
                // The request height is fixed at 230, while the view is later given a fixed 240 dp
                // height in the container.
                KsScene scene = new KsScene.Builder(Long.parseLong(adId)) // 此处传入代码位Id
                        .width(width)
                        .height(230)
                        .adNum(1).build();

                KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (listenner != null) listenner.loadFail();
                    }

                    @Override
                    public void onFeedAdLoad(List<KsFeedAd> adList) {
                        if (adList != null && adList.size() > 0) {
                            // loadSuccess fires as soon as the list is non-empty, before any view
                            // exists, so the caller may hear success even if nothing is added
                            // afterwards.
                            if (listenner != null) listenner.loadSuccess();
                            KsFeedAd feedAd = adList.get(0);
                            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                /**
                                 * 不喜欢事件回调
                                 */
                                @Override
                                public void onDislikeClicked() {
                                    // A dislike is reported as onAdClose; the feed view itself is
                                    // not removed from the container here.
                                    if (listenner != null) {
                                        //广告关闭
                                        listenner.onAdClose();
                                    }
                                }

                                /**
                                 * 广告被点击回调
                                 */
                                @Override
                                public void onAdClicked() {
                                    if (listenner != null) {
                                        //广告点击
                                        listenner.onAdClick();
                                    }
                                }

                                /**
                                 * 广告展示回调
                                 */
                                @Override
                                public void onAdShow() {
                                    if (listenner != null) listenner.onAdShow();
                                }
                            });

                            View feedView = feedAd.getFeedView(KsAdInit.this.context);
                            // A null view, or one that already has a parent, is skipped without
                            // any listener call.
                            if (feedView != null && feedView.getParent() == null) {
                                //请注意，在代码中动态添加广告时，请注意添加的广告是否已有父View，否则会发生crash
                                try {
                                    // The branches pick the LayoutParams subclass that matches the
                                    // container type (full width and 240 dp tall); any other
                                    // ViewGroup gets the default params from addView.
                                    if (mExpressContainer instanceof RelativeLayout) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(KsAdInit.this.context, 240));
                                        mExpressContainer.removeAllViews();
                                        mExpressContainer.addView(feedView, params);
                                    } else if (mExpressContainer instanceof LinearLayout) {
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(KsAdInit.this.context, 240));
                                        mExpressContainer.removeAllViews();
                                        mExpressContainer.addView(feedView, params);
                                    } else if (mExpressContainer instanceof FrameLayout) {
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(KsAdInit.this.context, 240));
                                        mExpressContainer.removeAllViews();
                                        mExpressContainer.addView(feedView, params);
                                    } else {
                                        mExpressContainer.removeAllViews();
                                        mExpressContainer.addView(feedView);
                                    }
                                } catch (Exception e2) {
                                    // Failures while adding the view are only printed; the
                                    // listener has already had loadSuccess and is not told.
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            if (listenner != null) listenner.loadFail();
                        }
                    }
                });
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) listenner.loadFail();
        }

    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
     * cast, which rounds to the nearest pixel; for example 10 dp at density 1.75 gives 17.5 + 0.5
     * = 18.0, so 18.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 加载开屏广告
     *
     * @param adId
     */
    public void loadSpalashAd(String adId, final ViewGroup mSplashAdContainer) {
        // Splash loader with the same id and policy checks as the others; it is the only loader
        // that also checks that getLoadManager is not null before requesting.
        try {
            if (adId == null || "".equals(adId) || Long.parseLong(adId) == 0) {
                //加载失败
                if (listenner != null) listenner.loadFail();
                return;
            }
            boolean canLoadAd = StrategyConNew.adPlatformAvalable(context, 4, 7);
            LogUtil.e("快手开屏加黑状态==" + canLoadAd);
            if (canLoadAd) {
                KsScene scene = new KsScene.Builder(Long.parseLong(adId)) // 此处传入代码位Id
                        .build();
                if (KsAdSDK.getLoadManager() != null) {
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            if (listenner != null) {
                                //加载失败
                                listenner.loadFail();
                            }
                        }

                        @Override
                        public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                            // The container is made visible before the view is attached, so it
                            // stays visible even if addView later fails.
                            mSplashAdContainer.setVisibility(View.VISIBLE);
                            if (listenner != null) {
                                //加载成功
                                listenner.loadSuccess();
                            }
                            // Called after loadSuccess, so problems while attaching the view are
                            // reported as onAdClose rather than loadFail.
                            addView(ad, mSplashAdContainer);
                        }
                    });
                } else {
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }
            } else {
                if (listenner != null) {
                    listenner.loadFail();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (listenner != null) listenner.loadFail();
        }

    }

    private void addView(KsSplashScreenAd ad, ViewGroup mSplashAdContainer) {
        try {
            // Failing to show, finishing the show and skipping all map to onAdClose; onAdShowStart
            // does nothing, so splash ads never trigger onAdShow.
            View view = ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listenner != null) {
                        //广告点击
                        listenner.onAdClick();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    if (listenner != null) {
                        //广告关闭
                        listenner.onAdClose();
                    }
                }

                @Override
                public void onAdShowStart() {
                }

                @Override
                public void onAdShowEnd() {
                    if (listenner != null) {
                        //广告关闭
                        listenner.onAdClose();
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (listenner != null) {
                        //广告关闭
                        listenner.onAdClose();
                    }
                }
            });
            // If the Activity is finishing, the view is not attached and the caller gets onAdClose
            // instead.
            if (!context.isFinishing()) {
                // Clears the container first so the splash view is its only child, sized to fill
                // it.
                mSplashAdContainer.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mSplashAdContainer.addView(view);
            } else {
                if (listenner != null) {
                    //广告关闭
                    listenner.onAdClose();
                }
            }
        } catch (Exception e) {
            // Any exception while building or attaching the view ends in onAdClose, in line with
            // the other ways a splash can end.
            e.printStackTrace();
            if (listenner != null) {
                //广告关闭
                listenner.onAdClose();
            }
        }
    }
}
