/*
 * Keeps one instance for the whole process that preloads an FMDownloadAd and tracks its state in
 * the public isLoading and isReady flags. It tells an optional LoadAdListener how the load ended.
 * After a successful load the ad stays in the public downloadAd field with isReady true, until the
 * next load replaces it.
 */
package com.miberen.bbdb.adutil;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.listener.LoadAdListener;
import com.miberen.bbdb.util.LogUtil;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;

public class ShanhuPreUtil {
    private static volatile ShanhuPreUtil singleton;
    private Context context;
    public boolean isReady = false;
    public boolean isLoading = false;

    private ShanhuPreUtil(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field creates the instance once; later calls return
     * that instance whatever context they pass.
     */
    public static ShanhuPreUtil getInstance(Context context) {
        if (singleton == null) {
            //双重锁实现的单例模式
            synchronized (ShanhuPreUtil.class) {
                if (singleton == null) {
                    singleton = new ShanhuPreUtil(context);
                }
            }
        }
        return singleton;
    }


    public void loadShanhuAd(final Context context, LoadAdListener loadAdListener) {
        // A call made while a load is running returns at once and never calls its listener;
        // isReady keeps its previous value until the new load ends.
        if (isLoading) return;
        isLoading = true;
        // Uses the context argument rather than the stored one, and replaces downloadAd on every
        // load that starts.
        downloadAd = new FMDownloadAd(context, MainApp.regtimeToday ? 134 : 103);
        downloadAd.load(new FMADListener() {
            @Override
            public void onADLoad(AdMetaInfo adMetaInfo) {
                // Both flags are updated before the listener runs, so a listener that reads them
                // sees the new state.
                isLoading = false;
                isReady = true;
                LogUtil.e("加载成功了");
                if (loadAdListener != null) loadAdListener.loadSuccess();
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e("加载失败了");
                // Clearing isLoading here lets the next loadShanhuAd call try again after a
                // failure.
                isLoading = false;
                isReady = false;
                if (loadAdListener != null) loadAdListener.loadFail();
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
        }, 500, 3);
    }

    public FMDownloadAd downloadAd;

}
