/*
 * Requests a rewarded video ad for an Activity through three SDK wrappers (TTAdUtil, GDTUtil,
 * KsAdInit), shows a loading dialog while each one loads, and passes every SDK callback on to one
 * VideoAdListener. showVideoAd applies a daily cap kept in AdConfigUtil and always starts with the
 * TT wrapper, while showSuperDialogVideoAd picks the wrapper from a platform id. When a load fails
 * and its flag allows it, the failing wrapper asks StoreVideoStrgeryUtil for the next platform at
 * the same order index and starts that wrapper with flag 2, which limits any further fallback. The
 * listener and the single dialog field are shared by all requests from one instance, so a new
 * request's showDialog dismisses the dialog of an earlier one.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.peldevo.taskcenter.util.ReportUtil;
import com.room.basemodel.basebanner.CustomProgress;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.util.StoreVideoStrgeryUtil;
import com.miberen.bbdb.widget.ToastUtils;

public class ShowVideoUtilOld {

    private Activity context;
    /**
     * Scene code sent to ReportUtil on every show and click; it stays 7 unless the two-argument
     * constructor sets it.
     */
    private int scene = 7;
    private VideoAdListener videoAdListener;
    /**
     * Only one loading dialog is tracked at a time; showDialog replaces it and hindDialog clears
     * it.
     */
    private CustomProgress fragmentLoadingDialog;

    public ShowVideoUtilOld(Activity context) {
        this.context = context;
    }

    public ShowVideoUtilOld(Activity context , int scene) {
        this.context = context;
        this.scene = scene;
    }

    /**
     * Set this before showing an ad, because the callbacks read the field when they fire and skip
     * notification while it is null.
     */
    public void setVideoAdListener(VideoAdListener listener){
        this.videoAdListener = listener;
    }

    /**
     * 激励视频广告
     */
    public void showVideoAd(){
        try {
            // A cap of 0 or less disables the limit. For example, with user_bound 5 and ad_num 5
            // the user gets a toast and no load starts. With ad_num 4 the count becomes 5 and the
            // load goes ahead.
            if (AdConfigUtil.user_bound > 0 && AdConfigUtil.ad_num >= AdConfigUtil.user_bound) {
                try {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(context,"今天看广告太多，请做别的任务");
                        }
                    });
                    // If runOnUiThread throws, this return is skipped, and the code goes on to
                    // count and load the ad despite the cap.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The count goes up for each request that passes the cap, before it is known whether
            // the ad fills.
            AdConfigUtil.ad_num = AdConfigUtil.ad_num + 1;
            int rewardplatform = 3;
            int order = 0;
            Log.e("aaa","激励视频platform==="+rewardplatform+"   orderIndex==="+order);
            //穿山甲激励视频
            showTTVideo(context, 1,order);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the steps above ends in the same TT load with flag 1 and order 0.
            showTTVideo(context, 1,0);
        }
    }

    /**
     * 激励视频广告
     */
    public void showSuperDialogVideoAd(int platformId) {
        // Unlike showVideoAd, this path neither checks nor increments the daily ad count. Ids 3, 4
        // and 7 select TT, GDT and KS, and any other id falls back to TT.
        Log.e("fei","plartId===="+platformId);
        try {
            if (platformId == 3) { //穿山甲激励视频
                showTTVideo(context, 1, 0);
            } else if (platformId == 4) { //广点通激励视频
                showGDTVideo(context, 1, 0);
            } else if (platformId == 7) { //快手激励视频
                showKSVideo(context, 1, 0);
            } else { //默认 穿山甲激励视频
                showTTVideo(context, 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTTVideo(context, 1, 0);
        }
    }

    /**
     * 展示穿山甲视频广告
     */
    private void showTTVideo(Context context, final int flag , final int currentOrder) {
        // The dialog opened here is closed by loadSuccess, loadFail or onAdShow, whichever arrives
        // first.
        showDialog(context);
        TTAdUtil ttAdUtil = new TTAdUtil(context);
        ttAdUtil.setLisner(new OnAdLoadListenerMy() {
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
                // The TT wrapper falls back for flag 1 and also flag 2, while GDT and KS fall back
                // only for flag 1. So GDT(1) failing into TT(2) can hop once more to GDT(2) or
                // KS(2), which then stop.
                if (flag == 1 || flag == 2) {
                    //广告填充失败
                    //下一个广告平台
                    int nextPlatform = StoreVideoStrgeryUtil.getNextPlatform(context, currentOrder);
                    // The next platform is looked up with the unchanged order index. 4 leads to
                    // GDT and 7 to KS; any other value, including 3, ends with loadFail.
                    if (nextPlatform == 4) {
                        showGDTVideo(context, 2,currentOrder);
                    } else if (nextPlatform == 7) {
                        // The cast needs this context to be an Activity, otherwise it throws
                        // ClassCastException.
                        showKSVideo((Activity)context, 2,currentOrder);
                    } else if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }
            }

            @Override
            public void onAdShow() {
                hindDialog();
                // A show is reported with code 1, and its time and scene are saved as the last
                // report.
                ReportUtil.adReport(context,scene,1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(),scene));
                if (videoAdListener != null)
                    videoAdListener.onAdShow();
            }

            @Override
            public void onAdClick() {
                // A click is reported with code 2. Reward, complete and close only notify the
                // listener.
                ReportUtil.adReport(context,scene,2);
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
                // The SDK's close event reaches the caller as videoClose.
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // Loads the TT rewarded unit from ConfigUtil with 0 and an empty string as the other
        // arguments.
        ttAdUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");
    }

    /**
     * Not called within this class. Each step raises the flag by one, and the order stays the same
     * when flag is 1 but advances when flag is 2. Example: flag 1 and order 0 load the next
     * platform with flag 2 and order 0. Flag 2 and order 0 load it with flag 3 and order 1. Any
     * other flag reports loadFail. Platform 3 and unknown platforms both load TT.
     */
    public void adFailFill(Context context, int flag , int currentOrder) {
        if (flag == 1 || flag == 2) {
            int nextPlatform = StoreVideoStrgeryUtil.getNextPlatform(context, currentOrder);
            if (nextPlatform == 4) {
                showGDTVideo(context, flag+1,flag==1?currentOrder:currentOrder+1);
            } else if (nextPlatform == 7) {
                showKSVideo((Activity)context, flag+1,flag==1?currentOrder:currentOrder+1);
            }else if (nextPlatform == 3){
                showTTVideo(context, flag+1,flag==1?currentOrder:currentOrder+1);
            }else {
                showTTVideo(context, flag+1,flag==1?currentOrder:currentOrder+1);
            }
        } else {
            if (videoAdListener != null) {
                videoAdListener.loadFail();
            }
        }
    }

    /**
     * 展示广点通视频广告
     */
    private void showGDTVideo(Context context,final int flag ,final int currentOrder) {
        // This works like the TT path, but uses the GDT wrapper and its unit id.
        showDialog(context);
        GDTUtil gdtAdUtil = new GDTUtil(context);
        gdtAdUtil.setLisner(new OnAdLoadListenerMy() {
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
                // Only a first attempt (flag 1) falls back, to TT for 3 or KS for 7. A fallback
                // attempt with flag 2 reports loadFail straight away.
                if (flag == 1){
                    //广告填充失败
                    //下一个广告平台
                int nextPlatform = StoreVideoStrgeryUtil.getNextPlatform(context, currentOrder);
                    if (nextPlatform == 3) {
                        showTTVideo(context,2,currentOrder);
                } else if (nextPlatform == 7) {
                        showKSVideo((Activity)context,2,currentOrder);
                } else if (videoAdListener != null) {
                        videoAdListener.loadFail();
                }
                }else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                hindDialog();
                ReportUtil.adReport(context,scene,1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(),scene));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                ReportUtil.adReport(context,scene,2);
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
        gdtAdUtil.loadVideoAd(ConfigUtil.GDT_VIDEO_ID, 0, "");
    }

    /**
     * Takes an Activity because KsAdInit is built from one; callers with a plain Context cast it.
     */
    private void showKSVideo(final Activity context , final int flag , final int currentOrder) {
        showDialog(context);
        KsAdInit adInit = new KsAdInit(context);
        adInit.setLisner(new OnAdLoadListenerMy() {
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
                // Only flag 1 falls back, to GDT for 4 or TT for 3; every other outcome reports
                // loadFail.
                if (flag == 1){
                    //广告填充失败
                    //下一个广告平台
                    int nextPlatform = StoreVideoStrgeryUtil.getNextPlatform(context, currentOrder);
                    if (nextPlatform == 4) {
                        showGDTVideo(context, 2,currentOrder);
                    } else if (nextPlatform == 3) {
                        showTTVideo(context,2,currentOrder);
                    } else if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                hindDialog();
                ReportUtil.adReport(context,scene,1);
                ReportUtil.setLastReport(new ReportUtil.ReportInfo(System.currentTimeMillis(),scene));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                ReportUtil.adReport(context,scene,2);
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
        // Loads the KS rewarded unit from ConfigUtil, with false as the first argument.
        adInit.loadKsVideo(false, ConfigUtil.KS_VIDEO_ID);
    }

    private void showDialog(Context context) {
        try {
            // A dialog that is still showing is dismissed first, so at most one tracked dialog is
            // visible. A tracked dialog that is no longer showing is simply replaced.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {

                fragmentLoadingDialog.dismiss();

            }

            // Exceptions from creating the dialog are printed and swallowed, so the ad load still
            // goes ahead without a dialog.
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hindDialog(){

        try {

            // Does nothing when no dialog is tracked or it is already hidden, so the several
            // callbacks that call this can safely repeat it.
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {

                fragmentLoadingDialog.dismiss();
                // Clearing the field lets the next showDialog start fresh instead of dismissing
                // this dialog a second time.
                fragmentLoadingDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
