/*
 * Drives the task center list. It simulates a tap on a row's btn_play when that task's status is 1
 * or 2, writes coin totals to TextViews and AdConfigUtil, toggles the sign-in bar and looks tasks
 * up by itemid. Rows are found through the RecyclerView's layout manager, so a click only happens
 * for a row that is currently laid out.
 */
package com.peldevo.taskcenter.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ljy.ttmt.R;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.model.MineGoldBean;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.List;

/**
 * @Description:任务中心相关的工具类
 */
public class TaskCenterUtil {
    /**
     * 闪狐任务点击领取奖励
     *
     * @param dataSet         数据列表
     * @param taskRewardRv    列表控件
     * @param clickIndex      点击索引
     */
    public static void clickTaskShanhuItem(List<TaskCenterBean.TaskDataBean.TaskDailyBean> dataSet,
                                           RecyclerView taskRewardRv, int clickIndex) {
        try {
            if (dataSet == null) {
                return;
            }
            // Guards get(): an index equal to size or negative returns without doing anything.
            if (dataSet.size() <= clickIndex || clickIndex<0) {
                return;
            }
            TaskCenterBean.TaskDataBean.TaskDailyBean bean = dataSet.get(clickIndex);
            int action = bean.getAction();
            int task_status = bean.getTask_status();
            // 107 为闪狐任务
            if (action == 107 && (task_status == 1 || task_status == 2)) {
                // findViewByPosition gives null for a row not laid out, such as one scrolled off
                // screen, and then nothing is clicked.
                View view = taskRewardRv.getLayoutManager().findViewByPosition(clickIndex);
                if (view == null) {
                    return;
                }
                View btnPlay = view.findViewById(R.id.btn_play);
                if (btnPlay == null) {
                    return;
                }
                // performClick runs the button's own listener, so the task starts through the same
                // path as a real tap.
                btnPlay.performClick();//主动触发点击
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型id自动点击任务(未完成的任务才可以点击)
     * @param dataSet         数据列表
     * @param taskRewardRv    列表控件
     * @param itemId          任务类型id
     */
    public static void clickTaskItem(List<TaskCenterBean.TaskDataBean.TaskDailyBean> dataSet,
                                     RecyclerView taskRewardRv, int itemId) {
        try {
            if (dataSet == null) {
                return;
            }
            if (dataSet.size() <= 0) {
                return;
            }
            // Only the first task whose action equals itemId counts; every branch after a match
            // returns. Example: actions [5,7,7] with statuses [1,4,1] and itemId 7 stop at index 1
            // (status 4), so index 2 is never clicked.
            for (int i = 0; i < dataSet.size(); i++) {
                TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = dataSet.get(i);
                int action = mEntity.getAction();
                if (action == itemId) {
                    int task_status = mEntity.getTask_status();
                    if (task_status == 1 || task_status == 2) {
                        View view = taskRewardRv.getLayoutManager().findViewByPosition(i);
                        if (view == null) {
                            return;
                        }
                        View btnPlay = view.findViewById(R.id.btn_play);
                        if (btnPlay == null) {
                            return;
                        }
                        btnPlay.performClick();//主动触发点击
                    } else {
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //    更新我的金币信息
    public static void updateQuickCashCoin(MineGoldBean.DataBean mineGoldBean, TextView tvMyGolds, TextView tvMyGoldsToday){
        if(mineGoldBean==null){
            return;
        }
        try {
            int allCoin = mineGoldBean.getCredits();
            // Example: 12345 credits show "12345≈" followed by StringUtilMy.getYuan(12345) and
            // "元"; zero or negative shows "0".
            if (allCoin > 0) {
                tvMyGolds.setText("" + allCoin + "≈" + StringUtilMy.getYuan(allCoin) + "元");
            } else {
                tvMyGolds.setText("0");
            }
            // The stored total is the raw value even when it is negative and the text shows "0".
            AdConfigUtil.myGoldAllNum = allCoin;
            // The total text and myGoldAllNum are already set before the today value is tried, so
            // a failure here leaves them in place.
            try {
                int todayCoin = mineGoldBean.getTodaycoin();
                if (todayCoin > 0) {
                    tvMyGoldsToday.setText("" + todayCoin);
                } else {
                    tvMyGoldsToday.setText("0");
                }
                AdConfigUtil.myGoldTodayNum = todayCoin;
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 任务完成隐藏底部的签到布局
     * @param dataSet 后台获取的任务列表
     * @param llSign 底部签到容器
     */
    public static void hindSignTask(List<TaskCenterBean.TaskDataBean.TaskDailyBean> dataSet,LinearLayout llSign){
        try {
            // Hidden when Util.isCashTaskFinished returns true, shown otherwise; an exception
            // leaves visibility as it was.
            if (Util.isCashTaskFinished(dataSet)) {//单个任务完成的跳转
                llSign.setVisibility(View.GONE);
            } else {
                llSign.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断签到的任务是否完成
     * @param dataSet 列表
     * @return true 完成
     */
    public static boolean checkSignTaskState(List<TaskCenterBean.TaskDataBean.TaskDailyBean> dataSet){
        // A null or empty list returns true, the same as every task being at status 4. Example:
        // statuses [4,4,1] return false at the third task.
        if (dataSet != null && dataSet.size() > 0) {
            for (int i = 0; i < dataSet.size(); i++) {
                TaskCenterBean.TaskDataBean.TaskDailyBean data = dataSet.get(i);
                int taskStatus = data.getTask_status();
                if (taskStatus != 4) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据类型id查询对应的任务
     * @param data 数据
     * @param itemId 类型id
     * @return 对应的任务，没有时为 null
     */
    public static TaskCenterBean.TaskDataBean.TaskDailyBean findTask(TaskCenterBean.TaskDataBean data,
                                                                     int itemId){
        if (data == null) {
            return null;
        }
        try {
            // Searches only the sign-in task list and returns the first task with a matching
            // itemid; a null level on the way yields null.
            if (data.getSigns() != null) {
                if (data.getSigns().getTask() != null) {
                    if (data.getSigns().getTask().size() > 0) {
                        for (int i = 0; i < data.getSigns().getTask().size(); i++) {
                            if (data.getSigns().getTask().get(i).getItemid() == itemId) {
                                return data.getSigns().getTask().get(i);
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
