/*
 * Loads download-type ads for one slot through ShanHuAD's ADDownLoad, picks one to show, follows
 * its download and install events and, once installed, submits a coin task fetched from
 * CoinManager. load() decides between reusing a fresh ad and preload(); preload() runs a FMDefer
 * step that looks up a coin task (outside test mode) and the ad position config, and its done step
 * calls getAd(), whose listener caches the returned ads and calls selectAd(). Every outcome
 * becomes a Message on the one Handler, which updates adState, reports to ShanHuAD, writes
 * retention records and calls the FMADListener. getHandler() exposes that handler, so lifecycle
 * messages this class never posts itself, such as the install events, can be delivered to it.
 * Loaded ads, ignore keys, shown instances and the last downloaded instance live in static
 * per-slot stores behind Manager, so all instances for the same slot share them.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.ShanHuAD;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.adbuilder.AdInfoListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tmsdk.module.coin.AdConfig;
import com.tmsdk.module.coin.AdConfigManager;
import com.tmsdk.module.coin.AdRequestData;
import com.tmsdk.module.coin.AppRetainModel;
import com.tmsdk.module.coin.AppRetainSpUtil;
import com.tmsdk.module.coin.AppRetainUtil;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.ManagerCreator;
import com.tmsdk.module.coin.SubmitResultItem;
import com.tmsdk.module.coin.TMSDKContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.ddmao.soft.fmsdk.FMEntry;

/**
 * <p>
 * 下载广告，安装成功后提交金币任务
 * </p>
 */

public class FMDownloadAd {

    // 默认广告位
    public static final int DOWNLOAD_POSITION_1 = 103;
    // 第二广告位
    public static final int DOWNLOAD_POSITION_2 = 134;


    /**
     * Codes written into adState by the handler as events arrive; nothing here checks that they
     * follow one another in order.
     */
    public static class AdState {
        public static final int INITIAL = 0;            // 初始化
        public static final int LOAD_SUCCESS = 1;       // 加载成功
        public static final int LOAD_FAILED = 2;        // 加载失败
        public static final int SHOW = 3;               // 显示
        public static final int DOWNLOAD_START = 4;     // 开始下载
        public static final int DOWNLOAD_FAILED = 5;    // 下载失败
        public static final int DOWNLOAD_ING = 6;       // 正在下载
        public static final int DOWNLOAD_FINISH = 7;    // 下载完成
        public static final int INSTALL_SUCCESS = 8;    // 安装完成
    }

    /**
     * 消息的含义
     */
    public static class MESSAGE {
        /**
         * Internal code, posted only by the AD_FAILED branch to start another preload; its value
         * 512 sits apart from the lifecycle codes 0x03 to 0x0D below.
         */
        public static final int AUTO_LOAD = 512;
        /**
         * AD_LOAD, AD_FAILED and AD_ACTIVE are posted by this class itself; AD_SHOW, AD_CLICK,
         * AD_DOWNLOAD_ING and AD_DOWNLOAD_FINISH come from the listener in getAd(); the other
         * codes are not posted anywhere in this class.
         */
        public final static int AD_LOAD = 0x03;
        public final static int AD_FAILED = 0x04;
        public final static int AD_SHOW = 0x05;
        public final static int AD_CLICK = 0x06;
        public final static int AD_DOWNLOAD_START = 0x07;
        public final static int AD_DOWNLOAD_FAILED = 0x08;
        public final static int AD_DOWNLOAD_ING = 0x09;
        public final static int AD_DOWNLOAD_FINISH = 0x0A;
        public final static int AD_INSTALL_START = 0x0B;
        public final static int AD_INSTALL_SUCCESS = 0x0C;
        public final static int AD_ACTIVE = 0x0D;
    }

    /**
     * Assigned only inside preload's FMDefer step when not in test mode; submit() calls it, so in
     * test mode it stays null.
     */
    private CoinManager mCoinManager = null;
    /**
     * Account and token sent with every coin request; the constructor loads them from FMStorage or
     * creates and stores them.
     */
    private String TmsdkAccount = "";
    private String TmsdkToken = "";
    /**
     * Starts as the caller's slot, but preload replaces it with the positionId from the ad config,
     * so getAd and later GetTasks calls use that id; adSlot keeps the original value.
     */
    private int slotId = DOWNLOAD_POSITION_1;
    private Context context;
    /**
     * Created in the constructor with the Handler(Callback) form, which binds to the constructing
     * thread's Looper, so the constructor must run on a thread that has one.
     */
    private Handler handler = null;
    /**
     * Result of the latest step: preload's done step only goes on to getAd when its code is
     * 800201, and the AD_FAILED branch passes its code and message to onError.
     */
    private FMResultMessage lastMessage;
    private ADDownLoad mAdDownLoad = null;
    /**
     * Package later used by launch(); taken from the chosen ad, from the clicked ad, or from
     * setPackageName when the ad has none.
     */
    private String finalPackageName = "";
    /**
     * Set by preload to a task with task_status 1; preload never clears it, so a task found
     * earlier is kept when a later lookup finds none, and submit() does nothing while it is null.
     */
    private CoinTask coinTask = null;
    private Gson gson = null;
    private ViewGroup showView = null;
    private FMADListener fmadListener = null;
    /**
     * The ad currently chosen by selectAd; preload clears it, and isOvertime treats null as stale.
     */
    private AdMetaInfo metaInfo = null;                 // AdData
    /**
     * Only set through setDisplayModel; every ShanHuAD report and retention record in the handler
     * is skipped while it is null.
     */
    private AdDisplayModel displayModel = null;         // AD
    /**
     * Becomes true after a load callback has reached selectAd; preload resets it, and exchange()
     * and isOvertime() depend on it.
     */
    private boolean prepared = false;
    /**
     * Time of the last selectAd pick, compared against OVER_TIME by isOvertime.
     */
    private long lastTimestamp = 0;                     // 上次获取到广告的时间
    /**
     * APK path taken from the AD_DOWNLOAD_FINISH message; it is stored in retention records and
     * deleted after install success.
     */
    private String apkPath = "";

    /**
     * Delay before a retry; zero or less makes the AD_FAILED branch retry at once.
     */
    private long mRepeatTimeInterval = 0;               // 加载失败后，重复加载的时间间隔
    /**
     * Limit on preload calls: repeat counts every preload including the first, so load(l, 2000, 3)
     * tries at most three times, two seconds apart, and count 1 means no retry.
     */
    private int mRepeatMaxCount = 0;                    // 最大重试次数
    /**
     * Never reset by load(), so attempts add up across load calls on the same instance.
     */
    private int repeat = 0;                             // 已经重试的次数

    // 广告状态
    private int adState = 3;        // 成功加载，并且显示给用户

    /**
     * Original slot, fixed at construction; Manager sends 103 to DefaultSlotManager and every
     * other value to OtherSlotManager.
     */
    private int adSlot;             // 广告位
    /**
     * Self reference, set at the end of the constructor, that the handler lambda and the anonymous
     * listener hand to Manager.
     */
    private FMDownloadAd downloadAd;

    public int getAdSlot() {
        return adSlot;
    }

    public int getAdState() {
        return adState;
    }

    public void setAdState(int adState) {
        this.adState = adState;
    }

    public AdMetaInfo getMetaInfo() {
        return metaInfo;
    }

    public AdDisplayModel getDisplayModel() {
        return displayModel;
    }

    public void setMetaInfo(AdMetaInfo metaInfo) {
        this.metaInfo = metaInfo;
        FMLogger.d("set meta info:" + metaInfo);
    }

    /**
     * The only way displayModel is set here; the handler's download, install and active reports
     * need it together with metaInfo.
     */
    public void setDisplayModel(AdDisplayModel displayModel) {
        this.displayModel = displayModel;
    }

    /**
     * 广告位
     *
     * @param context 当前上下文对象
     * @param slotId  广告位
     */
    public FMDownloadAd(Context context, int slotId) {
        // Both fields start equal; only slotId may later be replaced by preload.
        this.slotId = slotId;
        this.adSlot = slotId;

        this.context = context;
        gson = new Gson();

        // 读取已保存的账号，没有则生成并保存
        this.TmsdkAccount = FMStorage.getInstance().getStringData(context, FMDownloadAd.class.getSimpleName(), "tmsdk_account");
        this.TmsdkToken = FMStorage.getInstance().getStringData(context, FMDownloadAd.class.getSimpleName(), "tmsdk_token");
        // Only the account is checked: when it is empty a new one is made as "a" plus the current
        // millis (millis 123456789 gives "a123456789") with the token derived from it, and both
        // are stored under this class's simple name so later instances reuse them.
        if (TextUtils.isEmpty(TmsdkAccount)) {
            this.TmsdkAccount = "a" + System.currentTimeMillis();
            this.TmsdkToken = FMCrypto.GetStringMd5(TmsdkAccount);
            FMStorage.getInstance().pushStringData(context, FMDownloadAd.class.getSimpleName(), "tmsdk_account", TmsdkAccount);
            FMStorage.getInstance().pushStringData(context, FMDownloadAd.class.getSimpleName(), "tmsdk_token", TmsdkToken);
        }
        // Must run before any load, because every result, including failures and retries, is
        // delivered through this handler.
        this.initHandler();

        // 赋值
        downloadAd = this;
    }

    /**
     * Uses the default slot 103.
     */
    public FMDownloadAd(Context context) {
        this(context, DOWNLOAD_POSITION_1);
    }

    /**
     * 设置Handler，用于接收消息
     */
    private void initHandler() {
        // The callback returns false at the end, so Handler's own handleMessage still runs after
        // each case.
        this.handler = new Handler((Message msg) -> {
            FMLogger.d("msg.what = " + msg.what);
            switch (msg.what) {
                // 内部消息
                case MESSAGE.AUTO_LOAD:
                    // Only reached after an AD_FAILED that still had retries left; preload
                    // increments repeat itself.
                    if (repeat < mRepeatMaxCount) {
                        preload();
                    }
                    break;
                case MESSAGE.AD_LOAD:
                    // 广告获取成功
                    if (fmadListener != null && metaInfo != null) {
                        fmadListener.onADLoad(metaInfo);
                    }
                    break;
                case MESSAGE.AD_SHOW:
                    // 显示广告
                    this.setAdState(AdState.SHOW);
                    if (this.fmadListener != null) {
                        this.fmadListener.onADShow();
                    }
                    break;

                case MESSAGE.AD_CLICK:
                    FMLogger.d("ad clicked...");
                    // Recording this instance as the slot's last downloaded ad lets
                    // Manager.getLastDownloadAd find it after the click.
                    Manager.setLastDownloadAd(downloadAd.adSlot, downloadAd);
                    if (this.fmadListener != null) {
                        this.fmadListener.onADClick();
                    }
                    break;

                case MESSAGE.AD_FAILED:
                    // A retry is scheduled after the interval when it is positive, and at once
                    // otherwise, while retries are left.
                    if (repeat < mRepeatMaxCount) {
                        // Retries while repeat is below the limit, for example repeat 1 with a
                        // limit of 3; at repeat 3 the listener's onError is called instead.
                        if (mRepeatTimeInterval > 0) {
                            handler.sendEmptyMessageDelayed(MESSAGE.AUTO_LOAD, mRepeatTimeInterval);
                        } else {
                            handler.sendEmptyMessage(MESSAGE.AUTO_LOAD);
                        }
                    } else {
                        FMLogger.d("repeat max,now will stop repeat.");
                        if (fmadListener != null) {
                            // Each path here that posts AD_FAILED sets lastMessage first, so its
                            // code and message describe that failure.
                            fmadListener.onError(lastMessage.getCode(), lastMessage.getMessage());
                        }
                    }
                    break;

                case MESSAGE.AD_DOWNLOAD_START:
                    this.setAdState(AdState.DOWNLOAD_START);
                    FMLogger.d("handler AD_DOWNLOAD_START...");
                    if (this.displayModel != null) {
                        // Reported only when a display model has been set.
                        ShanHuAD.reportStartDownload(this.displayModel);
                    }
                    break;

                case MESSAGE.AD_DOWNLOAD_FAILED:
                    this.setAdState(AdState.DOWNLOAD_FAILED);
                    // msg.obj must be a String here; the message is only logged and the listener
                    // is not called.
                    String errorMessage = (String) msg.obj;
                    FMLogger.d("handler AD_DOWNLOAD_FAILED:" + errorMessage);
                    break;
                case MESSAGE.AD_DOWNLOAD_ING:
                    this.setAdState(AdState.DOWNLOAD_ING);
                    // msg.obj must be an Integer; the status-4 event from getAd sends -1, so
                    // listeners can receive -1 instead of a percentage.
                    int progress = (Integer) msg.obj;
                    FMLogger.d("handler AD_DOWNLOAD_ING:" + progress);
                    if (this.fmadListener != null) {
                        this.fmadListener.onDownloadProgress(progress);
                    }
                    break;

                case MESSAGE.AD_DOWNLOAD_FINISH:
                    this.setAdState(AdState.DOWNLOAD_FINISH);
                    // The download record is keyed by package and written only when both models
                    // exist; msg.obj must be a String or null, and the finish message from getAd
                    // carries no obj, which leaves apkPath null.
                    Manager.setLastDownloadAd(downloadAd.adSlot, downloadAd);
                    if (this.displayModel != null && this.metaInfo != null) {
                        ShanHuAD.reportDownloadFinish(this.displayModel);
                        apkPath = (String) msg.obj;
                        AppRetainUtil.putDownloadAppToSp(
                                displayModel.packageName, new AppRetainModel(
                                        System.currentTimeMillis(),
                                        this.displayModel.packageName,
                                        -1,
                                        this.displayModel.uniqueKey,
                                        apkPath,
                                        1,
                                        metaInfo.title,
                                        metaInfo.cta,
                                        metaInfo.icon
                                )
                        );
                    }
                    if (this.fmadListener != null) {
                        this.fmadListener.onDownloadFinish();
                    }
                    break;

                case MESSAGE.AD_INSTALL_START:
                    // Same record as at download finish, except that the sixth argument is 2
                    // instead of 1 and it goes to the installed store; apkPath is the one captured
                    // at download finish.
                    Manager.setLastDownloadAd(downloadAd.adSlot, downloadAd);
                    if (this.displayModel != null && this.metaInfo != null) {
                        ShanHuAD.reportInstalled(this.displayModel);
                        AppRetainUtil.putInstalledAppToSp(
                                displayModel.packageName, new AppRetainModel(
                                        System.currentTimeMillis(),
                                        this.displayModel.packageName,
                                        -1,
                                        this.displayModel.uniqueKey,
                                        apkPath,
                                        2,
                                        metaInfo.title,
                                        metaInfo.cta,
                                        metaInfo.icon
                                )
                        );
                    }
                    FMLogger.d("handler AD_INSTALL_START...");
                    break;
                case MESSAGE.AD_INSTALL_SUCCESS:
                    // 安装成功，提交金币任务
                    this.setAdState(AdState.INSTALL_SUCCESS);
                    // 提交任务
                    this.submit();
                    // The task is handed to FMDefer first, then the APK at apkPath is removed,
                    // then the listener is told.
                    this.deleteApk();
                    if (this.fmadListener != null) {
                        this.fmadListener.onInstalled();
                    }
                    break;

                case MESSAGE.AD_ACTIVE:
                    // 激活应用
                    if (this.displayModel != null && this.metaInfo != null) {
                        ShanHuAD.reportActive(this.displayModel);
                        // Reads the stored JSON record for the package, sets clickNum to 1 and
                        // writes it back; an empty stored string makes Gson return null, so
                        // nothing is written.
                        AppRetainModel mocoAppModel = gson.fromJson(AppRetainSpUtil.getISharePreferenceImp().getString(displayModel.packageName, ""), AppRetainModel.class);
                        if (mocoAppModel != null) {
                            mocoAppModel.clickNum = 1;
                            AppRetainUtil.putInstalledAppToSp(
                                    displayModel.packageName, mocoAppModel
                            );
                        }
                    }
                    if (this.fmadListener != null) {
                        this.fmadListener.onActive();
                    }
                    break;
            }
            // Returning false lets the Handler go on with its default handling of the message.
            return false;
        });
    }

    /**
     * 获取广告
     */
    private void getAd() {
        List<AdID> adIdList = new ArrayList<>();
        adIdList.add(new AdID(this.slotId, null, 968, 300));
        // A new ADDownLoad is made on every getAd, and show() registers views with the latest one.
        this.mAdDownLoad = new ADDownLoad(30);
        this.mAdDownLoad.load(context, new AdInfoListener() {
            @Override
            public void onAdLoaded(List<AdMetaInfo> list) {
                FMLogger.d("ad list size:" + list.size());
                // Ads are merged into the slot's static cache, and the empty check counts the
                // whole cache, so fresh ads from an earlier load on any instance of this slot can
                // still cover an empty response.
                if (list.size() != 0) {
                    Manager.addLoadedAds(adSlot, list);
                }
                if (Manager.getLoadedCount(adSlot) == 0) {
                    lastMessage = new FMResultMessage(800503, "广告列表为空");
                    handler.sendEmptyMessage(MESSAGE.AD_FAILED);
                } else {
                    // selectAd posts AD_LOAD or AD_FAILED itself; prepared is set afterwards
                    // either way.
                    selectAd(null);
                    prepared = true;
                }
            }

            @Override
            public void onAdError(ADError adError) {
                FMLogger.e("广告失败：code=" + adError.code + ",msg=" + adError.msg);
                // Before the first successful pick, an error falls back to ads already cached for
                // the slot; otherwise it becomes an AD_FAILED with the SDK's code and message.
                if (!prepared && Manager.getLoadedCount(adSlot) > 0) {
                    selectAd(null);
                    prepared = true;
                } else {
                    lastMessage = new FMResultMessage(800504, "获取广告失败：code=" + adError.code + ",msg=" + adError.msg);
                    handler.sendEmptyMessage(MESSAGE.AD_FAILED);
                }
            }

            @Override
            public void onGDTEventStatusChanged(int status) {
                FMLogger.d("onGDTEventStatusChanged:" + status);
                switch (status) {
                    // Only statuses 4 and 8 are forwarded, as progress and finish; other statuses
                    // are only logged.
                    case 4:
                        // 下载进度
                        Message msg = new Message();
                        msg.what = MESSAGE.AD_DOWNLOAD_ING;
                        msg.obj = -1;
                        handler.sendMessage(msg);
                        break;
                    case 8:
                        // 下载完成
                        handler.sendEmptyMessage(MESSAGE.AD_DOWNLOAD_FINISH);
                        break;
                }
            }

            @Override
            public void onAdClick(NativeUnifiedADData nativeUnifiedADData, AdMetaInfo adMetaInfo) {
                // Uses the instance's chosen ad, not the adMetaInfo argument, to refresh
                // finalPackageName.
                if (metaInfo != null && (!TextUtils.isEmpty(metaInfo.getPackageName()))) {
                    finalPackageName = metaInfo.getPackageName();
                }

                handler.sendEmptyMessage(MESSAGE.AD_CLICK);
            }

            @Override
            public void onAdShow(AdMetaInfo adMetaInfo) {
                // Registers this instance under the chosen ad's key; the slot map keeps the first
                // instance stored for a key.
                Manager.add(adSlot, metaInfo, downloadAd);
                handler.sendEmptyMessage(MESSAGE.AD_SHOW);
            }
        }, adIdList);
    }

    /**
     * 选择广告
     *
     * @param ignoreAd 忽略的广告
     */
    private void selectAd(AdMetaInfo ignoreAd) {
        // getLoadedAds returns a new list on each call, so removing the ignored ad below drops it
        // only from this pick, not from the cache.
        List<AdMetaInfo> adMetaInfoList = Manager.getLoadedAds(this.adSlot);
        if (adMetaInfoList.size() != 0) {
            // 移除广告
            if (ignoreAd != null) {
                for (int i = 0; i < adMetaInfoList.size(); i++) {
                    // Keys are compared case-insensitively and only the first match is removed;
                    // for cache keys A, B, C with current ad B, the pick is made from A and C.
                    if (Manager.getKey(ignoreAd).equalsIgnoreCase(Manager.getKey(adMetaInfoList.get(i)))) {
                        adMetaInfoList.remove(i);
                        break;
                    }
                }
                if (adMetaInfoList.size() == 0) {
                    this.lastMessage = new FMResultMessage(800503, "没有更多广告了");
                    this.handler.sendEmptyMessage(MESSAGE.AD_FAILED);
                    return;
                }
            }

            // 先按当前时间随机选一个默认广告
            int index = (int) (System.currentTimeMillis() % adMetaInfoList.size());
            // 设置广告
            this.metaInfo = adMetaInfoList.get(index);
            // Keeps ads that have a package not yet installed; ads without a package are never in
            // this list.
            List<AdMetaInfo> finalAdMetaInfoList = new ArrayList<>();
            for (AdMetaInfo adMetaInfo : adMetaInfoList) {
                String tempPackage = adMetaInfo.getPackageName();
                FMLogger.d("list uniqueKey:" + Manager.getKey(adMetaInfo));
                FMLogger.d("list packageName:" + tempPackage);
                FMLogger.d("list title:" + adMetaInfo.title + ",desc:" + adMetaInfo.desc);
                if (TextUtils.isEmpty(tempPackage)) {
                    continue;
                }
                if (!FMPackage.isPackageInstalled(context, tempPackage)) {
                    finalAdMetaInfoList.add(adMetaInfo);
                }
            }

            // 优先选择未安装应用的广告
            if (finalAdMetaInfoList.size() > 0) {
                // The pick is current millis modulo the list size, so 1005 millis over 3
                // candidates gives index 0; with no candidates the first pick from the whole list
                // stays.
                int pos = (int) (System.currentTimeMillis() % finalAdMetaInfoList.size());
                this.metaInfo = finalAdMetaInfoList.get(pos);
            }

            // metaInfo is non-null here because the list held at least one ad.
            FMLogger.d("get ad:" + this.metaInfo.getPackageName());

            // 记录广告的包名
            if (!TextUtils.isEmpty(this.metaInfo.getPackageName())) {
                // When the chosen ad has no package, finalPackageName keeps whatever it held
                // before, from setPackageName or an earlier ad.
                this.finalPackageName = this.metaInfo.getPackageName();
            }
            // isOvertime measures freshness from this moment.
            lastTimestamp = System.currentTimeMillis();
            lastMessage = new FMResultMessage(800202, "获取广告成功：" + this.finalPackageName);
            this.handler.sendEmptyMessage(MESSAGE.AD_LOAD);
        } else {
            lastMessage = new FMResultMessage(800503, "广告列表为空");
            handler.sendEmptyMessage(MESSAGE.AD_FAILED);
        }
    }

    /**
     * 删除APK
     */
    private void deleteApk() {
        // Returns quietly when the path is null or empty or does not name an existing file; the
        // result of delete is not checked.
        try {
            if (TextUtils.isEmpty(this.apkPath)) {
                return;
            }
            File file = new File(this.apkPath);
            if (!(file.exists() && file.isFile())) {
                return;
            }
            FMLogger.d("delete file...");
            file.delete();
        } catch (Exception ex) {
            FMLogger.e("delete apk error:" + ex.toString());
        }
    }

    /**
     * 提交任务
     */
    private void submit() {
        // Without a task found by preload there is nothing to submit.
        if (this.coinTask == null) {
            return;
        }

        //  提交任务
        new FMDefer(this.context)
                .when((args) -> {
                    try {
                        // Submits a one-task batch with the stored account and token; the Coin and
                        // result list passed in are not read afterwards.
                        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
                        coinRequestInfo.accountId = this.TmsdkAccount;
                        coinRequestInfo.loginKey = this.TmsdkToken;

                        ArrayList<CoinTask> task = new ArrayList<>();
                        task.add(this.coinTask);
                        ArrayList<SubmitResultItem> submitResultItems = new ArrayList<>();
                        Coin coin = new Coin();
                        mCoinManager.SubmitBatchTask(coinRequestInfo, task, coin, submitResultItems);

                    } catch (Exception e) {
                        // Any exception, including one from a null mCoinManager, is only logged.
                        FMLogger.e("submit task error:" + e.toString());
                    }
                    return null;

                }).start();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The caller's package is used only before an ad is chosen or when the chosen ad has none; a
     * later selectAd with a packaged ad replaces it.
     */
    public void setPackageName(String packageName) {
        try {
            if (this.metaInfo == null) {
                // 还没有获取到广告。用户传进来
                this.finalPackageName = packageName;
                return;
            }
            // 广告本身没有包名时
            if (TextUtils.isEmpty(this.metaInfo.getPackageName())) {
                // 用户传递了包名来
                this.finalPackageName = packageName;
            }
        } catch (Exception ex) {
            FMLogger.d("set package name error:" + ex.toString());
        }
    }

    public String getFinalPackageName() {
        return finalPackageName;
    }

    // 是否完成初始化
    public boolean isPrepared() {
        return prepared;
    }

    // 获取广告列表
    public List<AdMetaInfo> getMetaInfoList() {
        // Fresh, non-ignored ads cached for the slot, as a new list each call.
        return Manager.getLoadedAds(adSlot);
    }

    // 换一个
    public void exchange() {
        // Picks again while leaving out the current ad for this pick only; ignore() excludes an ad
        // from later picks until clearIgnore.
        if (prepared && metaInfo != null) {
            selectAd(metaInfo);
        }
    }

    // 广告是否超时，默认是10分钟
    public static long OVER_TIME = 1000 * 60 * 10;

    /**
     * True unless prepared, an ad is chosen and fewer than OVER_TIME ms (600000 by default) have
     * passed since the pick: picked at t, a load at t+599999 reuses it and one at t+600000
     * reloads. OVER_TIME is static and non-final, so changing it affects every instance and the
     * cache expiry too.
     */
    public boolean isOvertime() {
        // 检查是否超时
        return !(prepared && metaInfo != null && ((System.currentTimeMillis() - lastTimestamp) < OVER_TIME));
    }

    /**
     * Launch当前广告
     */
    public void launch() {
        // Acts only when an ad is chosen and its package is installed; AD_ACTIVE is posted before
        // the app is launched.
        if (metaInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.finalPackageName)) {
            FMLogger.d("package name:" + this.finalPackageName);
            if (FMPackage.isPackageInstalled(context, this.finalPackageName)) {
                this.handler.sendEmptyMessage(MESSAGE.AD_ACTIVE);
                FMPackage.launchApk(this.context, this.finalPackageName);
            }
        }
    }

    /**
     * 预加载
     */
    private void preload() {
        // Clearing these makes isOvertime true and keeps a stale ad from being reported until the
        // new load ends.
        this.prepared = false;
        this.metaInfo = null;
        this.displayModel = null;

        // Counted before the work starts, so a failed first attempt already uses one of the
        // allowed attempts.
        this.repeat++;

        // 预加载
        new FMDefer(this.context)
                .when((args) -> {

                    // Test mode skips the task lookup and leaves coinTask and mCoinManager as they
                    // were.
                    if (!FMEntry.isTestMode()) {
                        // 获取任务
                        FMLogger.d("get task...");
                        mCoinManager = ManagerCreator.getManager(CoinManager.class);
                        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
                        coinRequestInfo.accountId = TmsdkAccount;
                        coinRequestInfo.loginKey = TmsdkToken;
                        ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<>();

                        Coin coin = new Coin();

                        ArrayList<Integer> slotList = new ArrayList<>();
                        slotList.add(slotId);

                        int ret = mCoinManager.GetTasks(coinRequestInfo, slotList, coin, coinTaskTypes);
                        FMLogger.d("get tasks ret:" + ret);

                        // The break only leaves the inner loop, so when several task types hold a
                        // task with status 1, the last such type decides the choice.
                        if (ret == 0 && coinTaskTypes.size() != 0) {
                            FMLogger.d("coinTaskTypes size:" + coinTaskTypes.size());
                            for (CoinTaskType taskType : coinTaskTypes) {
                                int size = taskType.coinTasks.size();
                                for (int i = 0; i < size; i++) {
                                    FMLogger.d("task:" + taskType.coinTasks.get(i).toString());
                                    if (taskType.coinTasks.get(i).task_status == 1) {
                                        coinTask = taskType.coinTasks.get(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            FMLogger.e("获取任务失败：ret=" + ret);
                        }
                    }

                    // 获取广告
                    FMLogger.d("preload...");
                    Bundle params = new Bundle();
                    // Requests 30 ads tagged with channel "fmsdk"; the config passes through
                    // checkParam with 5000L before the position is resolved.
                    params.putInt(AdConfig.AD_KEY.AD_NUM.name(), 30);
                    params.putString(AdConfig.AD_KEY.AD_CHANNEL_NO.name(), "fmsdk");
                    AdConfig adConfig = new AdConfig(this.slotId, params);
                    AdRequestData adRequestData = AdConfigManager.getSimplePositionAdConfig(AdConfigManager.checkParam(adConfig, 5000L));
                    // A null config sets code 800502, so the done step posts AD_FAILED.
                    if (adRequestData == null) {
                        FMLogger.e("adRequestData: null");
                        this.lastMessage = new FMResultMessage(800502, "获取广告位请求失败");
                        return null;
                    }
                    // From here the resolved positionId replaces slotId for getAd and for the next
                    // GetTasks.
                    this.slotId = adRequestData.positionId;
                    FMLogger.d("slotId = " + this.slotId);
                    this.lastMessage = new FMResultMessage(800201, "获取广告位成功：slotId=" + this.slotId);
                    FMLogger.d("guid:" + TMSDKContext.getGUID());

                    return null;

                })
                .done((param, result) -> {
                    if (lastMessage != null) {
                        FMLogger.d("getTask code=" + lastMessage.getCode() + ",message=" + lastMessage.getMessage());
                        // Only 800201, set after a resolved config, leads on to getAd; any other
                        // code becomes AD_FAILED.
                        if (lastMessage.getCode() == 800201) {
                            FMLogger.d("execute get ad...");
                            getAd();
                        } else {
                            FMLogger.d("ad failed...");
                            handler.sendEmptyMessage(MESSAGE.AD_FAILED);
                        }
                    }
                })
                .start();
    }

    /**
     * 加载广告
     *
     * @param l 广告回调
     */
    public void load(FMADListener l) {
        // No delay and a limit of 1, which means a single attempt without retry.
        this.load(l, 0, 1);
    }

    /**
     * 加载广告
     *
     * @param l        广告回调
     * @param interval 加载广告失败，重试加载的时间间隔
     * @param count    最大重试次数
     */
    public void load(FMADListener l, long interval, int count) {
        // The retry settings and listener are stored before any message is posted, since the
        // handler reads them.
        this.mRepeatTimeInterval = interval;
        this.mRepeatMaxCount = count;
        this.fmadListener = l;
        // 检查是否超时
        if (this.isOvertime()) {
            // 需要重新加载
            this.preload();
        } else {
            // The ad is still fresh, so the listener gets the current ad without a network
            // request.
            this.handler.sendEmptyMessage(MESSAGE.AD_LOAD);
        }
    }

    /**
     * 显示广告
     */
    public void show(NativeAdContainer container, ViewGroup view) {
        // Needs a completed getAd, because mAdDownLoad and metaInfo come from it.
        this.showView = view;
        mAdDownLoad.registerViewForInteraction(metaInfo, container, view);
    }

    /**
     * 设置广告回调
     *
     * @param l 广告回调
     */
    public void setAdListener(FMADListener l) {
        this.fmadListener = l;
    }

    /**
     * 忽略已经获取的广告
     *
     * @param slot 广告位
     * @param info 数据
     */
    public static void ignore(int slot, AdMetaInfo info) {
        // A null ad is ignored; otherwise its key stays excluded from this slot's picks until
        // clearIgnore.
        if (info != null) {
            Manager.ignore(slot, info);
        }
    }

    /**
     * 重置忽略数据，忽略数据用于获取广告列表时会排除
     */
    public static void clearIgnore(int slot) {
        // Ignored ads remain in the cache, so clearing the keys makes them selectable again while
        // they are fresh.
        Manager.clearIgnore(slot);
    }

    /**
     * 管理广告
     */
    public static class Manager {

        /**
         * Last slot passed to setLastDownloadAd, shared by every instance.
         */
        public static int AdSlot = DOWNLOAD_POSITION_1;

        /**
         * 最后一个下载的广告
         *
         * @param slot 广告位
         * @param ad   广告
         */
        public static void setLastDownloadAd(int slot, FMDownloadAd ad) {
            // Called on click, download finish and install start; slot 103 goes to the default
            // store and every other slot to the shared other store.
            AdSlot = slot;
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.setLastDownloadAd(ad);
            } else {
                OtherSlotManager.setLastDownloadAd(ad);
            }
        }

        /**
         * 获取最后一个下载广告
         *
         * @param slot 广告位
         * @return 下载的广告
         */
        public static FMDownloadAd getLastDownloadAd(int slot) {
            if (slot == DOWNLOAD_POSITION_1) {
                return DefaultSlotManager.getLastDownloadAd();
            } else {
                return OtherSlotManager.getLastDownloadAd();
            }
        }

        /**
         * Falls back through uniqueKey, package, download URL, title, description, icon and image;
         * for example an empty uniqueKey and package "x" give "x". A null ad or one with all
         * fields empty gets "default", so such ads share one key and replace each other.
         */
        public static String getKey(AdMetaInfo info) {
            if (info == null) {
                return "default";
            }
            String key = info.uniqueKey;
            // 唯一标识
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 包名
            key = info.getPackageName();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 下载链接
            key = info.getDownLoadUrl();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 标题
            key = info.title;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 描述
            key = info.desc;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图标
            key = info.icon;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图片
            key = info.image;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }

            return "default";
        }

        /**
         * Slot 103 goes to DefaultSlotManager; all other slots share OtherSlotManager.
         */
        public static void add(int slot, AdMetaInfo info, FMDownloadAd ad) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.add(info, ad);
            } else {
                OtherSlotManager.add(info, ad);
            }
        }

        public static FMDownloadAd get(int slot, String key) {
            if (slot == DOWNLOAD_POSITION_1) {
                return DefaultSlotManager.get(key);
            } else {
                return OtherSlotManager.get(key);
            }
        }

        public static void remove(int slot, String key) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.remove(key);
            } else {
                OtherSlotManager.remove(key);
            }
        }

        public static void remove(int slot, AdMetaInfo info) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.remove(info);
            } else {
                OtherSlotManager.remove(info);
            }
        }

        public static boolean exist(int slot, String key) {
            if (slot == DOWNLOAD_POSITION_1) {
                return DefaultSlotManager.exist(key);
            } else {
                return OtherSlotManager.exist(key);
            }
        }

        /**
         * Entries are keyed with the store's own getKey, which uses the same order as
         * Manager.getKey, so selectAd's key comparison finds them.
         */
        public static void addLoadedAds(int slot, List<AdMetaInfo> metaInfoList) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.addLoadedAds(metaInfoList);
            } else {
                OtherSlotManager.addLoadedAds(metaInfoList);
            }
        }

        /**
         * Counts every cached entry, including ignored ones and expired ones not yet pruned, so a
         * non-zero count does not promise that selectAd finds an ad.
         */
        public static int getLoadedCount(int slot) {
            if (slot == DOWNLOAD_POSITION_1) {
                return DefaultSlotManager.getLoadedCount();
            } else {
                return OtherSlotManager.getLoadedCount();
            }
        }

        /**
         * 忽略已经获取的广告
         */
        public static void ignore(int slot, AdMetaInfo info) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.ignore(info);
            } else {
                OtherSlotManager.ignore(info);
            }
        }

        /**
         * 清理已经忽略的广告
         */
        public static void clearIgnore(int slot) {
            if (slot == DOWNLOAD_POSITION_1) {
                DefaultSlotManager.clearIgnore();
            } else {
                OtherSlotManager.clearIgnore();
            }
        }

        /**
         * 获取广告数据
         */
        public static List<AdMetaInfo> getLoadedAds(int slot) {
            if (slot == DOWNLOAD_POSITION_1) {
                return DefaultSlotManager.getLoadedAds();
            } else {
                return OtherSlotManager.getLoadedAds();
            }
        }
    }

    // 管理默认广告位的广告
    private static class DefaultSlotManager {
        // 下载广告的管理类
        private static Map<String, FMDownloadAd> downloadAdMap = new HashMap<>();
        // 缓存广告
        private static FMDownloadAd lastDownloadAd = null;
        // 已经忽略的广告
        private static List<String> ignoreKeys = new ArrayList<>();
        // 已经加载的data
        private static Map<String, FMAdInfo> adInfos = new HashMap<>();

        /**
         * 最后一个下载的广告
         *
         * @param ad 广告
         */
        public static void setLastDownloadAd(FMDownloadAd ad) {
            // Single shared reference for slot 103; each call replaces the previous instance.
            lastDownloadAd = ad;
        }

        /**
         * 获取最后一个下载广告
         *
         * @return 下载的广告
         */
        public static FMDownloadAd getLastDownloadAd() {
            return lastDownloadAd;
        }

        /**
         * Same fallback order as Manager.getKey; the two must agree, since selectAd compares
         * Manager keys against entries made with this one.
         */
        public static String getKey(AdMetaInfo info) {
            if (info == null) {
                return "default";
            }
            String key = info.uniqueKey;
            // 唯一标识
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 包名
            key = info.getPackageName();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 下载链接
            key = info.getDownLoadUrl();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 标题
            key = info.title;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 描述
            key = info.desc;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图标
            key = info.icon;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图片
            key = info.image;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }

            return "default";
        }

        /**
         * The first instance stored for a key stays; later adds for that key are dropped.
         */
        public static void add(AdMetaInfo info, FMDownloadAd ad) {
            String key = getKey(info);
            if (!downloadAdMap.containsKey(key)) {
                downloadAdMap.put(key, ad);
            }
        }

        public static FMDownloadAd get(String key) {
            if (downloadAdMap.containsKey(key)) {
                return downloadAdMap.get(key);
            }
            return null;
        }

        public static void remove(String key) {
            downloadAdMap.remove(key);
        }

        /**
         * getKey never returns an empty string, so the emptiness check always passes.
         */
        public static void remove(AdMetaInfo info) {
            String key = getKey(info);
            if (!TextUtils.isEmpty(key)) {
                downloadAdMap.remove(key);
            }
        }

        public static boolean exist(String key) {
            return downloadAdMap.containsKey(key);
        }

        /**
         * Re-adding a key replaces its entry and resets its load time, so an ad returned again
         * gets another full OVER_TIME.
         */
        public static void addLoadedAds(List<AdMetaInfo> metaInfoList) {
            if (metaInfoList.size() == 0) {
                return;
            }
            for (AdMetaInfo info : metaInfoList) {
                String key = getKey(info);
                FMAdInfo adInfo = new FMAdInfo();
                adInfo.key = key;
                adInfo.metaInfo = info;
                adInfo.loadMillisecond = System.currentTimeMillis();
                if (adInfos.containsKey(key)) {
                    adInfos.remove(key);
                }
                adInfos.put(key, adInfo);
            }
        }

        /**
         * Raw size of the cache, without expiry or ignore filtering.
         */
        public static int getLoadedCount() {
            return adInfos.size();
        }

        /**
         * 忽略已经获取的广告
         */
        public static void ignore(AdMetaInfo info) {
            // Duplicate keys are stored once.
            String key = getKey(info);
            if (!ignoreKeys.contains(key)) {
                ignoreKeys.add(key);
            }
        }

        /**
         * 清理已经忽略的广告
         */
        public static void clearIgnore() {
            ignoreKeys.clear();
        }

        /**
         * 获取广告数据
         *
         * @return List<AdMetaInfo>
         */
        public static List<AdMetaInfo> getLoadedAds() {
            // Prunes entries older than OVER_TIME and skips ignored ones; an ad loaded at 0 and
            // read at 600001 is removed. The order follows HashMap iteration, not load order.
            List<AdMetaInfo> adMetaInfoList = new ArrayList<>();
            if (adInfos.size() > 0) {
                long currentMillisecond = System.currentTimeMillis();
                // Keys are removed only after the loop, because removing them while iterating
                // keySet would throw ConcurrentModificationException.
                List<String> removedKeys = new ArrayList<>();
                for (String key : adInfos.keySet()) {
                    FMAdInfo adInfo = adInfos.get(key);
                    if ((currentMillisecond - adInfo.loadMillisecond) > OVER_TIME) {
                        // 超过时间，需要移除
                        removedKeys.add(adInfo.key);
                    } else {
                        if (ignoreKeys.contains(adInfo.key)) {
                            continue;
                        }
                        adMetaInfoList.add(adInfo.metaInfo);
                    }
                }
                if (removedKeys.size() > 0) {
                    for (String key : removedKeys) {
                        adInfos.remove(key);
                    }
                }
            }
            return adMetaInfoList;
        }

    }

    // 管理其他广告
    private static class OtherSlotManager {
        // 下载广告的管理类
        private static Map<String, FMDownloadAd> downloadAdMap = new HashMap<>();
        // 缓存广告
        private static FMDownloadAd lastDownloadAd = null;
        // 已经忽略的广告
        private static List<String> ignoreKeys = new ArrayList<>();
        // 已经加载的data
        private static Map<String, FMAdInfo> adInfos = new HashMap<>();

        /**
         * 最后一个下载的广告
         *
         * @param ad 广告
         */
        public static void setLastDownloadAd(FMDownloadAd ad) {
            // One shared reference for every slot other than 103.
            lastDownloadAd = ad;
        }

        /**
         * 获取最后一个下载广告
         *
         * @return 下载的广告
         */
        public static FMDownloadAd getLastDownloadAd() {
            return lastDownloadAd;
        }

        /**
         * Same logic as DefaultSlotManager, but one set of stores serves every slot except 103, so
         * two such slots share one cache, ignore list and instance map.
         */
        public static String getKey(AdMetaInfo info) {
            if (info == null) {
                return "default";
            }
            String key = info.uniqueKey;
            // 唯一标识
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 包名
            key = info.getPackageName();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 下载链接
            key = info.getDownLoadUrl();
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 标题
            key = info.title;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 描述
            key = info.desc;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图标
            key = info.icon;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            // 图片
            key = info.image;
            if (!TextUtils.isEmpty(key)) {
                return key;
            }

            return "default";
        }

        /**
         * Keeps the first instance stored under a key, like the default store.
         */
        public static void add(AdMetaInfo info, FMDownloadAd ad) {
            String key = getKey(info);
            if (!downloadAdMap.containsKey(key)) {
                downloadAdMap.put(key, ad);
            }

        }

        public static FMDownloadAd get(String key) {
            if (downloadAdMap.containsKey(key)) {
                return downloadAdMap.get(key);
            }
            return null;
        }

        public static void remove(String key) {
            downloadAdMap.remove(key);
        }

        public static void remove(AdMetaInfo info) {
            String key = getKey(info);
            if (!TextUtils.isEmpty(key)) {
                downloadAdMap.remove(key);
            }
        }

        public static boolean exist(String key) {
            return downloadAdMap.containsKey(key);
        }

        /**
         * Replaces an existing key and refreshes its load time, whatever slot the ads came from.
         */
        public static void addLoadedAds(List<AdMetaInfo> metaInfoList) {
            if (metaInfoList.size() == 0) {
                return;
            }
            for (AdMetaInfo info : metaInfoList) {
                String key = getKey(info);
                FMAdInfo adInfo = new FMAdInfo();
                adInfo.key = key;
                adInfo.metaInfo = info;
                adInfo.loadMillisecond = System.currentTimeMillis();
                if (adInfos.containsKey(key)) {
                    adInfos.remove(key);
                }
                adInfos.put(key, adInfo);
            }
        }

        public static int getLoadedCount() {
            return adInfos.size();
        }

        /**
         * 忽略已经获取的广告
         */
        public static void ignore(AdMetaInfo info) {
            String key = getKey(info);
            if (!ignoreKeys.contains(key)) {
                ignoreKeys.add(key);
            }
        }

        /**
         * 清理已经忽略的广告
         */
        public static void clearIgnore() {
            ignoreKeys.clear();
        }

        /**
         * 获取广告数据
         *
         * @return List<AdMetaInfo>
         */
        public static List<AdMetaInfo> getLoadedAds() {
            // Same pruning and ignore filtering as the default store, over ads from all
            // non-default slots together.
            List<AdMetaInfo> adMetaInfoList = new ArrayList<>();
            if (adInfos.size() > 0) {
                long currentMillisecond = System.currentTimeMillis();
                List<String> removedKeys = new ArrayList<>();
                for (String key : adInfos.keySet()) {
                    FMAdInfo adInfo = adInfos.get(key);
                    if ((currentMillisecond - adInfo.loadMillisecond) > OVER_TIME) {
                        // 超过时间，需要移除
                        removedKeys.add(adInfo.key);
                    } else {
                        if (ignoreKeys.contains(adInfo.key)) {
                            continue;
                        }
                        adMetaInfoList.add(adInfo.metaInfo);
                    }
                }
                if (removedKeys.size() > 0) {
                    for (String key : removedKeys) {
                        adInfos.remove(key);
                    }
                }
            }
            return adMetaInfoList;
        }
    }
}
