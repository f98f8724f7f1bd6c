/*
 * Models the response to a withdrawal query: a status and msg envelope around a Data payload
 * holding the credit balance, text fields, two integer flags and a list of Cash options. Each Cash
 * option adds a client-side selection flag to its amounts and counters and may point to a
 * CashTaskInfo. That object describes an attached task with counts, timing values, an action code
 * and value, and an invite flag. Every class is a passive holder whose getters return stored
 * references and whose setters replace them without checks.
 */
package com.miberen.bbdb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Same envelope layout as the welfare response: an int status, a text msg and a nested payload
 * that stays null until set.
 */
public class WithdrawBean {

    private int status;
    private String msg;
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Payload. With a reflective mapper such as Gson, each field name is read as its JSON key, so
     * the snake_case names must stay as they are.
     */
    public static class Data {

        /**
         * Kept as long so large balances do not overflow an int.
         */
        private long credit;
        private String credit_content;
        private String zhu;
        private String wxkf;
        private String truename;
        private String weixin;
        /**
         * txflag and today_txflag are plain ints defaulting to 0; this class attaches no rule to
         * their values.
         */
        private int txflag;
        private int today_txflag;
        /**
         * null until set, and a null list and an empty list are distinct states for any code
         * iterating it.
         */
        private List<Cash> cash;

        public void setWxkf(String wxkf) {
            this.wxkf = wxkf;
        }

        public String getWxkf() {
            return wxkf;
        }

        public void setCredit(long credit) {
            this.credit = credit;
        }

        public long getCredit() {
            return credit;
        }

        public void setCredit_content(String credit_content) {
            this.credit_content = credit_content;
        }

        public String getCredit_content() {
            return credit_content;
        }

        public void setZhu(String zhu) {
            this.zhu = zhu;
        }

        public String getZhu() {
            return zhu;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getTruename() {
            return truename;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setTxflag(int txflag) {
            this.txflag = txflag;
        }

        public int getTxflag() {
            return txflag;
        }

        public void setToday_txflag(int today_txflag) {
            this.today_txflag = today_txflag;
        }

        public int getToday_txflag() {
            return today_txflag;
        }

        public void setCash(List<Cash> cash) {
            this.cash = cash;
        }

        public List<Cash> getCash() {
            return cash;
        }
    }

    /**
     * One withdrawal option. It is not Serializable itself, though its task field is, so only the
     * CashTaskInfo can travel through Serializable channels on its own.
     */
    public static class Cash {
        /**
         * 是否被选中
         */
        private boolean seleted = false;

        private int cash_id;
        /**
         * amount is an int while amount_rmb is a double; nothing here converts between them, so
         * each must be set separately.
         */
        private int amount;
        private double amount_rmb;
        private String content;
        /**
         * cash_num and cash_num_do are two independent counters; no method compares or bounds
         * them.
         */
        private int cash_num;
        private int cash_num_do;
        /**
         * Optional attached task, null when none was set.
         */
        private CashTaskInfo task;

        /**
         * Reads the selection flag, false on a new instance until setSeleted changes it; the
         * accessor pair keeps the field's spelling seleted.
         */
        public boolean isSeleted() {
            return seleted;
        }

        public void setSeleted(boolean seleted) {
            this.seleted = seleted;
        }

        public void setAmount_rmb(double amount_rmb) {
            this.amount_rmb = amount_rmb;
        }

        public double getAmount_rmb() {
            return amount_rmb;
        }

        public void setCash_id(int cash_id) {
            this.cash_id = cash_id;
        }

        public int getCash_id() {
            return cash_id;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setCash_num(int cash_num) {
            this.cash_num = cash_num;
        }

        public int getCash_num() {
            return cash_num;
        }

        public void setCash_num_do(int cash_num_do) {
            this.cash_num_do = cash_num_do;
        }

        public int getCash_num_do() {
            return cash_num_do;
        }

        public CashTaskInfo getTask() {
            return task;
        }

        public void setTask(CashTaskInfo task) {
            this.task = task;
        }


    }

    /**
     * Task details attached to a Cash option. It implements Serializable so an instance can go
     * into object streams or Android Bundles and Intents as a Serializable extra. That requires
     * every field type to be serializable, and all of them are primitives or String.
     */
    public static class CashTaskInfo implements Serializable {

        private int task_id;
        private String name;
        private String desc;
        private String icon;
        private String h5_advalue;
        private int num;
        private int action_num_do;
        /**
         * Starts at 1 rather than 0, so an instance made by the constructor reads 1 until a setter
         * or mapper writes another value.
         */
        private int is_authority = 1;
        private int jg_time;
        /**
         * lq_time is a String while lq_time_sjc is an int; both are stored as given, with no
         * parsing or syncing between them.
         */
        private String lq_time;
        private int lq_time_sjc;
        private int sy_time;
        private String relate_task;
        private int action;
        private String actionvalue;
        private int ad;
        /**
         * Initialised so getMsg() on a fresh instance returns a non-null String.
         */
        private String msg = "";
        private int cash_status;
        /**
         * The bean accessors are isCanInvite() and setCanInvite(), so the property name is
         * canInvite while the field keeps the is prefix.
         */
        private boolean isCanInvite;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getAd() {
            return ad;
        }

        public void setAd(int ad) {
            this.ad = ad;
        }

        public boolean isCanInvite() {
            return isCanInvite;
        }

        public void setCanInvite(boolean canInvite) {
            isCanInvite = canInvite;
        }

        public int getIs_authority() {
            return is_authority;
        }

        public void setIs_authority(int is_authority) {
            this.is_authority = is_authority;
        }

        public void setCash_status(int cash_status) {
            this.cash_status = cash_status;
        }

        public int getCash_status() {
            return cash_status;
        }

        public void setAction_num_do(int action_num_do) {
            this.action_num_do = action_num_do;
        }

        public int getAction_num_do() {
            return action_num_do;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setJg_time(int jg_time) {
            this.jg_time = jg_time;
        }

        public int getJg_time() {
            return jg_time;
        }

        public void setLq_time(String lq_time) {
            this.lq_time = lq_time;
        }

        public String getLq_time() {
            return lq_time;
        }

        public void setLq_time_sjc(int lq_time_sjc) {
            this.lq_time_sjc = lq_time_sjc;
        }

        public int getLq_time_sjc() {
            return lq_time_sjc;
        }

        public void setSy_time(int sy_time) {
            this.sy_time = sy_time;
        }

        public int getSy_time() {
            return sy_time;
        }

        public void setRelate_task(String relate_task) {
            this.relate_task = relate_task;
        }

        public String getRelate_task() {
            return relate_task;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        public void setActionvalue(String actionvalue) {
            this.actionvalue = actionvalue;
        }

        public String getActionvalue() {
            return actionvalue;
        }

        public void setH5_advalue(String h5_advalue) {
            this.h5_advalue = h5_advalue;
        }

        public String getH5_advalue() {
            return h5_advalue;
        }
    }
}
