/*
 * Shows one interstitial ad from the platform that StoreInterStrgeryUtil currently selects, with
 * at most one fallback when the first load fails. loadInterAd reads the order index and platform
 * id and calls showTT, showGDT, showKS or showYoukeying with flag 1. Each of these builds a loader
 * whose only active callback is loadFail, and that callback calls adFailFill on the UI thread only
 * when its flag is 1. adFailFill asks StoreInterStrgeryUtil for the next platform and index and
 * starts that load with flag 2, whose own failure is dropped. No view is touched, so nothing is
 * hidden when both attempts fail.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.model.StrategysBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StoreInterStrgeryUtil;
import com.miberen.bbdb.util.StrategyConNew;

import java.util.List;

public class ShowInterAdUtil {
    private Activity activity;
    /**
     * Width and height are stored, but no loader in this class receives them; every load takes
     * only a slot id.
     */
    private int viewWidth;
    private int viewHeight;

    public ShowInterAdUtil(Activity activity, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void loadInterAd() {
        try {
            // When Constant.adState() is false, no interstitial is attempted.
            if (!Constant.adState()) {
                return;
            }
            //策略
            int orderIndex = StoreInterStrgeryUtil.getCurentOrder(activity);
            int platformId = StoreInterStrgeryUtil.getCurentPlatformId(activity);
            Log.e("aaa", "插屏platform===" + platformId + "   orderIndex===" + orderIndex);
            // This runs once per loadInterAd call, before dispatch, and never for the fallback
            // load.
            StoreInterStrgeryUtil.storeTimes(activity);
            // Ids 3, 4, 7 and 9 map to showTT, showGDT, showKS and showYoukeying, and any other id
            // uses showTT. Every first attempt carries flag 1.
            if (platformId == 3) {
                showTT(1, orderIndex);
            } else if (platformId == 4) {
                showGDT(1, orderIndex);
            } else if (platformId == 7) {
                showKS(1, orderIndex);
            } else if (platformId == 9) {
                showYoukeying(1, orderIndex);
            }else {
                //其他平台，没有的话可以默认穿山甲展示
                showTT(1, orderIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    广点通
    */
    private void showGDT(final int flag, final int currentOrder) {
        try {
            GDTUtil util = new GDTUtil(activity);
            util.setLisner(new OnAdLoadListenerMy() {
                // Success, show, click and close are not acted on; only failure drives this class.
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // Only a first attempt triggers a fallback, which caps one loadInterAd
                        // call at two loads. Example: the load fails at flag 1, so adFailFill
                        // starts the next platform with flag 2. If that load fails too, this check
                        // is false and nothing more happens.
                        if (flag == 1) {
                            // This is posted to the UI thread so the fallback load starts there
                            // whatever thread reported the failure.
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
                        }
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
            LogUtil.e("广点通插屏posid=" + ConfigUtil.GDT_Interaction_ID);
            util.loadGDTInterAd(ConfigUtil.GDT_Interaction_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
   穿山甲
    */
    private void showTT(final int flag, final int currentOrder) {
        try {
            TTAdUtil util = new TTAdUtil(activity);
            util.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // The same single-fallback rule applies as in showGDT.
                        if (flag == 1) {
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
                        }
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
            LogUtil.e("穿山甲插屏posid=" + ConfigUtil.CSJ_Interaction_ID);
            util.loadTTInterAd(ConfigUtil.CSJ_Interaction_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showKS(final int flag, final int currentOrder) {
        try {
            KsAdInit ksInt = new KsAdInit(activity);
            ksInt.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // The same single-fallback rule applies as in showGDT.
                        if (flag == 1) {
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
                        }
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
            LogUtil.e("快手插屏posid=" + ConfigUtil.KS_Interaction_ID);
            ksInt.loadInteractionAd(ConfigUtil.KS_Interaction_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handles platform id 9, which loadInterAd and adFailFill dispatch here.
     */
    private void showYoukeying(final int flag, final int currentOrder) {
        try {
            YKYAdUtil ykyAdUtil = new YKYAdUtil(activity);
            ykyAdUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // The same single-fallback rule applies as in showGDT.
                        if (flag == 1) {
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
                        }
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
            LogUtil.e("游可盈插屏posid=" + ConfigUtil.YKY_Interaction_ID);
            ykyAdUtil.loadInterAd(ConfigUtil.YKY_Interaction_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads StrategyConNew.listInter, not the express list used for banners. Trace: flag 1 gives
     * nextFlag 2, and the chosen show method runs with flag 2. Because that method's failure does
     * not call back here, the flag 2 branch is reached only by a direct call with 2. Any other
     * flag does nothing.
     */
    public void adFailFill(Context context, int flag, int currentOrder) {
        try {
            List<StrategysBean.Infos> listExpress = StrategyConNew.listInter;
            // An empty or one-entry interstitial list leaves nothing to fall back to, so this
            // returns. An exception in this check is printed, and the fallback still runs.
            if (listExpress == null || listExpress.size() == 0 || listExpress.size() == 1) {
                return; //策略里没有对应广告或者只有自由流的平台
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //flag记录展示次数，最多2次
            if (flag == 1 || flag == 2) {
                // The next platform and the next index both come from the order index that failed.
                // nextPosIndex is handed on as the new attempt's currentOrder.
                int nextPlatform = StoreInterStrgeryUtil.getNextPlatform(context, currentOrder);
                int nextFlag = flag + 1;
                int nextPosIndex = StoreInterStrgeryUtil.getNextPosIndex(context, currentOrder);
                LogUtil.e("信息流广告失败填充nextFlag=" + nextFlag + "   nextplatFormId=" + nextPlatform + "  nextPosIndex=" + nextPosIndex);

                // Uses the same mapping as loadInterAd, including id 9 for showYoukeying and
                // showTT for unmatched ids.
                if (nextPlatform == 4) {
                    showGDT(nextFlag, nextPosIndex);
                } else if (nextPlatform == 7) {
                    showKS(nextFlag, nextPosIndex);
                } else if (nextPlatform == 3) {
                    showTT(nextFlag, nextPosIndex);
                } else if (nextPlatform == 9) {
                    showYoukeying(nextFlag, nextPosIndex);
                } else {
                    //没有的话执行穿山甲
                    showTT(nextFlag, nextPosIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
