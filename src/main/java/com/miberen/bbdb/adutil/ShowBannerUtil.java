/*
 * Fills a banner container with one feed ad, moving through ad platforms until one loads.
 * loadBannerPar reads the current order index and platform id from StoreBannerStrgeryUtil and
 * calls showTT, showGDT or showKS with flag 1. Each of these installs a listener that makes the
 * container and the optional parent visible on success. On failure, the listener moves to the UI
 * thread and calls adFailFill. adFailFill asks for the next platform and index and starts that
 * load with flag plus one, so a run makes at most three attempts and hides the container if the
 * third fails.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.model.StrategysBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StoreBannerStrgeryUtil;
import com.miberen.bbdb.util.StrategyConNew;

import java.util.List;

public class ShowBannerUtil {
    private Activity activity;
    private ViewGroup mBannerContainer;
    /**
     * This parent stays null unless setMain_banner_contparent is called. Each success listener
     * checks it for null before making it visible.
     */
    private ViewGroup main_banner_contparent = null;
    /**
     * viewWidth goes to all three loaders, but viewHeight is passed only to the TTAdUtil load.
     */
    private int viewWidth;
    private int viewHeight;


    public ShowBannerUtil(Activity activity, ViewGroup mBannerContainer, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.mBannerContainer = mBannerContainer;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setMain_banner_contparent(ViewGroup main_banner_contparent) {
        this.main_banner_contparent = main_banner_contparent;
    }

    public void loadBannerPar() {
        try {
            // When Constant.adState() is false, nothing loads and the container's visibility is
            // left as it is.
            if (!Constant.adState()) {
                return;
            }
            //策略
            int orderIndex = StoreBannerStrgeryUtil.getCurentOrder(activity);
            int platformId = StoreBannerStrgeryUtil.getCurentPlatformId(activity);
            // This runs once per loadBannerPar call, after the order and platform are read. It
            // does not run for the fallback loads that adFailFill starts.
            StoreBannerStrgeryUtil.storeTimes(activity);
            Log.e("aaa", "横幅platform===" + platformId + "   orderIndex===" + orderIndex);
            // Id 3 and any unmatched id go to showTT, 4 goes to showGDT and 7 goes to showKS.
            // Every first attempt carries flag 1.
            if (platformId == 3) {
                showTT(1, orderIndex);
            } else if (platformId == 4) {
                showGDT(1, orderIndex);
            } else if (platformId == 7) {
                showKS(1, orderIndex);
            } else {
                //其他平台，没有的话可以默认穿山甲展示
                showTT(1, orderIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGDT(final int flag, final int currentOrder) {
        try {
            GDTUtil gdtUtil = new GDTUtil(activity);
            gdtUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (main_banner_contparent != null) {
                        main_banner_contparent.setVisibility(View.VISIBLE);
                    }
                    // The container must be non-null here; only the optional parent is checked.
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadFail() {
                    try {
                        // The fallback is posted to the UI thread, so the next load and any
                        // visibility change happen there whatever thread reported the failure.
                        // flag and currentOrder are captured so that adFailFill knows which
                        // attempt and which order index failed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
                @Override
                public void onAdShow() {

                }
                @Override
                public void onAdClick() {

                }
                @Override
                public void onAdClose() {

                }
            });
            // Unlike the TTAdUtil load, this load is given no height.
            gdtUtil.refreshNativeAd(ConfigUtil.GDT_Express_ID, mBannerContainer, activity, viewWidth, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTT(final int flag, final int currentOrder) {
        try {
            TTAdUtil util = new TTAdUtil(activity);
            util.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (main_banner_contparent != null) {
                        main_banner_contparent.setVisibility(View.VISIBLE);
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadFail() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
                @Override
                public void onAdShow() {

                }
                @Override
                public void onAdClick() {

                }
                @Override
                public void onAdClose() {

                }
            });
            util.loadTTfeedAd(ConfigUtil.CSJ_Express_ID, mBannerContainer, activity, viewWidth, viewHeight, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showKS(final int flag, final int currentOrder) {
        try {
            KsAdInit ksutil = new KsAdInit(activity);
            ksutil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (main_banner_contparent != null) {
                        main_banner_contparent.setVisibility(View.VISIBLE);
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadFail() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adFailFill(activity, flag, currentOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoReward() {

                }
                @Override
                public void onAdShow() {

                }
                @Override
                public void onAdClick() {

                }
                @Override
                public void onAdClose() {

                }
            });
            // The height here is the fixed 200, not viewHeight.
            ksutil.loadFeedAd(ConfigUtil.KS_Express_ID, mBannerContainer, activity, viewWidth, 200, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: the flag 1 load fails, so this starts the next platform with flag 2. If that fails,
     * it starts another with flag 3. When the flag 3 load fails, the else branch hides the
     * container.
     */
    public void adFailFill(Context context, int flag, int currentOrder) {
        try {
            List<StrategysBean.Infos> listExpress = StrategyConNew.listExpress;
            // An empty or one-entry express list leaves nothing to fall back to, so this returns
            // without hiding the container. An exception in this check is only printed, and the
            // fallback still goes on.
            if (listExpress == null || listExpress.size() == 0 || listExpress.size() == 1) {
                return;//策略里没有对应广告或者只有自由流的平台
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //flag记录展示次数，最多2次
            if (flag == 1 || flag == 2) {
                // The next platform and the next index both come from the order index that just
                // failed. nextPosIndex becomes the currentOrder of the next attempt, so a further
                // failure moves on from there.
                int nextPlatform = StoreBannerStrgeryUtil.getNextPlatform(context, currentOrder);
                int nextFlag = flag + 1;
                int nextPosIndex = StoreBannerStrgeryUtil.getNextPosIndex(context, currentOrder);
                LogUtil.e("信息流广告失败填充nextFlag=" + nextFlag + "   nextplatFormId=" + nextPlatform + "  nextPosIndex=" + nextPosIndex);

                if (nextPlatform == 4) {
                    showGDT(nextFlag, nextPosIndex);
                } else if (nextPlatform == 7) {
                    showKS(nextFlag, nextPosIndex);
                } else if (nextPlatform == 3) {
                    showTT(nextFlag, nextPosIndex);
                } else {
                    //没有的话执行穿山甲
                    showTT(nextFlag, nextPosIndex);
                }
            } else {
                // This branch is reached with flag 3 (or any flag other than 1 or 2), after the
                // last failed load. GONE removes the empty banner from layout.
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
