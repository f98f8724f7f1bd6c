/*
 * Maps the JSON answer of the task-center request onto nested plain objects: a status and message
 * at the top, then a data block that splits into a sign-in part and a task list. Fields are
 * private and mostly getter-only, so values arrive by reflection from a parser such as Gson, which
 * fills fields by name and leaves any key the answer lacks at 0, false or null. The sign-in part
 * and the task list both hold TaskDailyBean items, so one task shape serves both places.
 * TaskDailyBean and TaskRuleBean are Serializable, so a whole task can be put into an Intent or
 * Bundle.
 */
package com.miberen.bbdb.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

/**
 * The top level has no setters and is read-only after parsing; getData returns null when the
 * answer was parsed without a data key.
 */
public class TaskCenterBean {

    private int status;
    private String msg;
    private TaskDataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public TaskDataBean getData() {
        return data;
    }

    /**
     * Groups the two sections; either getter returns null if its key was absent, and the lists
     * further down can be null as well as empty.
     */
    public static class TaskDataBean {

        private SignBean signs;
        private Task_listBean task_list;

        public SignBean getSigns() {
            return signs;
        }

        public Task_listBean getTask_list() {
            return task_list;
        }

        /**
         * Wrapper holding only the daily list, in the order the JSON gives it.
         */
        public static class Task_listBean {

            private List<TaskDailyBean> daily;

            public List<TaskDailyBean> getDaily() {
                return daily;
            }
        }

        /**
         * Sign-in section: a text, the user's sign state, a list of InfoBean entries and its own
         * list of TaskDailyBean tasks, separate from Task_listBean.daily.
         */
        public static class SignBean {

            private String content;
            private UserBean user;
            private List<InfoBean> info;
            private List<TaskDailyBean> task;

            public String getContent() {
                return content;
            }

            public UserBean getUser() {
                return user;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public List<TaskDailyBean> getTask() {
                return task;
            }

            public static class UserBean {

                /**
                 * sign_day and is_sign are ints, so the JSON must give numbers here; a JSON true
                 * or false under these keys makes Gson fail instead of turning into 1 or 0.
                 */
                private int sign_day;
                private int is_sign;

                public int getSign_day() {
                    return sign_day;
                }

                public int getIs_sign() {
                    return is_sign;
                }

                /**
                 * The only setter in the sign-in tree; it changes the parsed object in place, so
                 * every holder of this same UserBean sees the new value without a new request.
                 */
                public void setIs_sign(int is_sign) {
                    this.is_sign = is_sign;
                }
            }

            /**
             * Read-only entry of the sign-in info list; each getter returns what parsing stored,
             * or 0 and null for missing keys.
             */
            public static class InfoBean {

                private int id;
                private String conf_id;
                private int type;
                private int num;
                private int is_bei;
                private int act_min_amount;
                private int show_min_amount;
                private int show_max_amount;

                public int getId() {
                    return id;
                }

                public String getConf_id() {
                    return conf_id;
                }

                public int getType() {
                    return type;
                }

                public int getNum() {
                    return num;
                }

                public int getIs_bei() {
                    return is_bei;
                }

                public int getAct_min_amount() {
                    return act_min_amount;
                }

                public int getShow_min_amount() {
                    return show_min_amount;
                }

                public int getShow_max_amount() {
                    return show_max_amount;
                }
            }
        }

        /**
         * One task, in the form both the daily list and the sign-in task list carry it. Being
         * Serializable, every field it holds must be serializable too, which is why the
         * TaskRuleBean items in rule implement Serializable as well.
         */
        public static class TaskDailyBean implements Serializable {

            private int id;
            private int itemid;
            private String conf_id;
            private int action;
            private String actionvalue;
            private String title;
            private String desc;
            private String content;
            private String icon;
            /**
             * amount is parsed as a number while hb_money stays text, so the money figure keeps
             * whatever format the JSON sends, with no rounding.
             */
            private int amount;
            private String hb_money;
            private int num;
            private int vtimes;
            private int times;
            private int task_status;
            private int task_type;
            private int is_bei;
            private int ad;
            private int is_authority;
            private String logid;
            private String packagename;
            private String h5_advalue;
            private String relate_task;
            private String match_url;
            private int do_ad;
            private int is_click_ad;
            private int do_time;
            private int play_time;
            private int sy_time;
            private int cdtime;
            /** The JSON text of the task's CPD app list, as the server sends it. */
            private String cpd_task_list;
            /**
             * Null when the key is absent; Gson fills the TaskRuleBean items through their public
             * fields.
             */
            private List<TaskRuleBean> rule;
            // Set on the device, not sent by the server.
            private boolean canInvite;
            /**
             * seleted and pullPkg follow the same rule as canInvite; a JSON key with the same name
             * would still be copied in by Gson.
             */
            private boolean seleted;
            private String pullPkg;

            public int getId() {
                return id;
            }

            /**
             * The setters let code rewrite a parsed task in place, for example setTask_status
             * after an action; fields without setters, such as conf_id or amount, change only by
             * parsing again.
             */
            public void setId(int id) {
                this.id = id;
            }

            public int getItemid() {
                return itemid;
            }

            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public String getConf_id() {
                return conf_id;
            }

            public int getAction() {
                return action;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public String getActionvalue() {
                return actionvalue;
            }

            public void setActionvalue(String actionvalue) {
                this.actionvalue = actionvalue;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public int getAmount() {
                return amount;
            }

            public String getHb_money() {
                return hb_money;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getVtimes() {
                return vtimes;
            }

            public void setVtimes(int vtimes) {
                this.vtimes = vtimes;
            }

            public int getTimes() {
                return times;
            }

            public int getTask_status() {
                return task_status;
            }

            public void setTask_status(int task_status) {
                this.task_status = task_status;
            }

            public int getTask_type() {
                return task_type;
            }

            public int getIs_bei() {
                return is_bei;
            }

            public int getAd() {
                return ad;
            }

            public void setAd(int ad) {
                this.ad = ad;
            }

            public int getIs_authority() {
                return is_authority;
            }

            public void setIs_authority(int is_authority) {
                this.is_authority = is_authority;
            }

            public String getLogid() {
                return logid;
            }

            public void setLogid(String logid) {
                this.logid = logid;
            }

            public String getPackagename() {
                return packagename;
            }

            public void setPackagename(String packagename) {
                this.packagename = packagename;
            }

            public String getH5_advalue() {
                return h5_advalue;
            }

            public String getRelate_task() {
                return relate_task;
            }

            public String getMatch_url() {
                return match_url;
            }

            public int getDo_ad() {
                return do_ad;
            }

            public void setDo_ad(int do_ad) {
                this.do_ad = do_ad;
            }

            public int getIs_click_ad() {
                return is_click_ad;
            }

            public void setIs_click_ad(int is_click_ad) {
                this.is_click_ad = is_click_ad;
            }

            public int getDo_time() {
                return do_time;
            }

            public void setDo_time(int do_time) {
                this.do_time = do_time;
            }

            public int getPlay_time() {
                return play_time;
            }

            public int getSy_time() {
                return sy_time;
            }

            public void setSy_time(int sy_time) {
                this.sy_time = sy_time;
            }

            public int getCdtime() {
                return cdtime;
            }

            /**
             * Returns the stored text as is, without parsing it, so callers decode it themselves;
             * it is null until the JSON carries the key or the setter runs.
             */
            public String getCpd_task_list() {
                return cpd_task_list;
            }

            public List<TaskRuleBean> getRule() {
                return rule;
            }

            public boolean isCanInvite() {
                return canInvite;
            }

            public void setCanInvite(boolean canInvite) {
                this.canInvite = canInvite;
            }

            public boolean isSeleted() {
                return seleted;
            }

            public void setSeleted(boolean seleted) {
                this.seleted = seleted;
            }

            public String getPullPkg() {
                return pullPkg;
            }

            public void setPullPkg(String pullPkg) {
                this.pullPkg = pullPkg;
            }

            /** Keeps the remaining apps, written back as the same JSON text. */
            public void setCpd_task_list(List<CpdListInfo> cpdList) {
                // Serializes with a new Gson on each call; an empty list stores [] and a null list
                // stores the text null, not a null field.
                this.cpd_task_list = new Gson().toJson(cpdList);
            }
        }

        /**
         * Public fields, read and written directly with no accessors.
         */
        public static class TaskRuleBean implements Serializable {

            public int type;
            public String url_1;
            public String url_2;
        }

        /**
         * Read-only apart from itemid, which has the only setter.
         */
        public static class GamesBean {

            private int itemid;
            private String icon;
            private int action;
            private String actionvalue;

            public int getItemid() {
                return itemid;
            }

            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public String getIcon() {
                return icon;
            }

            public int getAction() {
                return action;
            }

            public String getActionvalue() {
                return actionvalue;
            }
        }

        /**
         * itemid and the two cdtime ints come only from parsing; canInvite is the one field with a
         * setter.
         */
        public static class HongbaosBean {

            private int itemid;
            private int cdtime;
            private int now_cdtime;
            private boolean canInvite;

            public int getItemid() {
                return itemid;
            }

            public int getCdtime() {
                return cdtime;
            }

            public int getNow_cdtime() {
                return now_cdtime;
            }

            public boolean isCanInvite() {
                return canInvite;
            }

            public void setCanInvite(boolean canInvite) {
                this.canInvite = canInvite;
            }
        }
    }
}
