/*
 * Loads one download ad with FMDownloadAd and, once it loads, shows it in an FMDownloadAdDialog.
 * Load errors and the dialog's error, show, cancel and close events go to the TmsdkAdListener. The
 * order of calls is loadShanhuAd, and then its onADLoad callback calls showShanhuDia. The
 * onReceive callback sets rewardSuccess and closes the dialog, and onClose passes that field on,
 * so the caller learns at close whether a reward was collected.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.listener.TmsdkAdListener;
import com.miberen.bbdb.util.LogUtil;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.ui.FMDownloadAdDialog;

public class ShanhuUtil {
    public Context context;

    private FMDownloadAd downloadAd;
    private FMDownloadAdDialog downloadAdDialog;
    /**
     * Starts false and is only ever set to true, in the dialog's onReceive. Nothing here resets
     * it, so it stays true for the rest of this instance's life.
     */
    private boolean rewardSuccess = false;
    private TmsdkAdListener listener;

    public ShanhuUtil(Context context, TmsdkAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadShanhuAd(final Activity activity) {
        // 当天注册的用户使用不同的广告位
        downloadAd = new FMDownloadAd(context, MainApp.regtimeToday ? 134 : 103);
        // Only the load and error callbacks act. The dialog's listener below is where show,
        // install, reward and close are handled.
        downloadAd.load(new FMADListener() {
            @Override
            public void onADLoad(AdMetaInfo adMetaInfo) {
                LogUtil.e("加载成功了");
                showShanhuDia(activity,downloadAd);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load creates no dialog, so the listener gets onError but no onClose for
                // this attempt.
                LogUtil.e("加载失败了");
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onDownloadProgress(int percent) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onActive() {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADClick() {

            }
        }, 200L, 3);

    }

    /**
     * Keeps the dialog in a field so that onReceive can close it, and shows it at once.
     */
    public void showShanhuDia(Activity activity,FMDownloadAd mDownloadAd){
         downloadAdDialog = new FMDownloadAdDialog(activity, mDownloadAd, new FMDownloadAdDialog.DialogAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onDownloadFinish() {
                //下载成功事件回调
            }

            @Override
            public void onShow() {
                //弹窗显示事件回调
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onInstalled() {
                //安卓下载广告安装完成事件回调
                AdMetaInfo metaInfo = mDownloadAd.getMetaInfo();
                // The ignore call needs the meta info, so it is skipped when the ad has none.
                if (null != metaInfo) {
                    FMDownloadAd.ignore(mDownloadAd.getAdSlot(), metaInfo);
                }
            }

            @Override
            public void onReceive() {
                //广告奖励领取事件回调
                try {
                    // The flag is set before close() so that it is already true if closing leads
                    // to onClose. The try keeps an exception from close() inside this callback.
                    rewardSuccess = true;
                    downloadAdDialog.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                //弹窗关闭事件回调
                if (listener != null) {
                    LogUtil.e("listener===ok");
                    // This is true only if onReceive has run on this instance.
                    listener.onClose(rewardSuccess);
                } else {
                    LogUtil.e("listener===null");
                }
            }

            @Override
            public void onCancel() {
                //弹窗下载取消点击事件回调
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        downloadAdDialog.show("下载试玩", null);
    }
}
