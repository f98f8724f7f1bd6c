/*
 * Holds the numeric task action ids, floating-entry ids and broadcast action strings shared by the
 * task center code.
 */
package com.peldevo.taskcenter.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务id相关
 */
public class ConstantTask {

    public static final int chattingItemId = 48;
    public static final int ShanhuAction = 107;
    public static final int NewH5Task = 24;
    public static final int EarnAction = 60; //赚钱的卡片
    public static final int deepLinkaskAction = 23;
    public static final int ZHCAction = 61;
    public static final int BQGameAction = 20;
    public static final int BD_MODS_Action = 39;
    public static final int voiceTaskAction = 110;
    public static final int videoAdAction = 38;
    public static final int H5TaskAction = 21;
    public static final int WeChatProgramTaskAction = 22;
    public static final int cpdlist_Action = 25;
    public static final int cpdInstallction = 105;
    public static final int thirdSdkAction = 100;
    public static final int laxinAction = 102;
    public static final int aliveAction = 103;
    public static final int ShandianCpd_Action = 26;
    /**
     * One mutable list reached through a static field; its entries last for the life of the
     * process unless code removes them.
     */
    public static List<String> downloadingApkList =new ArrayList<>();

    /**
     * These action strings are not final, so reassigning one changes it for every reader.
     */
    public static String updateCoinView = "com.yqx.zlb.updateCoinView";
    public static String updateFloatData = "com.yqx.zlb.updateHomeFloat";
    public static String updateShandianCpdProgress = "com.yqx.zlb.updateShandianCpdProgress";
    public static String updateInstallPkg = "com.yqx.zlb.updateInstallPkg";
    public static String updateBDNews = "com.yqx.zlb.updateBDNews";

    /**
     * Ids 2 to 4 for the second, third and fourth floating entries.
     */
    public static final class FloatId{
        public static final int floatSecond = 2;
        public static final int floatThird = 3;
        public static final int floatForth = 4;
    }
}
