/*
 * Loads one FMDownloadAd and, once it has loaded, shows it in a ShanhuAdDialog on the given
 * Activity, passing the dialog's events on to the TmsdkAdListener given at construction. Control
 * runs from loadShanhuAd to the FMADListener's onADLoad, then to showShanhuDia, then to the dialog
 * callbacks. The rewardSuccess flag is set when the dialog reports onReceive and is handed to the
 * listener in onClose, so the caller learns whether a reward was received.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.dialog.ShanhuAdDialog;
import com.miberen.bbdb.listener.TmsdkAdListener;
import com.miberen.bbdb.util.LogUtil;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;

public class ShanhuHomeUtil {
    public Context context;
    private TmsdkAdListener listener;
    private ShanhuAdDialog downloadAdDialog;
    /**
     * Nothing in this class sets it back to false, so after one onReceive every later onClose on
     * the same instance reports true.
     */
    private boolean rewardSuccess = false;

    public ShanhuHomeUtil(Context context, TmsdkAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isShowing() {
        // Returns false when no dialog has been created yet, and also if the check throws.
        try {
            if (downloadAdDialog != null && downloadAdDialog.isDialogShowing()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadShanhuAd(Activity activity, String processContent) {
        // While the previous dialog is still showing, a new request returns without calling the
        // listener.
        if (downloadAdDialog != null && downloadAdDialog.isDialogShowing()) {
            return;
        }
        // Each call replaces the downloadAd field; the slot number passed depends on
        // MainApp.regtimeToday.
        downloadAd = new FMDownloadAd(context, MainApp.regtimeToday ? 134 : 103);
        downloadAd.load(new FMADListener() {
            @Override
            public void onADLoad(AdMetaInfo adMetaInfo) {
                LogUtil.e("加载成功了");
                // Reads the downloadAd field when the callback runs, so if a second load starts
                // before this one finishes, the newer ad object is the one shown.
                showShanhuDia(activity, downloadAd, processContent);

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e("珊瑚弹框失败code=" + i + "  message=" + s);
                if (listener != null) listener.onError();
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onActive() {

            }
        }, 100, 3);
    }

    private FMDownloadAd downloadAd;

    /**
     * Each call builds a new dialog and replaces downloadAdDialog, which isShowing and
     * loadShanhuAd then check.
     */
    public void showShanhuDia(Activity activity, FMDownloadAd mDownloadAd, String processContent) {

        ShanhuAdDialog.DialogAdListener dialogAdListener = new ShanhuAdDialog.DialogAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) listener.onError();
            }

            @Override
            public void onShow() {
                if (listener != null) listener.onShow();
            }

            @Override
            public void onDownloadFinish() {
            }

            @Override
            public void onInstalled() {
                // Passes the ad's slot and metadata to FMDownloadAd.ignore, and skips the call
                // when no metadata is available.
                AdMetaInfo adMetaInfo = mDownloadAd.getMetaInfo();
                if (adMetaInfo != null) {
                    FMDownloadAd.ignore(mDownloadAd.getAdSlot(), adMetaInfo);
                }
            }

            @Override
            public void onReceive() {
                try {
                    // Set before close() so that it is already true when onClose reads it.
                    rewardSuccess = true;
                    downloadAdDialog.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    LogUtil.e("listener===ok");
                    listener.onClose(rewardSuccess);
                } else {
                    LogUtil.e("listener===null");
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }
        };
        downloadAdDialog = new ShanhuAdDialog(activity, mDownloadAd, dialogAdListener);
        downloadAdDialog.show("下载试玩", null, processContent);

    }

}
