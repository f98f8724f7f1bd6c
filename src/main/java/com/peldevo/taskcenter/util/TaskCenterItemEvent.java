/*
 * Process-wide mutable static state for the laxin and pull-alive ad tasks, read and written by
 * other task center code without synchronization. Also offers the same package usage time lookup
 * as TaskCashItemEvent. None of the fields are reset here.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务中心按钮事件相关配置
 */
public class TaskCenterItemEvent {
    public static String laxinPkgInstalled = "";//拉新中开始试玩安装的包名
    public static boolean openLaxinAppState = false;//是否给拉新中启动app的线程判断执行状态
    public static boolean hasReportLaxin = false;//是否上送过拉新启动时间
    public static boolean laxinClicked = false;//是否点击过拉新
    public static boolean hasReportAlive = false;//是否上送过拉活启动时间
    public static int laxinIs_auyhority = 1;//是否需要上送拉新包名的时间
    public static int pullAliveIs_auyhority = 1;//是否需要上送拉活包名的时间
    public static String logidStep2 = "";// 拉活领取详细接口返回的logid，用于二期返回单次赠送金币
    public static int laxinItemId = 0;//拉新点击的广告id
    public static int pullAliveItemId = 0;//拉活的广告id
    public static String pullAlivePkg = "";//拉活的包名
    public static boolean openPullAliveAppState = false;//拉活是否正在开启app
    /**
     * Shared mutable list; entries stay until other code removes them.
     */
    public static List<String> pulledPkg = new ArrayList<>();//已经拉过活的列表集合

    //    判断拉新是否在广告列表中
    public static boolean laxinInList(){
        // True only when a positive laxin id is set and the click flag is on; clearing either
        // field makes it false.
        if (laxinItemId>0&&laxinClicked) {
            return true;
        }
        return false;
    }
    //    判断拉活是否在广告列表中
    public static boolean aliveInList(){
        // Unlike laxinInList, this depends on the id alone, with no click flag.
        if (pullAliveItemId>0) {
            return true;
        }
        return false;
    }
    public static int getTimeUsed(Context context,String pkgName){
        if(StringUtilMy.stringAvalable(pkgName)){
            return AppUtil.getTimePkgUsed(context,pkgName);
        }
        return 0;
    }
    /**
     * Empty until other code assigns it.
     */
    public static String configId = "";
}
