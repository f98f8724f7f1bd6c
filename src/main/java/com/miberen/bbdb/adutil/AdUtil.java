/*
 * Static helpers that start third-party SDKs (crash reporting through CrashReport, KsAdSDK,
 * KlevinManager, BDAdConfig and the QbSdk X5 web core) and open ad or offer pages from an Activity
 * or Context. Most methods wrap their work in a try/catch that prints the stack trace, so a
 * failing SDK call is logged instead of reaching the caller; initKSSDK is the exception. The page
 * launchers read the user id from HttpParamUtils and MainApp.oaid at call time. loadShanhuAd
 * reaches its dialog class only by reflection and keeps the created object in the shared static
 * newInstance.
 */
package com.miberen.bbdb.adutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.obrevel.sdk.ObrevelSdkManager;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.smtt.sdk.QbSdk;
import com.miberen.bbdb.activity.DouyinAdWebActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.ChannelUtil;
import com.miberen.bbdb.util.DeviceUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

import vip.ddmao.soft.fmsdk.ui.FMDownloadExpressAD;

public class AdUtil {

    /**
     * Log tag used only by the KlevinManager init callbacks below.
     */
    public static final String TAG="YKY";

    /**
     * Does nothing if the activity is already destroyed. Otherwise it loads an express ad into the
     * given container, using slot 134 when MainApp.regtimeToday is true and 103 when it is false.
     */
    public static void loadShanhuBannerAd(Activity context, ViewGroup container) {
        try {
            if (AppUtil.isDestroy(context)) {
                return;
            }
            new FMDownloadExpressAD(context, container,MainApp.regtimeToday?134:103).load(new FMDownloadExpressAD.ExpressAdListener() {

                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClose() {

                }

                // Only errors are acted on, by logging the code and message; show, click and close
                // are ignored.
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("珊瑚信息流===" + "code=" + i + "  message=" + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void XWADPage(Context context) {
    }

    public static void xYPage(Context context) {
    }



    public static void initBugly(Context context) {
        try {
            String packageName = context.getPackageName();
            // A null process name counts as the main process, so reports still upload when the
            // name cannot be read.
            String currentProcessName = AppUtil.getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // 只在主进程上报
            strategy.setUploadProcess(currentProcessName == null || currentProcessName.equals(packageName));
            String qudao=ChannelUtil.getULocalName(context);

            LogUtil.e("processName==="+currentProcessName+"   channelName="+qudao);
            // The channel is set on the strategy only when StringUtilMy.stringAvalable accepts it;
            // otherwise no channel is set.
            if (StringUtilMy.stringAvalable(qudao)){
                strategy.setAppChannel(qudao);
            }
            // Crash reporting is initialized with the debug flag false, using the strategy built
            // above.
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID",false, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * There is no try/catch here, so an exception from KsAdSDK.init propagates to the caller,
     * unlike the other initializers.
     */
    public static void initKSSDK(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("天天秒提")
                .showNotification(true)
                .debug(false)
                .build());
    }


    /**
     * The flag is passed straight through as the "cutInType" option. A uid of 0 becomes the string
     * "0", because it is concatenated with "".
     */
    public static void moguPage(Context context, int flag) {
        try {
            MokuOptions mokuOptions = new MokuOptions();
            mokuOptions.putString("userId", HttpParamUtils.getUid(context) + "");//用户id
            mokuOptions.putString("appId", "YOUR_MOKU_APP_ID");
            mokuOptions.putString("appSecret", "YOUR_MOKU_APP_SECRET");
            mokuOptions.putString("oaid", MainApp.oaid);
            mokuOptions.putString("imei", DeviceUtils.getImei(context));

            mokuOptions.putInteger("cutInType", flag);//动画类型
            mokuOptions.putString("titleText", "蘑菇星球");         //"标题文案"
//自定义颜色 格式：#AEC7B1
            mokuOptions.putString("titleColor", "#AEC7B1");
            mokuOptions.putString("statusBarColor", "#AEC7B1");
            mokuOptions.putString("tabIndicatorColor", "#AEC7B1");
            mokuOptions.putString("titleBackColor", "#ffffff");
            mokuOptions.putString("titleTextColor", "#ffffff");
            mokuOptions.putString("tabTextColor", "#D2E5CF");
            mokuOptions.putString("tabSelectedTextColor", "#AEC7B1");
            mokuOptions.putString("tabBackgroundColor", "#ffffff");
            // This inner catch lets a failure in startSdk be printed on its own, apart from a
            // failure while building the options.
            try {
                MokuHelper.startSdk(context, mokuOptions);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the dialog object created by the latest loadShanhuAd call; each successful call
     * replaces it.
     */
    public static Object newInstance;

    public static void loadShanhuAd(Activity activity) {
        try {
            // The class is resolved by name at runtime, so this file compiles without it. If the
            // class is absent, Class.forName throws, and the outer catch prints the message.
            Class<?> classDialog = Class.forName("com.peldevo.shanhu.util.DialogAdPreload");
            // The handler is handed to the constructor as a plain Object. It dispatches on the
            // method name only, logs the four known callbacks and returns null for every call.
            InvocationHandler callbackListener = new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        String methodName = method.getName();
                        if ("onClose".equals(methodName)) {
                            // onClose expects a boolean as its first argument. A missing or
                            // differently typed argument throws here and is caught just below.
                            boolean taskSuccess = (boolean) args[0];
                            LogUtil.e("回调完成状态taskSuccess===" + taskSuccess);
                        } else if ("onError".equals(methodName)) {
                            LogUtil.e("首次预加载失败回调==");
                        } else if ("onCancel".equals(methodName)) {
                            LogUtil.e("首次预加载取消回掉==");
                        } else if ("onLoadSuccess".equals(methodName)) {
                            LogUtil.e("首次预加载成功回调==");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            if (classDialog != null) {
                LogUtil.e("classDialog ok");
                // The class must have a public constructor taking exactly (Activity, Object);
                // otherwise getConstructor throws NoSuchMethodException.
                Constructor<?> dialogConstructor = classDialog.getConstructor(Activity.class, Object.class);
                newInstance = dialogConstructor.newInstance(activity, callbackListener);
                Method dialogMethod = classDialog.getMethod("loadShanhuAd", long.class, int.class);
                if (dialogMethod != null && newInstance != null) {
                    LogUtil.e("dialogMethod ok");
                    // The boxed Integer 100 is unwrapped and widened to long by Method.invoke to
                    // match the long parameter; 5 fills the int parameter.
                    dialogMethod.invoke(newInstance, 100, 5);
                } else {
                    LogUtil.e("珊瑚反射方法没找到");
                }

            } else {
                LogUtil.e("珊瑚预加载的反射类未获取到");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("珊瑚反射异常==="+e.getMessage());
        }
    }


    public static void launchDouDouPage(Activity context) {
        try {
           int uid= HttpParamUtils.getUid(context);
           // The page opens only for a positive uid. A uid of 0 or less returns silently.
           if (uid>0){
               ObrevelSdkManager.launch(context, "" + uid, MainApp.oaid);
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchDouyinAdPage(Activity mContext) {
        try {
            // The web activity is started with FLAG_ACTIVITY_NEW_TASK; any failure to start it is
            // caught and printed.
            Intent intent = new Intent(mContext, DouyinAdWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化有客影广告平台
     */
    public static void initYoukeying(Context application) {
        try {
            KlevinConfig klevinConfig = new KlevinConfig.Builder()
                    .appId("YOUR_KLEVIN_APP_ID")
                    .debugMode(true) //是否允许debug输出log
                    .networkType(0)
                    .build();
            // The listener only logs the success, the error code and message, and the oaid when
            // support is true; nothing it receives is stored.
            KlevinManager.init(application, klevinConfig, new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "init success");
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "err=" + code + " " + msg);
                }

                @Override
                public void onIdentifier(boolean support, String oaid) {
                    if (support) {
                        Log.i(TAG, "oaid=" + oaid);
                    } else {
                        Log.e(TAG, "not support oaid");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initBDMobAds(Context context) {
        try {
            // The download dialog uses type 0 and anim style 0. The four permission flags below
            // are set after init() has run.
            BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                    .setAppName("天天秒提")
                    .setAppsid("YOUR_BAIDU_APPSID")
                    //自定义下载弹窗
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build())
                    .build(context);
            //初始化
            bdAdConfig.init();
            /**
             * 是否允许sdk读取设备id
             */
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            /**
             * 用以识别用户位置
             */
            MobadsPermissionSettings.setPermissionLocation(true);
            /**
             * 用以识别手机存储空间
             */
            MobadsPermissionSettings.setPermissionStorage(true);
            /**
             * 用以识别安装在手机上的app信息
             */
            MobadsPermissionSettings.setPermissionAppList(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initX5(Context context) {

        try {
            // Both TBS settings go to initTbsSettings before initX5Environment, so they are in
            // place when the environment starts.
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            // The callback only logs whether the X5 core was loaded; onCoreInitFinished does
            // nothing.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    // x5內核初始化完成的回调
                    Log.e("app", " onViewInitFinished is " + isX5Core);
                }
                @Override
                public void onCoreInitFinished() {
                }
            };
            // x5内核初始化接口
            QbSdk.initX5Environment(context, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
