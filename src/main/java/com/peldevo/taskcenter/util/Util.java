/*
 * Static helpers for the task center. They check whether a task's comma-separated codes are all
 * reported by ThirdPartUtil for a package, read one string field out of JSON text, check that
 * every daily task in a list has status 4, build a preset games bean, and map 1 to 7 onto Chinese
 * weekday names. Each helper catches its own exceptions and returns a fallback value instead of
 * throwing.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.peldevo.providertask.ThirdPartUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.List;

import org.json.JSONObject;

public class Util {

    /**
     * 判断任务是否完成
     */
    public static boolean isTaskComplete(Context ctx, String code, String packageANME) {
        try {
            // A null or empty code means no related task is required, so it counts as complete
            // before any lookup runs.
            if (code == null || "".equals(code)) {
                return true;
            }
            List<String> list = ThirdPartUtil.getRelateTaskCode(ctx, packageANME);
            // Codes are present but nothing is reported for the package, so none of them can
            // match.
            if (list == null || list.size() == 0) {
                return false;
            }
            // Every code must be in the list. For example, "a,b" against [a] fails on b. The split
            // keeps spaces, so "a, b" looks for " b".
            String[] strs = code.split(",");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    if (!list.contains(strs[i])) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown from ThirdPartUtil, is reported as not complete.
            return false;
        }
    }

    public static String parsePack(String json) {
        String packagename = "";
        try {
            if (StringUtilMy.stringAvalable(json)) {
                // optString gives "" for a missing key, and malformed JSON is caught, so the
                // result is never null.
                JSONObject jsonObject = new JSONObject(json);
                packagename = jsonObject.optString("packagename");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packagename;
    }

    public static String parseDeepLink(String json) {
        String packagename = "";
        try {
            if (StringUtilMy.stringAvalable(json)) {
                // Works like parsePack but reads the "deeplink" key.
                JSONObject jsonObject = new JSONObject(json);
                packagename = jsonObject.optString("deeplink");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packagename;
    }

    public static boolean isCashTaskFinished(List<TaskCenterBean.TaskDataBean.TaskDailyBean> list) {
        try {
            // A null or empty list falls through to true. An exception inside the loop is caught
            // and also ends at true.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTask_status() != 4) {
                        //未完成
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    public static TaskCenterBean.TaskDataBean.GamesBean initChatInfo (){
        TaskCenterBean.TaskDataBean.GamesBean gamesBean = new TaskCenterBean.TaskDataBean.GamesBean();
        gamesBean.setItemid(48);
        return gamesBean;
    }
    public static String getWeekIndex(int week) {
        // Values outside 1 to 7 keep this initial name, so both 0 and 8 return 星期一.
        String weekIndex = "星期一";
        if (week == 1) {
            weekIndex = "星期一";
        } else if (week == 2) {
            weekIndex = "星期二";
        } else if (week == 3) {
            weekIndex = "星期三";
        } else if (week == 4) {
            weekIndex = "星期四";
        } else if (week == 5) {
            weekIndex = "星期五";
        } else if (week == 6) {
            weekIndex = "星期六";
        } else if (week == 7) {
            weekIndex = "星期日";
        }
        return weekIndex;
    }

}
