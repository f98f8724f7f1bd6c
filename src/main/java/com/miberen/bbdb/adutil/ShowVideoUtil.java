/*
 * Loads a rewarded video ad through one of several ad wrapper classes, limited by the daily quota
 * kept in AdConfigUtil, and forwards the wrapper's callbacks to one VideoAdListener. showVideoAd
 * takes the platform from stored rotation state, while showSuperDialogVideoAd takes it as an
 * argument. Both raise AdConfigUtil.ad_num and call a private show method. That method opens a
 * loading dialog, reports show and click events for the scene, and on load failure calls
 * adFailFill, which tries the next platform in the strategy list up to a fixed depth. The listener
 * field is read only when each callback fires, so it can be set at any time before then.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.peldevo.taskcenter.util.ReportUtil;
import com.room.basemodel.basebanner.CustomProgress;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.StrategysBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StoreVideoStrgeryUtil;
import com.miberen.bbdb.util.StrategyConNew;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.List;

/**
 * 展示广告相关也封装处理
 */

public class ShowVideoUtil {

    /**
     * Activity used for toasts, dialogs, runOnUiThread and building the ad wrappers; the fallback
     * path casts it back to Activity for some platforms.
     */
    private Activity context;
    /**
     * The single loading dialog; showDialog replaces it and hindDialog clears it, so a retry chain
     * never leaves more than one open.
     */
    private CustomProgress fragmentLoadingDialog;
    /**
     * Optional receiver of every forwarded event; each callback checks it for null, so no listener
     * means events are only reported, not passed on.
     */
    private VideoAdListener videoAdListener;
    /**
     * Scene code sent with every ReportUtil.adReport call and with the last-report record; it
     * defaults to 7 unless the two-argument constructor sets it.
     */
    private int scene = 7;

    public ShowVideoUtil(Activity context) {
        this.context = context;
    }

    public ShowVideoUtil(Activity context, int scene) {
        this.context = context;
        this.scene = scene;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    /**
     * 显示广告
     */
    public void showVideoAd() {
        try {
            // When Constant.adState() is false the call returns silently, without a toast and
            // without touching the counter.
            if (!Constant.adState()) return;
            //后台配置的大于0是根据后台数量来报
            if (AdConfigUtil.user_bound == 0) {
                ToastUtils.show(context, "广告次数已达上限");
                return;
            } else if (AdConfigUtil.user_bound > 0) {
                try {
                    // Example: with user_bound 20, ad_num 20 is blocked here, while ad_num 15
                    // gives diff 5, which passes the check below and shows a toast that five ads
                    // remain.
                    if (AdConfigUtil.ad_num >= AdConfigUtil.user_bound) {
                        // This toast is posted through runOnUiThread, unlike the other toasts in
                        // this method.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, "今天看广告太多，请做别的任务");
                            }
                        });
                        return;
                    }
                    int diff = AdConfigUtil.user_bound - AdConfigUtil.ad_num;
                    // The remaining-count toast appears only when 1 to 9 views are left, so large
                    // quotas stay quiet.
                    if (diff < 10 && diff > 0) {
                        ToastUtils.show(context, String.format("今天还能看%s个视频广告", diff));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The counter is raised before loading starts, so it counts attempts; a failed load or
            // a fallback chain still uses one unit of quota.
            AdConfigUtil.ad_num += 1;
            // Rotation state is read before storeTimes records this use, so the position and
            // platform belong to the current turn.
            int orderIndex = StoreVideoStrgeryUtil.getCurentPosition(context);
            int platform = StoreVideoStrgeryUtil.getCurentPlatformId(context);
            StoreVideoStrgeryUtil.storeTimes(context);
            Log.e("aaa", "普通激励视频platform===" + platform + "   orderIndex===" + orderIndex);
            // Platform ids 3, 4, 7 and 9 map to the TT, GDT, KS and YKY wrappers; any other id
            // falls back to TTAdUtil. Each call starts the retry chain with flag 1.
            if (platform == 3) {
                showTTVideo(context, 1, orderIndex);
            } else if (platform == 4) {
                showGDTVideo(context, 1, orderIndex);
            } else if (platform == 7) {
                showKSVideo(context, 1, orderIndex);
            } else if (platform == 9) {
                showYoukeyingVideo(context, 1, orderIndex);
            } else {
                showTTVideo(context, 1, orderIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the rotation state goes to TTAdUtil at order 0, so the
            // caller still gets an ad attempt.
            showTTVideo(context, 1, 0);
        }
    }

    /**
     * 显示弹框广告
     *
     * @param plartId 弹框广告的平台id
     */
    public void showSuperDialogVideoAd(int plartId) {
        // Same quota checks and messages as showVideoAd, but without the Constant.adState() gate.
        if (AdConfigUtil.user_bound == 0) {
            ToastUtils.show(context, "广告次数已达上限");
            return;
        } else if (AdConfigUtil.user_bound > 0) {
            try {
                if (AdConfigUtil.ad_num >= AdConfigUtil.user_bound) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(context, "今天看广告太多，请做别的任务");
                        }
                    });
                    return;
                }
                int diff = AdConfigUtil.user_bound - AdConfigUtil.ad_num;
                if (diff < 10 && diff > 0) {
                    ToastUtils.show(context, String.format("今天还能看%s个视频广告", diff));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdConfigUtil.ad_num += 1;
        try {
            // The order index comes from the given platform id, not from stored rotation state,
            // and storeTimes is not called, so this path does not move the normal rotation
            // forward.
            int orderIndex = StoreVideoStrgeryUtil.getPosFromPlatId(plartId);
            Log.e("aaa", "拉新部分激励视频的plartId====" + plartId + "  orderIndex=" + orderIndex);
            if (plartId == 3) {
                showTTVideo(context, 1, orderIndex);
            } else if (plartId == 4) {
                showGDTVideo(context, 1, orderIndex);
            } else if (plartId == 7) {
                showKSVideo(context, 1, orderIndex);
            } else if (plartId == 9) {
                showYoukeyingVideo(context, 1, orderIndex);
            } else {
                showTTVideo(context, 1, orderIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTTVideo(context, 1, 0);
        }
    }


    //展示穿山甲的视频
    private void showTTVideo(Context context, int flag, int currentOrder) {
        // Shared shape of the four show methods: open the dialog, build a fresh wrapper, attach
        // callbacks that close the dialog and forward events, then start the load with the
        // configured slot id.
        showDialog(context);
        TTAdUtil videoUtil = new TTAdUtil(context);
        videoUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // On failure the dialog is closed first, so the next attempt in adFailFill opens a
                // fresh one.
                adFailFill(context, flag, currentOrder);
            }

            @Override
            public void onAdShow() {
                hindDialog();
                // Code 1 is reported on show and code 2 on click; the show time and scene are also
                // kept as the last report.
                ReportUtil.adReport(context, scene, 1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(), scene));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                ReportUtil.adReport(context, scene, 2);
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // The trailing 0 and empty string are passed to loadVideoAd as given.
        videoUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");
    }

    /**
     * flag 为当前第几次尝试，为 1 或 2 时继续用下一个平台填充，否则不再重试
     */
    public void adFailFill(Context context, int flag, int currentOrder) {
        //平台策略为空或者策略的列表的大小为0或者1都不进行重试
        try {
            List<StrategysBean.Infos> listVideo = StrategyConNew.listVideo;
            if (listVideo == null || listVideo.size() == 0 || listVideo.size() == 1) {
                if (videoAdListener != null) {
                    videoAdListener.loadFail();
                }
                ToastUtils.show(context, "广告未准备好，稍后再试");
                return;
            }
        } catch (Exception e) {
            // If reading the list throws, the method goes on to the retry step instead of giving
            // up.
            e.printStackTrace();
        }
        try {
            // flag counts attempts: the first load uses 1, and each fallback passes flag plus 1.
            // So loads at flags 1 and 2 may fall back, and a failure at flag 3 ends the chain,
            // giving at most three loads per request.
            if (flag == 1 || flag == 2) {
                // The next platform and its position are both taken from the failed attempt's
                // order index, so the chain follows the stored strategy order.
                int nextPlatFormId = StoreVideoStrgeryUtil.getNextPlatform(context, currentOrder);
                int nextFlag = flag + 1;
                int nextPosIndex = StoreVideoStrgeryUtil.getNextPosIndex(context, currentOrder);
                LogUtil.e("广告失败填充nextFlag=" + nextFlag + "   nextplatFormId=" + nextPlatFormId + "  nextPosIndex=" + nextPosIndex);
                if (nextPlatFormId == 4) {
                    showGDTVideo(context, nextFlag, nextPosIndex);
                } else if (nextPlatFormId == 7) {
                    // KS and YKY need an Activity; the context passed here is the one given to the
                    // show method that failed.
                    showKSVideo((Activity) context, nextFlag, nextPosIndex);
                } else if (nextPlatFormId == 3) {
                    showTTVideo(context, nextFlag, nextPosIndex);
                } else if (nextPlatFormId == 9) {
                    showYoukeyingVideo((Activity) context, nextFlag, nextPosIndex);
                } else {
                    showTTVideo(context, nextFlag, nextPosIndex);
                }
            } else {
                // The chain is used up, so the listener gets a single loadFail and the user sees
                // the not-ready toast.
                if (videoAdListener != null) {
                    videoAdListener.loadFail();
                }
                ToastUtils.show(context, "广告未准备好，稍后再试");
            }
        } catch (Exception e) {
            // An exception while picking the next platform also reports loadFail, but shows no
            // toast.
            e.printStackTrace();
            LogUtil.e("异常了===");
            if (videoAdListener != null) {
                videoAdListener.loadFail();
            }
        }
    }

    //展示广点通激励视频
    private void showGDTVideo(Context context, int flag, int currentOrder) {
        showDialog(context);
        GDTUtil videoUtil = new GDTUtil(context);
        videoUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                adFailFill(context, flag, currentOrder);
            }

            @Override
            public void onAdShow() {
                hindDialog();
                ReportUtil.adReport(context, scene, 1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(), scene));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                ReportUtil.adReport(context, scene, 2);
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // Same flow as showTTVideo, using GDTUtil and the GDT slot id.
        videoUtil.loadVideoAd(ConfigUtil.GDT_VIDEO_ID, 0, "");
    }

    //展示快手激励视频
    private void showKSVideo(Activity context, int flag, int currentOrder) {
        showDialog(context);
        KsAdInit videoUtil = new KsAdInit(context);
        videoUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                adFailFill(context, flag, currentOrder);
            }

            @Override
            public void onAdShow() {
                hindDialog();
                ReportUtil.adReport(context, scene, 1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(), scene));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                ReportUtil.adReport(context, scene, 2);
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // Loads through KsAdInit.loadKsVideo with false and the KS slot id; its callbacks match
        // the other platforms.
        videoUtil.loadKsVideo(false, ConfigUtil.KS_VIDEO_ID);
    }

    //加载有科引激励视频
    private void showYoukeyingVideo(Activity context, int flag, int currentOrder) {
        showDialog(context);
        YKYAdUtil videoUtil = new YKYAdUtil(context);
        videoUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                try {
                    // For this wrapper, failure handling is posted to the UI thread, because
                    // adFailFill shows toasts and dialogs and may start another load.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hindDialog();
                            adFailFill(context, flag, currentOrder);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }//置主线程弹toast

            }

            @Override
            public void onAdShow() {
                // Unlike the other platforms, this wrapper notifies the listener before reporting
                // the show and click events.
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
                ReportUtil.adReport(context, scene, 1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(), scene));
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
                ReportUtil.adReport(context, scene, 2);
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // Takes only the slot id; the other callbacks match the TT and GDT flows.
        videoUtil.loadVideoAd(ConfigUtil.YKY_VIDEO_ID);
    }

    private void showDialog(Context context) {
        try {
            // An open dialog is dismissed before a new one is shown, so a fallback attempt
            // replaces the old spinner instead of stacking a second one.
            if (fragmentLoadingDialog == null || !fragmentLoadingDialog.isShowing()) {
            } else {
                fragmentLoadingDialog.dismiss();
            }
            // Shown with the wait text and true; any exception is printed and ignored, so the ad
            // load still goes ahead without a dialog.
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hindDialog() {
        try {
            // The field is set to null only after a dismiss, so later calls do nothing until
            // showDialog runs again; a dialog that is no longer showing stays referenced.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
