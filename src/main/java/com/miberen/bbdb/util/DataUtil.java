/*
 * Static helpers interpret task and ad beans. They join category ids, check a task's hb_money,
 * find which task can be cashed against a balance, look up tasks by id, pick the new-user task
 * from the welfare data held by MainApp.instance, validate parsed ad-strategy and ad-URL
 * responses, and filter a task list to one task per action. Most methods catch every exception,
 * print it and return a fallback (false, -1, null, "", true or the passed position), so callers
 * receive a default value instead of an exception. setCashListNew chains isTaskAvalable and
 * taskCanReplace to build its result.
 */
package com.miberen.bbdb.util;

import android.content.Context;

import com.peldevo.walkmodule.util.GsonUtils;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.AdStrategyNew;
import com.miberen.bbdb.model.CpdListInfo;
import com.miberen.bbdb.model.DouyinAdBean;
import com.miberen.bbdb.model.StrategysBean;
import com.miberen.bbdb.model.TaskCenterBean.TaskDataBean.TaskDailyBean;
import com.miberen.bbdb.model.TaskWelfareBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    /**
     * Joins the ids with commas and no spaces, so ["3", "7", "12"] gives "3,7,12". A null or empty
     * list gives "".
     */
    public static String getCategoryContent(List<String> catIds) {
        String s = "";
        try {
            if (catIds != null && catIds.size() > 0) {
                for (int i = 0; i < catIds.size(); i++) {
                    s += catIds.get(i);
                    if (i != catIds.size() - 1) {
                        s += ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return s;
    }

    /**
     * True when hb_money parses to a number whose integer part is 100, so "100", "100.0" and
     * "100.9" all match but "99.99" does not. A null task, blank text or unparsable text gives
     * false.
     */
    public static boolean is100(TaskDailyBean taskDailyBean) {
        try {
            if (taskDailyBean != null) {
                String hb_money = taskDailyBean.getHb_money();
                if (StringUtilMy.stringAvalable(hb_money)) {
                    float i = Float.parseFloat(hb_money);
                    if (100 == (int) i) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取下一个可提现的位置
     */
    public static int getCashNextPos(List<TaskDailyBean> dailyBeanList, int position, long currentBalance) {
        // The requested position wins if it is in range, has status 1 or 2 and its amount is
        // within the balance. Otherwise the first such task in list order is used, and -1 means
        // none qualifies. Example: amounts [50, 200, 80], all with status 1, balance 100 and
        // position 1. Position 1 fails because 200 > 100, so the scan returns 0.
        int destPosition = -1;
        try {
            if (dailyBeanList != null && dailyBeanList.size() > 0) {
                //定位item
                if (position >= 0 && position < dailyBeanList.size()) {
                    TaskDailyBean taskDailyBean = dailyBeanList.get(position);
                    int task_status = taskDailyBean.getTask_status();
                    if (task_status == 1 || task_status == 2) {
                        long amount = taskDailyBean.getAmount();
                        if (amount <= currentBalance) {
                            destPosition = position;
                            return destPosition;
                        }
                    }
                }

                for (int i = 0; i < dailyBeanList.size(); i++) {
                    TaskDailyBean taskDailyBean = dailyBeanList.get(i);
                    int task_status = taskDailyBean.getTask_status();
                    if (task_status == 1 || task_status == 2) {
                        long amount = taskDailyBean.getAmount();
                        if (amount <= currentBalance) {
                            destPosition = i;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destPosition;
    }

    /**
     * Returns the index of the first task with the given id. The position passed in comes back
     * unchanged when no id matches or the list is null or empty.
     */
    public static int getTaskPosition(List<TaskDailyBean> dailyBeanList, int id, int position) {
        try {
            if (dailyBeanList != null && dailyBeanList.size() > 0) {
                for (int i = 0; i < dailyBeanList.size(); i++) {
                    if (id == dailyBeanList.get(i).getId()) {
                        position = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * Only the first task in the stored welfare list is checked. It is returned when its content
     * contains "新手提现" and its status is not 4; otherwise the result is null.
     */
    public static TaskDailyBean getNewUserTask() {
        try {
            TaskWelfareBean taskWelfareBean = MainApp.instance.getTaskWelfareBean();
            if (taskWelfareBean != null && taskWelfareBean.getData() != null) {
                List<TaskDailyBean> dailyBeanList = taskWelfareBean.getData().getTask_list();
                if (dailyBeanList != null && dailyBeanList.size() > 0) {
                    TaskDailyBean dailyBean0 = dailyBeanList.get(0);
                    String content = dailyBean0.getContent();
                    if (StringUtilMy.stringAvalable(content) && content.contains("新手提现") && dailyBean0.getTask_status() != 4) {
                        return dailyBean0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the JSON into AdStrategyNew and returns its data only when the status is 1 and the
     * strategy list is non-empty. Blank input, malformed JSON or any failed check gives null.
     */
    public static AdStrategyNew.Data parseData(String data) {
        try {
            if (StringUtilMy.stringAvalable(data)) {
                AdStrategyNew newBean = GsonUtils.fromJson(data, AdStrategyNew.class);
                if (newBean != null && newBean.getStatus() == 1) {
                    AdStrategyNew.Data data1 = newBean.getData();
                    if (data1 != null) {
                        List<StrategysBean> strategys = data1.getStrategys();
                        if (strategys != null && strategys.size() > 0) {
                            return data1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only action-25 tasks with status 1 or 2 are checked, and they count as available only if the
     * cpd list parsed from the task has at least one entry. Every other task counts as available,
     * and so does any exception, such as one from a null task.
     */
    public static boolean isTaskAvalable(Context context, TaskDailyBean taskDailyBean) {
        try {
            //cpd任务：没有可用的cpd时不可用
            int action = taskDailyBean.getAction();
            int task_status = taskDailyBean.getTask_status();
            if (action == 25 && (task_status == 1 || task_status == 2)) {
                String content = taskDailyBean.getCpd_task_list();
                List<CpdListInfo> cpdList = ActionUtil.getCpdList(context, content);
                if (cpdList == null || cpdList.size() == 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a new list and drops unavailable tasks first. Action-100 tasks are always kept,
     * repeats included. For every other action one task survives: the first one added stays unless
     * its status is 4, in which case a later task with the same action replaces it at the end of
     * the list. Example with one action: A(status 4) then B(status 1) gives [B], while A(status 1)
     * then B gives [A]. A null or empty input gives an empty list.
     */
    public static List<TaskDailyBean> setCashListNew(Context context, List<TaskDailyBean> dailyBeans) {
        List<TaskDailyBean> taskDailyBeanList = new ArrayList<>();
        if (dailyBeans != null && dailyBeans.size() > 0) {
            for (int i = 0; i < dailyBeans.size(); i++) {
                TaskDailyBean taskDailyBean = dailyBeans.get(i);
                //过滤掉没有可用任务的cpd视频
                boolean isAvalable = isTaskAvalable(context, taskDailyBean);
                if (isAvalable) {
                    int action = taskDailyBean.getAction();
                    if (action == 100) {
                        taskDailyBeanList.add(taskDailyBean);
                    } else {
                        TaskDailyBean taskCanReplaceNew = taskCanReplace(action, taskDailyBeanList);
                        if (taskCanReplaceNew == null) {
                            //不存在直接添加
                            taskDailyBeanList.add(taskDailyBean);
                        } else {
                            //同类任务已存在且状态为4时，替换掉原来的任务
                            int taskStatus = taskCanReplaceNew.getTask_status();
                            if (taskStatus == 4) {
                                if (taskDailyBeanList.contains(taskCanReplaceNew)) {
                                    taskDailyBeanList.remove(taskCanReplaceNew);
                                }
                                taskDailyBeanList.add(taskDailyBean);
                            }
                        }
                    }
                }
            }
        }
        return taskDailyBeanList;
    }

    /**
     * Linear scan that returns the first task in the list with the same action, or null if none
     * has it.
     */
    public static TaskDailyBean taskCanReplace(int action, List<TaskDailyBean> taskDailyBeanList) {
        try {
            for (int i = 0; i < taskDailyBeanList.size(); i++) {
                TaskDailyBean taskDailyBean = taskDailyBeanList.get(i);
                if (action == taskDailyBean.getAction()) {
                    return taskDailyBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the data URL only when the status is 1 and the URL passes stringAvalable. Otherwise,
     * including for a null bean, it returns "".
     */
    public static String getDouyinUrl(DouyinAdBean bean) {
        try {
            if (bean != null && bean.getStatus() == 1) {
                DouyinAdBean.Data data = bean.getData();
                if (data != null) {
                    String url = data.getUrl();
                    if (StringUtilMy.stringAvalable(url)) {
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
