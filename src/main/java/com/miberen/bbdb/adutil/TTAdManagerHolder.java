/*
 * Initializes the ByteDance open ad SDK from a fixed configuration and hands out a cached
 * TTAdManager. init builds the config and calls TTAdSdk.init. get does not initialize anything: it
 * only fetches and caches the SDK's manager.
 */
package com.miberen.bbdb.adutil;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miberen.bbdb.constant.ConfigUtil;

public class TTAdManagerHolder {

    private static TTAdManager ttAdManager;

    /**
     * If getAdManager throws, the exception is printed and the current cached value is returned,
     * which may be null. A null value is fetched again on the next call.
     */
    public static TTAdManager get() {
        try {
            if (ttAdManager == null) {
                ttAdManager = TTAdSdk.getAdManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttAdManager;
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        // Builds a fresh config each time init is called.
        TTAdSdk.init(context, buildConfig(context));
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder().appId(ConfigUtil.CSJ_App_ID) //appid
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("天天秒提")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }
}
