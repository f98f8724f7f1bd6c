/*
 * Preloads one download ad and shows it later in a dialog, passing load, show, error, cancel and
 * close events to a TmsdkAdListener. The constructor picks that listener once, from either an
 * InvocationHandler wrapped in a proxy or an object that already implements the interface.
 * loadShanhuAd must reach onADLoad before showAdDialog can show anything; until then showAdDialog
 * only reports onError. The isLoading, isReady and rewardSuccess fields tie the steps together,
 * and an install drops the loaded ad, so a new load is needed before the next show.
 */
package com.peldevo.shanhu.util;

import com.miberen.bbdb.listener.TmsdkAdListener;
import android.app.Activity;
import android.util.Log;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMLogger;
import vip.ddmao.soft.fmsdk.ui.FMDownloadAdDialog;

/**
 * 预加载下载广告，加载完成后再展示弹窗
 */
public class DialogAdPreload {

    private Activity activity;
    /**
     * Stays null when the constructor target is null or of neither accepted type, so every use
     * checks for null first.
     */
    private TmsdkAdListener listener;

    /**
     * Set true only in onADLoad; load errors and installs set it back to false.
     */
    private boolean isReady = false;  //广告是否已加载
    /**
     * Blocks a second load while one is running; onADLoad or onError clears it.
     */
    private boolean isLoading = false;  //广告是否正在加载

    // 弹窗广告对象
    private FMDownloadAd downloadAd;
    private FMDownloadAdDialog downloadAdDialog = null;
    /**
     * Cleared at each showAdDialog call and set by onReceive, so onClose reports a reward only for
     * the current dialog.
     */
    private boolean rewardSuccess = false;


    public DialogAdPreload(Activity activity, Object targetObject) {
        this.activity = activity;
        initListener(targetObject);
    }


    /**
     * 加载下载广告
     */
    public void loadShanhuAd(long pid, int count) {
        // Counts below one are raised to one, so 0 or -3 become 1.
        if (count < 1) {
            count = 1;
        }
        // A call during a running load returns without starting another, leaving the first load's
        // callbacks in charge.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Each load replaces the previous ad object, so any older ad is lost.
        downloadAd = new FMDownloadAd(activity);
        downloadAd.load(new FMADListener() {
            @Override
            public void onInstalled() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onActive() {

            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onADLoad(AdMetaInfo infos) {
                // The flags are updated before the listener is told, so isAdReady already returns
                // true inside onLoadSuccess.
                isLoading = false;
                isReady = true;
                FMLogger.e("加载成功了");
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onError(int resultType, String msg) {
                if (listener != null) {
                    listener.onError();
                }
                FMLogger.e("加载失败了");
                isLoading = false;
                isReady = false;
            }

            @Override
            public void onADShow() {

            }
        }, pid, count);
    }

    public boolean isAdReady() {
        // All three checks must pass; downloadAd is null after an install, and an ad without meta
        // info counts as not ready.
        return isReady && downloadAd != null && downloadAd.getMetaInfo() != null;
    }


    /**
     * 展示广告弹窗
     */
    public void showAdDialog(String appName) {
        try {
            // When nothing is ready, the caller gets onError and no dialog is built.
            if (!isAdReady()) {
                FMLogger.e("广告未准备好");
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
            rewardSuccess = false;
            downloadAdDialog = new FMDownloadAdDialog(activity, downloadAd, new FMDownloadAdDialog.DialogAdListener() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onInstalled() {
                    FMLogger.e("onInstalled");
                    // 已安装的广告不再展示
                    AdMetaInfo metaInfo = downloadAd.getMetaInfo();
                    if (metaInfo != null) {
                        FMDownloadAd.ignore(downloadAd.getAdSlot(), metaInfo);
                    }
                    // Dropping the installed ad makes isAdReady false until loadShanhuAd succeeds
                    // again.
                    isReady = false;
                    downloadAd = null;
                }

                @Override
                public void onError(int resultType, String msg) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onReceive() {
                    FMLogger.e("onReceive");
                    rewardSuccess = true;
                    // The flag is set before the dialog is closed, so a later onClose passes true.
                    downloadAdDialog.close();
                }

                @Override
                public void onDownloadFinish() {

                }

                @Override
                public void onClose() {
                    FMLogger.e("onClose");
                    if (listener != null) {
                        FMLogger.e("listener===ok");
                        listener.onClose(rewardSuccess);
                    } else {
                        FMLogger.e("listener===null");
                    }
                }

                @Override
                public void onCancel() {
                    FMLogger.e("onCancel");
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            // The title falls back to "下载试玩" when appName is null, blank or exactly "null".
            downloadAdDialog.show(!stringAvalable(appName) ? "下载试玩" : appName, null);
        } catch (Exception e) {
            // Failures while building or showing the dialog are only printed, not passed to the
            // listener.
            e.printStackTrace();
        }
    }


    /**
     * 动态代理方法
     */
    private void initListener(Object targetObject) {
        if (targetObject == null) {
            return;
        }
        try {
            if (targetObject instanceof InvocationHandler) {
                // The proxy sends every TmsdkAdListener call to the handler's invoke method.
                TmsdkAdListener listener = (TmsdkAdListener) Proxy.newProxyInstance(TmsdkAdListener.class.getClassLoader(),
                        new Class[]{TmsdkAdListener.class}, (InvocationHandler) targetObject);
                if (listener != null) {
                    Log.e("aaa", "InvocationHandler");
                    this.listener = listener;
                } else {
                    Log.e("aaa", "llllllllllllll");
                }
            } else if (targetObject instanceof TmsdkAdListener) {
                Log.e("aaa", "TmsdkDownloadListener");
                // A plain listener is used directly without a proxy.
                this.listener = (TmsdkAdListener) targetObject;
            } else {
                Log.e("aaa", "啥也不是");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean stringAvalable(String s) {
        // Only the empty check trims, so "  " returns false while " null " returns true; "null"
        // itself returns false.
        return s != null && !"".equals(s.trim()) && !"null".equals(s);
    }

}
