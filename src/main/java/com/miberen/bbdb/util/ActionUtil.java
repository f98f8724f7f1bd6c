/*
 * Provides helpers for a daily-task list and for install prompts. It builds a fixed task entry,
 * opens a QQ group join link, and advances a task item's progress before refreshing that row in
 * the adapter. It filters CPD entries down to packages that are not yet installed, and keeps only
 * cash tasks with a 0.30 reward that pass an availability check. It also scans the welfare task
 * list held by MainApp.instance for the first task with action 107. No fields are kept here, so
 * all state lives in the beans passed in or held by MainApp.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peldevo.taskcenter.adapter.TaskDailyAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.CpdListInfo;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.model.TaskWelfareBean;

import java.util.ArrayList;
import java.util.List;

public class ActionUtil {
    /**
     * Builds a new task bean with fixed values: action 100, status 2, progress 0 of 10, action
     * value "10", and a Chinese title and description. Each call returns a separate instance, so
     * callers may change it freely.
     */
    public static TaskCenterBean.TaskDataBean.TaskDailyBean douyinEntity() {
        TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = new TaskCenterBean.TaskDataBean.TaskDailyBean();
        int action = 100;
        taskDailyBean.setTask_status(2);
        int vtimes = 0;
        taskDailyBean.setVtimes(vtimes);
        int num = 10;
        taskDailyBean.setNum(num);
        taskDailyBean.setAction(action);
        taskDailyBean.setActionvalue("10");
        taskDailyBean.setTitle("抖音关注");
        taskDailyBean.setDesc("亲，关注抖音领福利哦");
        return taskDailyBean;
    }


    /**
     * Starts a view intent whose URI is the fixed prefix with key appended unencoded. The method
     * returns false only when startActivity throws, for example when no installed app handles the
     * scheme. Because the intent has no FLAG_ACTIVITY_NEW_TASK, a non-Activity context makes
     * startActivity throw, and that is also reported as false.
     */
    public static boolean joinQQGroup(Context context, String key) {
        boolean success = true;
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            success = false;
            // 未安装手Q或安装的版本不支持
        }
        return success;
    }

    /**
     * Adds times to the item's progress and caps it at num. For example, with vtimes 8, times 5
     * and num 10, the sum 13 is at least 10, so status becomes 3 and vtimes is set to 10. With
     * times 1, vtimes becomes 9 and status is left as it was. A postion outside typeList is
     * ignored.
     */
    public static void updateItemProgress(int postion, int times, List<TaskCenterBean.TaskDataBean.TaskDailyBean> typeList, TaskDailyAdapter dailyAdapter, int firstVisibleItemPosition) {
        try {
            if (postion >= 0 && postion < typeList.size()) {
                TaskCenterBean.TaskDataBean.TaskDailyBean item = typeList.get(postion);
                int start = item.getVtimes() + times;
                if (start >= item.getNum()) {
                    int taskStatus = 3;
                    item.setTask_status(taskStatus);
                    item.setVtimes(item.getNum());
                } else {
                    item.setVtimes(start);
                }
                // Refreshes only the changed row, so postion must be the adapter position that
                // matches the index in typeList.
                dailyAdapter.notifyItemChanged(postion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需要安装的cpd列表
     */
    public static List<CpdListInfo> getCpdList(Context context, String cpd) {
        // Parses cpd as a JSON array of CpdListInfo. It keeps, in input order, the entries whose
        // package name is non-empty per StringUtilMy and not installed per AppUtil.isInstall. The
        // result is never null: empty or unparseable input gives an empty list, and an exception
        // mid-loop gives whatever was collected so far.
        List<CpdListInfo> listFinal = new ArrayList<>();
        try {
            if (StringUtilMy.stringAvalable(cpd)) {
                Gson gson = new Gson();
                List<CpdListInfo> cpdList = gson.fromJson(cpd, new TypeToken<List<CpdListInfo>>() {
                }.getType());
                if (cpdList != null && cpdList.size() > 0) {
                    LogUtil.e("cpd.size==" + cpdList.size());
                    for (int i = 0; i < cpdList.size(); i++) {
                        CpdListInfo cpdListInfo = cpdList.get(i);
                        String package_name = cpdListInfo.getPackageName();
                        if (StringUtilMy.stringAvalable(package_name)) {
                            if (!AppUtil.isInstall(context, package_name)) {
                                listFinal.add(cpdListInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFinal;
    }

    /**
     * Applies the same filter as the string overload to an already parsed list. For example, [a
     * installed, b not installed, c with no name] gives [b]. The result is a new list, never null,
     * and cpd itself is not modified.
     */
    public static List<CpdListInfo> getCpdList(Context context, List<CpdListInfo> cpd) {
        List<CpdListInfo> listFinal = new ArrayList<>();
        try {
            if (cpd != null && cpd.size() > 0) {
                LogUtil.e("cpd.size==" + cpd.size());
                for (int i = 0; i < cpd.size(); i++) {
                    CpdListInfo cpdListInfo = cpd.get(i);
                    String package_name = cpdListInfo.getPackageName();
                    if (StringUtilMy.stringAvalable(package_name)) {
                        if (!AppUtil.isInstall(context, package_name)) {
                            listFinal.add(cpdListInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFinal;
    }


    /**
     * 过滤出任务列表
     */
    public static List<TaskCenterBean.TaskDataBean.TaskDailyBean> getCashListFit(Context context, List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskDailyBeans) {
        List<TaskCenterBean.TaskDataBean.TaskDailyBean> datasListFinal = new ArrayList<>();
        try {
            if (taskDailyBeans != null && taskDailyBeans.size() > 0) {
                List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskDailyBeanList = new ArrayList<>();
                // Candidates come from DataUtil.setCashListNew rather than straight from
                // taskDailyBeans. They are copied into a local list so that a null or empty result
                // just means nothing is kept.
                List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list = DataUtil.setCashListNew(context, taskDailyBeans);
                if (task_list != null && task_list.size() > 0) {
                    taskDailyBeanList.addAll(task_list);
                }

                for (TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean : taskDailyBeanList) {
                    try {
                        LogUtil.e("taskDailyBean.getHb_money()====" + taskDailyBean.getHb_money());
                        // A task matches when its hb_money equals the string "0.30" or parses to
                        // 0.3f, so "0.3" and "0.300" also match. A null or non-numeric value
                        // throws inside the inner try and leaves fitMoney false.
                        String hbMoney = "0.30";
                        boolean fitMoney = false;
                        try {
                            if (hbMoney.equals(taskDailyBean.getHb_money()) || Float.parseFloat(taskDailyBean.getHb_money()) == 0.3f) {
                                fitMoney = true;
                            } else {
                                fitMoney = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fitMoney) {
                            // Tasks with status 4 are dropped before DataUtil.isTaskAvalable is
                            // called.
                            if (taskDailyBean.getTask_status() != 4) {
                                boolean isTaskAvalable = DataUtil.isTaskAvalable(context, taskDailyBean);
                                if (isTaskAvalable) {
                                    datasListFinal.add(taskDailyBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datasListFinal;
    }

    /**
     * Returns the first task, in list order, from MainApp.instance's welfare data that has action
     * 107 and status 1 or 2. It returns null when the welfare bean, its data or its task list is
     * missing, when no entry matches, or when an exception is caught.
     */
    public static TaskCenterBean.TaskDataBean.TaskDailyBean getShanhuTaskBean() {
        try {
            TaskWelfareBean wallTaskWelfareRecBean = MainApp.instance.getTaskWelfareBean();
            if (wallTaskWelfareRecBean != null) {
                TaskWelfareBean.WelfareDataBean welfareDataBean = wallTaskWelfareRecBean.getData();
                if (welfareDataBean != null) {
                    List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list = welfareDataBean.getTask_list();
                    if (task_list != null && task_list.size() > 0) {
                        for (int i = 0; i < task_list.size(); i++) {
                            TaskCenterBean.TaskDataBean.TaskDailyBean tmpTask = task_list.get(i);
                            int action = tmpTask.getAction();
                            int task_status = tmpTask.getTask_status();
                            if (action == 107) {
                                if (task_status == 1 || task_status == 2) {
                                    return tmpTask;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
