/*
 * Holds a server response for the welfare page: a status and msg envelope around a WelfareDataBean
 * payload. The payload carries a long credit balance, several text fields, a cash count, an
 * Extra_bonus with its list of BoxBean entries, rule text lines, and a task list typed with
 * TaskCenterBean's daily-task bean. All types are plain mutable holders with no logic, so whatever
 * fills them decides every value. Unset object fields stay null and unset numbers stay 0.
 */
package com.miberen.bbdb.model;

import java.util.List;

/**
 * data stays null until setData is called, so getData() needs a null check before its fields are
 * read.
 */
public class TaskWelfareBean {

    private int status;
    private String msg;
    private WelfareDataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WelfareDataBean getData() {
        return data;
    }

    public void setData(WelfareDataBean data) {
        this.data = data;
    }

    /**
     * Payload of the envelope. The fields carry no annotations, so with a reflective mapper such
     * as Gson each snake_case field name is also its JSON key, and renaming a field changes what
     * gets filled.
     */
    public static class WelfareDataBean {

        /**
         * Declared long rather than int, so balances above 2,147,483,647 fit without overflow.
         */
        private long credit;
        private String credit_content;
        private String zhu;
        private String wxkf;
        private String weixin;
        private int can_cash_num;
        private Extra_bonus extra_bonus;
        /**
         * Each element is one line of rule text; the setter stores the given list reference as is.
         */
        private List<String> rule;
        /**
         * Reuses the element type nested inside TaskCenterBean, so that nested structure must stay
         * in place for this field to compile.
         */
        private List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list;

        public String getCredit_content() {
            return credit_content;
        }

        public void setCredit_content(String credit_content) {
            this.credit_content = credit_content;
        }

        public String getZhu() {
            return zhu;
        }

        public void setZhu(String zhu) {
            this.zhu = zhu;
        }

        public String getWxkf() {
            return wxkf;
        }

        public void setWxkf(String wxkf) {
            this.wxkf = wxkf;
        }

        public long getCredit() {
            return credit;
        }

        public void setCredit(long credit) {
            this.credit = credit;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public int getCan_cash_num() {
            return can_cash_num;
        }

        public void setCan_cash_num(int can_cash_num) {
            this.can_cash_num = can_cash_num;
        }

        public List<String> getRule() {
            return rule;
        }

        public void setRule(List<String> rule) {
            this.rule = rule;
        }

        public void setExtra_bonus(Extra_bonus extra_bonus) {
            this.extra_bonus = extra_bonus;
        }

        public Extra_bonus getExtra_bonus() {
            return extra_bonus;
        }

        public List<TaskCenterBean.TaskDataBean.TaskDailyBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list) {
            this.task_list = task_list;
        }
    }

    /**
     * One entry in Extra_bonus.extra; its ints default to 0 when unset and its two String fields
     * to null.
     */
    public static class BoxBean {

        private int id;
        private String pic;
        private String pic_award;
        private int stand;
        private int award;
        private int status;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }

        public void setPic_award(String pic_award) {
            this.pic_award = pic_award;
        }

        public String getPic_award() {
            return pic_award;
        }

        public void setStand(int stand) {
            this.stand = stand;
        }

        public int getStand() {
            return stand;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public int getAward() {
            return award;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Groups cash_num with the list of BoxBean entries; extra is null until set, not an empty
     * list.
     */
    public static class Extra_bonus {
        private int cash_num;
        private List<BoxBean> extra;

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public int getCash_num() {
            return cash_num;
        }

        public void setExtra(List<BoxBean> extra) {
            this.extra = extra;
        }

        public List<BoxBean> getExtra() {
            return extra;
        }


    }
}
