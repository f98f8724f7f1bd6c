/*
 * Returns AppUtil's usage time for a package, or 0 when StringUtilMy.stringAvalable rejects the
 * name.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.StringUtilMy;

/**
 * @Description:赚钱类任务相关的配置
 */
public class TaskCashItemEvent {
    public static int getTimeUsed(Context context,String pkgName){
        if(StringUtilMy.stringAvalable(pkgName)){
            return AppUtil.getTimePkgUsed(context,pkgName);
        }
        return 0;
    }
}
