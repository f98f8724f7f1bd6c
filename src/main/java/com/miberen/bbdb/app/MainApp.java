/*
 * Application subclass that starts the process: it prepares dex loading before the base context
 * attaches, then in onCreate resets shared ad counters, reads the saved registration time and
 * device id from preferences, and starts the ad, analytics, sharing and crash SDKs. Other code,
 * such as Constant, reaches it through the static instance field to read the server module config
 * in dataBean via getAdState. A lifecycle callback counts started activities to spot a return from
 * the background and show a splash ad then.
 */
package com.miberen.bbdb.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.obrevel.sdk.ObrevelSdkManager;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.lody.turbodex.TurboDex;
import com.qq.e.comm.managers.GDTADManager;
import com.room.basemodel.base.BaseApplication;
import com.speech.ad.entrance.JSpeechVoice;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.model.ModuleConfigBean;
import com.miberen.bbdb.model.TaskWelfareBean;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.ChannelUtil;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StoreShanhuTimesUtil;
import com.miberen.bbdb.util.StringUtilMy;

import vip.ddmao.soft.fmsdk.FMEntry;

public class MainApp extends BaseApplication {

    /**
     * Assigned in onCreate, so it stays null until the application object has been created.
     */
    public static MainApp instance;
    public static int uid;
    public static String oaid = "";
    /**
     * True only when a nonzero registration time saved under sp_regtime falls on today according
     * to StoreShanhuTimesUtil.isToday; otherwise it keeps the default false.
     */
    public static boolean regtimeToday;

    public ModuleConfigBean.DataBean dataBean;
    private TaskWelfareBean taskWelfareBean;
    public TaskWelfareBean getTaskWelfareBean() {
        return taskWelfareBean;
    }

    public void setTaskWelfareBean(TaskWelfareBean taskWelfareBean) {
        this.taskWelfareBean = taskWelfareBean;
    }


    public ModuleConfigBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ModuleConfigBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Falls back to 1 when there is no config, no ad_control block, or reading throws; Constant
     * treats only 2 as ads off, so the fallback leaves ads on.
     */
    public int getAdState() {
        int adState = 1;
        try {
            if (dataBean != null) {
                ModuleConfigBean.ad_controlBean ad_control = dataBean.getAd_control();
                if (ad_control != null) {
                    adState = ad_control.getIs_show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adState;
    }

    @Override
    protected void attachBaseContext(Context base) {
        TurboDex.enableTurboDex();
        super.attachBaseContext(base);
        //必须在super.attachBaseContext(base)后面app被android.app.Application#attachBaseContext(Context)调用。
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AdConfigUtil.ad_num = 0;
        // This setup shares one try block, so an exception in any step skips every later step in
        // it, including the file provider setup, while the next block still runs.
        try {
            long regtime = PreferencesUtils.getLongSp(this, "sp_regtime");
            if (regtime != 0) {
                regtimeToday = StoreShanhuTimesUtil.isToday(regtime);
            }
            //初始化fmsdk
            FMEntry.init(this, true, true);

            // Installs a VM policy built from a fresh builder with no detections chosen at build
            // time, replacing the process-wide VM policy.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            TTAdManagerHolder.init(this);
            GDTADManager.getInstance().initWith(this, ConfigUtil.GDT_APPID);
            AdUtil.initKSSDK(this);
            String channel = ChannelUtil.getMarketId(this);
            Log.e("aaa", "子渠道 channel=" + channel);
            UMConfigure.init(getApplicationContext(), "YOUR_UM_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            PlatformConfig.setWeixin("YOUR_WX_APPID", "YOUR_WX_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_KEY", "YOUR_QQ_SECRET");

            //包名+.fileprovider
            String packageName = getPackageName();
            PlatformConfig.setWXFileProvider(packageName + ".fileprovider");
            PlatformConfig.setQQFileProvider(packageName + ".fileprovider");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a separate try so task setup still happens when SDK setup above failed; for
        // package a.b the key becomes a.b.updateInstallPkg.
        try {
            ConstantTask.updateInstallPkg = getPackageName()+".updateInstallPkg";
            // Replaces the empty default with the OAID saved earlier under device_oaid.
            oaid = PreferencesUtils.getStringSp(this, "device_oaid");
            StringUtilMy.setCurrentActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化x5
        AdUtil.initX5(getApplicationContext());
        //初始化bugly
        AdUtil.initBugly(getApplicationContext());
        //初始化有客影
        AdUtil.initYoukeying(getApplicationContext());

        ObrevelSdkManager.init(this, ConfigUtil.DDQUWAN_APPID);

        //初始化JSpeechVoice
        JSpeechVoice.init(this, ConfigUtil.VOICE_APP_ID, ConfigUtil.VOICE_APP_SECRET);
        AdUtil.initBDMobAds(this);

        // Coming back from the background (every screen had stopped) may show a splash ad.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Activities between onStart and onStop; it drops to 0 only when no screen is visible.
            private int started;
            // Set when the count last reached 0 and false on a cold start, so the first screen
            // shows no splash.
            private boolean wentBackground;

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the count before this start: pressing home and returning
                // goes 0 to 1 with wentBackground true and shows the splash, while moving from A
                // to B starts B before A stops, so the count goes 1, 2, 1 and never hits 0.
                if (started++ == 0 && wentBackground) {
                    AppUtil.showAdsplash(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    // A stop caused by rotation or another configuration change gives false, so
                    // the recreated activity shows no splash.
                    wentBackground = !activity.isChangingConfigurations();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
