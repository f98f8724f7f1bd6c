/*
 * Loads download ads and shows each in a dialog as soon as it arrives, and also loads an express
 * ad into a given ViewGroup. Every event goes to a TmsdkAdListener, which the constructor picks
 * from either an InvocationHandler wrapped in a proxy or a direct listener. Unlike preloading,
 * each showTmsdkAdDialog call creates a fresh FMDownloadAd, loads it, and builds and shows the
 * dialog inside onADLoad, so no ready state is kept. The two dialog overloads differ only in the
 * load arguments and in whether onLoadSuccess is sent. The reward result reaches onClose through
 * arrays that belong to one dialog, while the express ad reports whether it was clicked.
 */
package com.peldevo.shanhu.util;

import com.miberen.bbdb.listener.TmsdkAdListener;
import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMLogger;
import vip.ddmao.soft.fmsdk.ui.FMDownloadAdDialog;
import vip.ddmao.soft.fmsdk.ui.FMDownloadExpressAD;

public class DialogTmsdkAd {

    private Activity activity;
    /**
     * May stay null if the constructor target is null or of neither accepted type; every callback
     * checks for null.
     */
    private TmsdkAdListener listener;

    // 弹窗广告相关
    private FMDownloadAd downloadAd_for_dialog = null;
    /**
     * Overwritten by every load that succeeds; the dialog callbacks use their own dialogRef, not
     * this field.
     */
    private FMDownloadAdDialog downloadAdDialog = null;
    /**
     * Reset by each dialog call and set by onReceive, but onClose reports the rewarded array for
     * its own dialog, not this field.
     */
    private boolean rewardSuccess = false;

    // 信息流相关
    private boolean hasClicked = false;


    public DialogTmsdkAd(Activity activity, Object targetObject) {
        this.activity = activity;
        initListener(targetObject);
    }


    /**
     * 显示弹窗广告
     */
    public void showTmsdkAdDialog(String appName) {
        // A new ad object replaces the field on every call, and the onInstalled callbacks later
        // read it through that field.
        rewardSuccess = false;
        downloadAd_for_dialog = new FMDownloadAd(activity);
        // Fixed values 50 and 3 are passed in the places where the other overload passes pid and
        // count.
        downloadAd_for_dialog.load(new FMADListener() {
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
                // Sent before the dialog is built, so the listener hears of success even if
                // building or showing fails afterward.
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                // A one-element array lets onReceive reach this exact dialog, even if a later call
                // has already replaced the downloadAdDialog field; an anonymous class cannot refer
                // to the object whose constructor it is passed to.
                final FMDownloadAdDialog[] dialogRef = new FMDownloadAdDialog[1];
                // Each dialog gets its own reward flag, so a later call's reset cannot change what
                // this dialog's onClose reports.
                final boolean[] rewarded = {false};
                downloadAdDialog = new FMDownloadAdDialog(activity, downloadAd_for_dialog, new FMDownloadAdDialog.DialogAdListener() {

                    @Override
                    public void onError(int resultType, String msg) {
                        Log.e("aaa", "走到这里了");
                        if (listener != null) {
                            listener.onError();
                        }
                    }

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
                        AdMetaInfo metaInfo = downloadAd_for_dialog.getMetaInfo();
                        if (metaInfo != null) {
                            FMDownloadAd.ignore(downloadAd_for_dialog.getAdSlot(), metaInfo);
                        }
                    }

                    @Override
                    public void onReceive() {
                        FMLogger.e("onReceive");
                        rewardSuccess = true;
                        rewarded[0] = true;
                        // dialogRef[0] is filled before show, so it is already set once the dialog
                        // is showing.
                        dialogRef[0].close();
                    }

                    @Override
                    public void onDownloadFinish() {

                    }

                    @Override
                    public void onClose() {
                        FMLogger.e("onClose");
                        if (listener != null) {
                            FMLogger.e("listener===ok");
                            listener.onClose(rewarded[0]);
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
                // This must run before show; otherwise an onReceive during show would find the
                // array empty.
                dialogRef[0] = downloadAdDialog;
                // The title falls back to "下载试玩" when appName is null, blank or exactly "null".
                downloadAdDialog.show(!stringAvalable(appName) ? "下载试玩" : appName, null);
            }

            @Override
            public void onError(int resultType, String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onADShow() {

            }
        }, 50, 3);
    }

    /**
     * Same flow as the fixed-argument version, but the caller supplies the load arguments and
     * onLoadSuccess is never sent.
     */
    public void showTmsdkAdDialog(String appName, long pid, int count) {
        // Counts below one are raised to one, so 0 becomes 1.
        if (count < 1) {
            count = 1;
        }
        rewardSuccess = false;
        downloadAd_for_dialog = new FMDownloadAd(activity);
        // The same shared field is replaced here, so overlapping calls leave it pointing at the
        // newest ad.
        downloadAd_for_dialog.load(new FMADListener() {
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
                final FMDownloadAdDialog[] dialogRef = new FMDownloadAdDialog[1];
                final boolean[] rewarded = {false};
                downloadAdDialog = new FMDownloadAdDialog(activity, downloadAd_for_dialog, new FMDownloadAdDialog.DialogAdListener() {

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
                        AdMetaInfo metaInfo = downloadAd_for_dialog.getMetaInfo();
                        if (metaInfo != null) {
                            FMDownloadAd.ignore(downloadAd_for_dialog.getAdSlot(), metaInfo);
                        }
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
                        rewarded[0] = true;
                        // Closes the dialog whose reward came in, via the reference stored before
                        // it was shown.
                        dialogRef[0].close();
                    }

                    @Override
                    public void onDownloadFinish() {

                    }

                    @Override
                    public void onClose() {
                        FMLogger.e("onClose");
                        if (listener != null) {
                            FMLogger.e("listener===ok");
                            // Passes this dialog's own flag: true only if onReceive ran for it.
                            listener.onClose(rewarded[0]);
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
                dialogRef[0] = downloadAdDialog;
                downloadAdDialog.show(!stringAvalable(appName) ? "下载试玩" : appName, null);
            }

            @Override
            public void onError(int resultType, String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onADShow() {

            }
        }, pid, count);
    }

    /**
     * 动态代理方法
     */
    private void initListener(Object targetObject) {
        // A null target leaves listener null, so all events are quietly dropped.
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


    /**
     * 显示信息流模板广告
     */
    public void showTmsdkAdExpress(ViewGroup viewGroup) {
        // Cleared for each new express ad; the field is shared, so express ads that overlap share
        // one click flag.
        hasClicked = false;
        // Built with the caller's ViewGroup and loaded at once; no reference to it is kept on this
        // object.
        FMDownloadExpressAD expressAD = new FMDownloadExpressAD(activity, viewGroup);
        expressAD.load(new FMDownloadExpressAD.ExpressAdListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onError(int resultType, String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onClick() {
                // Remembered so that the close event can tell the listener whether a click
                // happened.
                hasClicked = true;
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    // Reports true only if onClick ran since the last showTmsdkAdExpress call.
                    listener.onClose(hasClicked);
                }
            }
        });
    }


    public boolean stringAvalable(String s) {
        // Only the empty check trims, so "  " returns false while " null " returns true; "null"
        // itself returns false.
        return s != null && !"".equals(s.trim()) && !"null".equals(s);
    }

}
