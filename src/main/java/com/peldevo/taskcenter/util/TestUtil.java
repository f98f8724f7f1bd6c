/*
 * Builds fixed TaskDailyBean samples for trying the laxin (action 102, itemid 49) and lahuo
 * (action 103, itemid 50) flows without server data. Both share id 1000, have 3 of 5 rounds done
 * and status 1, so TaskCenterUtil's click helpers treat them as clickable.
 */
package com.peldevo.taskcenter.util;

import com.miberen.bbdb.model.TaskCenterBean;

public class TestUtil {
//    仿拉新任务测试
    public static TaskCenterBean.TaskDataBean.TaskDailyBean initLaxiniTest(){
        TaskCenterBean.TaskDataBean.TaskDailyBean bean = new TaskCenterBean.TaskDataBean.TaskDailyBean();
        bean.setId(1000);
        bean.setAction(102);
        bean.setVtimes(3);
        bean.setNum(5);
        bean.setItemid(49);
        bean.setTask_status(1);
        bean.setTitle("拉新测试");
        return bean;
    }
//    仿拉活任务测试
    public static TaskCenterBean.TaskDataBean.TaskDailyBean initLahuoTest(){
        TaskCenterBean.TaskDataBean.TaskDailyBean bean = new TaskCenterBean.TaskDataBean.TaskDailyBean();
        bean.setId(1000);
        bean.setAction(103);
        bean.setVtimes(3);
        bean.setNum(5);
        bean.setTask_status(1);
        bean.setItemid(50);
        bean.setTitle("拉活测试");
        return bean;
    }
}
