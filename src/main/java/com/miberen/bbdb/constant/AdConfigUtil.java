/*
 * Process-wide ad and task settings kept as static fields: fixed ad type, platform, task and
 * status codes, plus mutable flags and counters that other classes read and write directly.
 * updateCoinNum is the single behavior here: it changes the shared coin totals and then broadcasts
 * so coin views can refresh.
 */
package com.miberen.bbdb.constant;

import android.content.Context;
import android.content.Intent;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.miberen.bbdb.model.AdBoundRuleBean;

public class AdConfigUtil {

    public static final int video_ad_type = 5;
    public static final int inter_ad_type = 1;
    public static final int splash_ad_type = 4;
    public static final int banner_ad_type = 0;
    public static final int express_ad_type = 12;

    public static boolean refreshTaskCenterData = false;//是否刷新任务中心数据
    public static boolean refreshTxFragData = false;//是否刷新提现界面数据

    public static long lastSplashTime = 0;

    public static boolean superAvalable = true;

    /**
     * 用户账号 黑白
     * -1  初始
     * 0 白
     * 1 黑
     */
    public static int user_bound = -1;
    /**
     * 广告策略配置 黑白
     * 2 白
     * 1 黑
     */
    public static int strategy_type = 2;

    public static int myGoldTodayNum = 0;//今日金币数
    public static int myGoldAllNum = 0;//总金币数

    public static final int CSJ_plarform_id = 3;
    /**
     * 广点通平台id
     */
    public static final int GDT_plarform_id = 4;
    /**
     * 穿山甲，广点通比例配置
     */
    public static int gdtRate = 0;
    /**
     * With the defaults gdtRate 0 and ttRate 100, the two weights sum to 100.
     */
    public static int ttRate = 100;

    /**
     * 是否开启了广告平台
     */
    public static boolean isOpen = false;
    public static final String strategyKey = "strategyKey";

    //详情见AdBoundRuleBean类
    public static AdBoundRuleBean.Ad_black_rule adBlackRule = null;
    /**
     * Reset to 0 by MainApp.onCreate on every process start.
     */
    public static int ad_num = 0;

    //    -----------------------------------------------------------
    public static final int KS_plarform_id = 7;

    public static final int Youkeying_plarform_id = 9;

    /**
     * 任务类型 0 新手赚钱任务 1 日赚金币 2 7日签到（悬赏） 3 提现任务
     */
    public static final int taskType_newer = 0;
    public static final int taskType_daily = 1;
    public static final int taskType_sign = 2;
    public static final int taskType_withdraw = 3;

    /**
     * Status codes start at 2; 0 and 1 are not defined here.
     */
    public static final class TaskStatus {
        public static final int STATUS_TO_DO = 2;
        public static final int STATUS_RECEVE = 3;
        public static final int STATUS_FINISH = 4;
    }

    public static final class WithDrawActionType {
        public static final int ACTION_signType = 106;
    }

    /**
     * 本页面从哪儿过来的 日赚金币
     */
    public static final int typeFrom_daily = 1;
    /**
     * 从悬赏
     */
    public static final int typeFrom_welfare = 2;

    public static final int FLAG_DOWNSUCCESS = 2;
    public static final int FLAG_INSTALL_FINISH = 4;
    public static final int FLAG_DOWNFAIL = 5;
    public static final int FLAG_UPDATE = 3;
    /**
     * Comma-separated platform ids; 3 and 7 match CSJ_plarform_id and KS_plarform_id above.
     */
    public static String adTypeParam = "3,7";//3 穿山甲 7 快手
    public static final int withdrawTabPos = 2;

    public static final class ShandianEventType {
        public static final String EVENT_exposure = "exposure";
        public static final String EVENT_downloadStart = "downloadStart";
        public static final String EVENT_downloadEnd = "downloadEnd";
        public static final String EVENT_install = "install";
    }

    /**
     * These tab codes are not final, so any class may reassign them at runtime; the defaults use
     * each value from 1 to 11 once.
     */
    public static int newsTabCode = 9;
    public static int mineTabCode = 7;
    public static int withDrawTabCode = 6;
    public static int MoguTabCode = 2;
    public static int homeTabCode = 1;
    public static int welfareTabCode = 8;
    public static int duobaoTabCode = 3;
    public static int ccyTabCode = 4;
    public static int datiTabCode = 5;
    public static int hdTabCode = 10;
    public static int signTabCode = 11;

    /**
     * Adds coin to both the total and today's count before sending the updateCoinView broadcast
     * with an empty pkg extra, so a failed send still leaves the counters changed; a negative coin
     * lowers both, e.g. totals 50 and 20 with coin -10 become 40 and 10.
     */
    public static void updateCoinNum(Context activity, int coin) {
        try {
            myGoldAllNum += coin;
            myGoldTodayNum += coin;

            Intent it = new Intent();
            it.setAction(ConstantTask.updateCoinView);
            it.putExtra("pkg", "");
            activity.sendBroadcast(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
