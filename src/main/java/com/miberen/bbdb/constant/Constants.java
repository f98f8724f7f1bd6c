/*
 * Holds the app's server addresses, stored-value key names and integer codes as static members of
 * one class. Each address is built by appending a path to one of two private base strings, so
 * changing the server root means editing only those two bases. Entries containing %s are templates
 * that must be filled, for example with String.format, before use. The two non-final booleans near
 * the end are the only values here that can change while the app runs, and every reader in the
 * process shares them.
 */
package com.miberen.bbdb.constant;

import android.os.Build;

/**
 * Only static members are declared and no constructor, so Java supplies a public no-argument one;
 * nothing here needs an instance.
 */
public class Constants {

    private static final String BASE_URL = "http://api.example/index.php/";
    private static final String BASE_URL_PRI = "http://api.example/";
    //提交邀请码成功
    public static final int FILL_CODE_RESULT = 1004;
    /**
     * HTTP_ALLOW (1) and LOGIN_ERROR (3) lie outside the 1004–1019 range used by the request and
     * result codes, so they cannot equal any of them.
     */
    public static final int HTTP_ALLOW = 1;
    /**
     * Any store sees the string value, not the constant's name, so renaming a key constant is
     * harmless, but editing its string means data already saved under the old string is no longer
     * found.
     */
    public static final String KEY_MINE_DATA = "key_mine_data";
    public static final String KEY_HOME_DATA = "key_home_data";
    /**
     * Not a compile-time constant: it copies the running device's Android SDK level once, when
     * this class is first initialized, so it reflects the device rather than the build.
     */
    public static final int API = Build.VERSION.SDK_INT;
    //邀请体力页面
    public static final String INVITE_ENERGY_URL = BASE_URL + "jsp/getbottle";
    //邀请次数页面
    public static final String INVITE_DRAWNUM_URL = BASE_URL + "jsp/getnumber";

    //魔法表情邀请体力页面
    public static final String MAGIC_INVITE_ENERGY_URL = BASE_URL + "jspxy/getbottle";
    //魔法表情邀请次数页面
    public static final String MAGIC_INVITE_DRAWNUM_URL = BASE_URL + "jspxy/getnumber";

    //分享图片
    public static final String SHARE_IMG_URL = BASE_URL + "Qrcodes/get_mg_img";

    //是否有微信绑定
    public static final String ISWEIXIN_BIND = "is_wx_bind";
    //微信登录，登录成功,须绑定手机号
    public static final int REQUEST_WX_LOGIN = 1018;
    //手机登录页面，填写的邀请码，保存在本地
    public static final String SP_INVITER_CODE = "sp_inviter_code";
    //是否录入邀请码
    public static final String SP_INVITER = "sp_inviter";
    /**
     * Unlike most keys nearby it has neither the "sp_" nor the "user_" prefix; only the exact
     * string matters, so it should not be changed just to match its neighbours.
     */
    public static final String SP_DEVICEID = "device_id";
    //如果登录信息存在不为空，则自动登录
    public static final String SP_LOGINSTATE = "login_state";
    //游客登录
    public static final String SP_GUEST = "sp_guest";
    //用户的oaid
    public static final String DEVICE_OAID = "device_oaid";
    /**
     * Keep every key value unique, since two constants holding the same string would read and
     * write the same entry.
     */
    public static final String SP_UID = "user_uid";
    public static final String SP_TOKEN = "user_token";
    public static final String SP_NICKNAME = "user_nickname";
    public static final String SP_USERICON = "user_icon";
    public static final String SP_PHONE = "user_phone";
    public static final String SP_WCHAT_STATE = "wchat_state";//微信登录状态
    public static final String SP_YSFW = "sp_ysfw";
    public static final String SP_REGTIME = "sp_regtime";

    //新版答题详情
    public static final String GAME_BWDT_URL = BASE_URL + "Wenda/checkpoint2?b=%s";
    /**
     * Same endpoint as GAME_BWDT_URL with backshow=2 placed before b; the single %s still fills b,
     * so String.format(GAME_BWDT_URL_TAB, "7") gives "...Wenda/checkpoint2?backshow=2&b=7".
     */
    public static final String GAME_BWDT_URL_TAB = BASE_URL + "Wenda/checkpoint2?backshow=2&b=%s";
    //问答卡地址
    public static final String GETANSWER_CARD_URL = BASE_URL + "Wenda/getBeiCard";
    public static final String GETANSWER_WENCARD_URL = BASE_URL + "Wenda/getWendaCard";
    //答题复活
    public static final String ANSWER_REVIVE_URL = BASE_URL + "Wenda/fuhuo";
    //答题完成领取奖励
    public static final String ANSWER_FINISH_URL = BASE_URL + "Wenda/getReward";
    //答题额外奖励卡
    public static final String ANSWER_EXTRA_REWARD_URL = BASE_URL + "wenda/bonus";

    //刮刮卡地址
    public static final String GAME_GGA_URL = BASE_URL + "guaka?b=%s";
    /**
     * Has no %s, so it is used as is, unlike the two guaka templates on either side.
     */
    public static final String GUAGUAKA_DOUBLE_URL = BASE_URL + "guaka/endouble";
    /**
     * Uses backshow=1 where the answer tab variant uses backshow=2; each value is sent exactly as
     * written.
     */
    public static final String GAME_GGA_URL_erji = BASE_URL + "guaka?backshow=1&b=%s";

    //邀请页面
    public static final String INVITE_H5_URL = BASE_URL + "Invitenew/index?b=%s";
    /**
     * Like the other ?b=%s pages it takes exactly one argument; String.format with none throws
     * MissingFormatArgumentException, and extra arguments are ignored.
     */
    public static final String TIXIAN_H5_URL = BASE_URL + "Cash/home101?b=%s";
    //每日签到
    public static final String SIGN_H5_URL = BASE_URL + "Task/taskSign?b=%s";
    //幸运大冒险
    public static final String GAME_TOWN_URL = BASE_URL + "Task/town?b=%s";
    //魔法道具
    public static final String MAGICSTORENew_URL = BASE_URL + "debris/index_xy.html?backshow=2&b=%s";
    //注册是绑定邀请码
    public static final String FILL_INVITE_CODE_URL = BASE_URL + "Mycenter/setInviter";

    //关于我们
    public static final String ABOUT_H5_URL = BASE_URL_PRI + "h5/lxwm.html";
    //登录服务协议
    public static final String LOGIN_FW_URL = BASE_URL_PRI + "h5/fwxy.html";
    //登录隐私协议
    public static final String LOGIN_YS_URL = BASE_URL_PRI + "h5/ystk.html";
    //绑定手机号

    public static final String BIND_MOBILE_URL = BASE_URL + "Mycenter/bdmobile";
    /**
     * RESULT_BIND_MOBILE (1011) opens the run of codes 1011–1019, while FILL_CODE_RESULT (1004)
     * sits apart; all of these codes are distinct.
     */
    public static final int RESULT_BIND_MOBILE = 1011;
    //极验验证
    public static final String JIYAN_1_URL = BASE_URL + "Mycenter/startcaptcha";
    public static final String JIYAN_2_URL = BASE_URL + "Mycenter/verifylogin";
    /**
     * Built on the bu path, the same one the idiom endpoints further down use.
     */
    public static final String SIGN__REWARD_DOUBLE_URL = BASE_URL + "bu/reward_double";
    //签到和 签到成功 + 签到多倍
    public static final String SIGNUrl = BASE_URL + "taskcenter/sign";
    public static final String TaskCenVideoStaticsNew = BASE_URL + "zp/ad_reward";//看视频统计上报接口---新接口
    public static final String SIGNAwardUrl = BASE_URL + "taskcenter/sign_award";
    public static final String SIGNDoubleUrl = BASE_URL + "taskcenter/sign_award_double";
    /**
     * Uses the Zhuanpan path, as MUL_REWARD_URL does; the zp addresses elsewhere are separate
     * strings with their own paths.
     */
    public static final String TT_EXTAR_REWARD = BASE_URL + "Zhuanpan/additReward";

    //活动游戏 猜成语 游戏 列表
    public static final int REQUEST_TASK = 1012;
    /**
     * RESULT_TASK is REQUEST_TASK plus one (1012 and 1013), so this request code and its result
     * code never coincide.
     */
    public static final int RESULT_TASK = 1013;
    //半小时邀请
    public static final String HALF_HOUR_INVITE_URL = BASE_URL + "Task/popup";
    //签到双倍，统计接口
    public static final String TASK_REWARD_URL = BASE_URL + "Task/award_double";
    //首页翻倍
    public static final String FRAG_DOUBLE_URL = BASE_URL + "jsp/endouble";
    //魔术表情翻倍
    public static final String MAGIC_FRAG_DOUBLE_URL = BASE_URL + "jspxy/endouble"; //魔术表情

    /**
     * The login and red-packet addresses contain no %s and are used directly.
     */
    public static final String WCHAT_LOGIN_URL = BASE_URL + "Login/wechatlogin";
    public static final String GUEST_LOGIN_URL = BASE_URL + "Login/guestlogin";
    public static final String HOME_TOP_RED_INVITE_URL = BASE_URL + "Index/hongbao_chai";


    /**
     * These four share the apitask path, and none of them is a template.
     */
    public static final String SHANDIAN_CPD_LIST_URL = BASE_URL + "apitask/pk_list";
    public static final String SHANDIAN_CPD_DETAIL_URL = BASE_URL + "apitask/pk_detail";
    public static final String SHANDIAN_CPD_REPORT_URL = BASE_URL + "apitask/pk_report";
    public static final String DOUYIN_REPORT_URL = BASE_URL + "apitask/douyin";

    //首页转盘
    public static final String HOME_TREASURE_URL = BASE_URL + "Index/index";
    //首页红包详情
    public static final String RED_SHOW_DETAIL_URL = BASE_URL + "Index/duobao_detail";
    //首页红包，排行榜
    public static final String MY_RANK_URL = BASE_URL + "Index/ranklist";
    //首页转盘下双倍视频
    public static final String HOME_RED_REWARD_DOUBLE_URL = BASE_URL + "Index/fanbei";
    //其他福袋中奖界面
    public static final String OTHER_LUCK_DETAIL_URL = BASE_URL + "Index/dbnumlog";
    //我的界面
    public static final String MINE_GOLD_URL = BASE_URL + "Mycenter/mycenter";
    //我的界面金币饼图的详情
    public static final String MY_GOLD_URL = BASE_URL + "Creditinfo/getCredits";
    //提现记录
    public static final String TX_RECORD_URL = BASE_URL + "Creditinfo/getCashInfo";
    //中奖记录
    public static final String REWARD_RECORD_URL = BASE_URL + "creditinfo/WinningRecord";
    //金币兑换
    public static final String GOLD_EXCHANGE_URL = BASE_URL + "Creditinfo/creditsExchangeCi";
    //获取夺宝地址
    public static final String DUOBAO_TASK_URL = BASE_URL + "Index/duobao_task";
    //获取夺宝次数
    public static final String DUOBAO_GET_COUNT_URL = BASE_URL + "Creditinfo/getDuoDaoCi";
    //开始抽奖之前 统计接口
    public static final String VIDEO_AD_ADD_COUNT_URL = BASE_URL + "Duobao/adfun";
    /**
     * Holds the same string as VIDEO_AD_ADD_COUNT_URL, so both constants reach Duobao/adfun and
     * either one gives the same request.
     */
    public static final String VIDEO_AD_ADDCOUNT_URL = BASE_URL + "Duobao/adfun";
    //开始抽奖
    public static final String DUOBAO_OPEN_RED_URL = BASE_URL + "Duobao/duobao_hb";
    //我的参与记录
    public static final String DUOBAO_JOIN_RECORD_URL = BASE_URL + "Duobao/join_logs";


    /**
     * Lower-case wenda, like ANSWER_EXTRA_REWARD_URL; the case is sent exactly as written, unlike
     * the capitalised Wenda endpoints.
     */
    public static final String NEWQA_DOUBLE_URL = BASE_URL + "wenda/quesbei";

    /**
     * 1014 through 1017 follow on from 1013, while 1018 is REQUEST_WX_LOGIN and 1019 is
     * RESULT_SDCPD_COMPLETE, so 1020 is the next value after the whole run.
     */
    public static final int RESULT_H5COMPLETE_TASK = 1014;
    public static final int RESULT_H5_NEW_TASK = 1015;
    public static final int RESULT_WX_LOGIN = 1016;
    public static final int RESULT_WITHDRAW_SIGN = 1017;

    //每日任务---猜成语 or 知识答题入口统计接口
    public static final String TASKCENTER_URL_NEW_HOME = BASE_URL + "taskinfo/task_index";
    //做完任务之后领取任务奖励
    public static final String taskReceveCoinUrl = BASE_URL + "taskcenter/award";
    //猜成语 or 知识答题做完任务调用  领取双倍接口
    public static final String taskReceveCoinDoubleUrl = BASE_URL + "taskcenter/award_double";
    //签到页面 两次签到统计接口
    public static final String sign_task_report = BASE_URL + "taskcenter/sign_task_report";
    //签到页面 领取任务奖励
    public static final String TASK_WELFARE_AWARD = BASE_URL + "taskoverlay/award";
    //福利任务额外奖励接口
    public static final String TASK_WELFARE_EXTRA = BASE_URL + "taskwelfare/extraAward";
    //每日任务---猜成语 or 知识答题入口统计接口
    public static final String TASK_WELFARE_center = BASE_URL + "taskoverlay/task_index";
    //从每日任务页面点击CPD列表任务，跳转flutter页面统计接口
    public static final String WELFARE_TASK_CPDLIST_REPORT = BASE_URL + "welfarereport/cpds_award";
    //日常活动游戏- CPD条目任务计费
    public static final String CPDTaskReport = BASE_URL + "taskreport/pgy_award";
    /**
     * Same cpds_award action as WELFARE_TASK_CPDLIST_REPORT, but under taskreport instead of
     * welfarereport; the two strings differ only in that segment.
     */
    public static final String DAILY_TASK_CPDLIST_REPORT = BASE_URL + "taskreport/cpds_award";
    //拉新成功上报
    public static final String TaskLaxinPkgStatics = BASE_URL + "seniority/lx_success_report";
    //拉活成功上报
    public static final String TaskAlivePkgStatics = BASE_URL + "seniority/lh_success_report";

    //福利任务视频统计接口
    public static final String TASK_WELFARE_video_report = BASE_URL + "welfarereport/ad_reward";
    //福利任务语音红包计费
    public static final String TASK_WELFARE_voice_report = BASE_URL + "welfarereport/yyhb_reward";
    //福利任务计费统计接口
    public static final String TASK_WELFARE_Shanhu_report = BASE_URL + "welfarereport/shu_award_type";
    //福利任务拉新成功上报
    public static final String TASK_WELFARE_lx_report = BASE_URL + "welfarereport/lx_success_report";
    //日常活动游戏- 古惑仔小游戏cpd条目计费
    public static final String TASK_WELFARE_cpd_report = BASE_URL + "welfarereport/cpd_award";
    //成语和知识答题 （任务中心）
    public static final String IDIOM_GAME_URL = BASE_URL + "bu/idiom";
    //猜成语答案提交
    public static final String SUBMIT_ANSWER_IDIOM_URL = BASE_URL + "bu/submit_idiom";
    //猜成语额外奖励接口
    public static final String IDIOM_EXTRA_REWARD_URL = BASE_URL + "bu/reward_list";
    //猜成语开启bonus 额外奖励
    public static final String INVITE_IDIOM_EXTRA_URL = BASE_URL + "bu/get_reward";
    //邀请分享图片
    public static final String INVITE_SHARE_PIC_URL = BASE_URL + "index/getshareimg";
    //免打扰详情
    public static final String adbound_rule_url = BASE_URL + "adbound/rule";

    /**
     * Shares the zp path with TaskCenVideoStaticsNew, tmsdkReportUrl and h5TaskReport.
     */
    public static final String bqGameReport = BASE_URL + "zp/bq_reward";
    public static final String reportWangyiWD = BASE_URL + "prevention/wywd";
    //视频播放实时执行判断接口
    public static final String videoTimeLimitUrl = BASE_URL + "adbound";
    public static final String MUL_REWARD_URL = BASE_URL + "Zhuanpan/doubleReward";
    //任务计费统计接口
    public static final String tmsdkReportUrl = BASE_URL + "zp/shu_award_type";
    //新任务中心中H5任务计费接口
    public static final String h5TaskReport = BASE_URL + "zp/h5_reward";
    //任务中心，小程序任务计费
    public static final String weChatProgramTaskReport = BASE_URL + "taskreport/xcx_award";
    //新任务中心 H5 ad补充任务----统计
    public static final String taskReport_h5_ad = BASE_URL + "taskreport/h5nad_report";
    //-----------------打包去广告---------------------------------
    public static final String moduleConfig = BASE_URL + "Index/conf";
    //-----------------黑名单---------------------------------
    public static final String getBlackPkgUrl = BASE_URL + "prevention/black_app";
    public static final String reportAdFailCode = BASE_URL + "prevention/ad_report";
    public static final String reportPkgUrl = BASE_URL + "prevention/pre_report";
    /**
     * Sits under the seniority path with the reporting and reward endpoints further down, not
     * under prevention like the lines around it.
     */
    public static final String uploadPackageUrl = BASE_URL + "seniority/lh_report";
    public static final String reportAccessPkg = BASE_URL + "prevention/black_app_report";
    public static final String deepLinkTaskReport = BASE_URL + "taskreport/app_deeplink_award";
    //-----------------15步转化---------------------------------
    public static final String preventionUrl = BASE_URL + "prevention/empower";
    //-----------------保活上报---------------------------------
    public static final String superCheckUrl = BASE_URL + "seniority/index";
    public static final String superAddCoinUrl = BASE_URL + "seniority/encourage";
    public static final String pullAliveAddCoinUrl = BASE_URL + "seniority/encourage_lh";
    //-----------------广告上报---------------------------------
    public static final String adReportUrl = BASE_URL + "adreport";
    /**
     * Extends the adreport path with /daily_active; it is joined to BASE_URL separately, so
     * editing adReportUrl does not change it.
     */
    public static final String dailyActiveUrl = BASE_URL + "adreport/daily_active";
    //保存过滤日历的key
    public static final String refuseCalendarKey = "KEY_REFUSECALADAR";

    /**
     * Not final, so it is process-wide mutable state: false each time the class is initialized,
     * and changed only by code outside this class.
     */
    public static boolean isNewUser = false;
    /**
     * Like isNewUser it lives only in memory, so unlike the key strings above it does not survive
     * a restart of the process.
     */
    public static boolean wxHasBind = false;//是否微信绑定，或其他原因绑定，默认false
    public static final int LOGIN_ERROR = 3;
    public static final String ADStrategy_URL_NEW = BASE_URL + "Strategy/info";
    /**
     * 1019 is the highest code in the class.
     */
    public static final int RESULT_SDCPD_COMPLETE = 1019;
    //百度福利任务 活动获取金币 接口
    public static final String BDMODS_REPORT_URL = BASE_URL + "taskreport/baidu_award";
}
