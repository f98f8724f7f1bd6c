/*
 * Holds a status code, a message and a CashTaskData payload whose ints describe a cash-out task:
 * whether cash-out is on, first visit or click, the cash status state, and two cooldowns in
 * seconds. The bean only stores values. Turning jg_time into a countdown, and choosing the button
 * or the cooling text from cash_status, is left to its readers.
 */
package com.miberen.bbdb.model;

public class CashTaskReportBean {

    private int status;
    private String msg;
    private CashTaskData data;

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

    public CashTaskData getData() {
        return data;
    }

    public void setData(CashTaskData data) {
        this.data = data;
    }

    public static class CashTaskData {
        private int ad;//2表示开启提现功能！其余表示关闭提现功能！
        private int action_num_do;//首次为：0 点击为：1
        private int cash_status;//1：冷却中、2：领取提现、3：已赚够、4：下一波！2时表示展示领取提现按钮！其余展示“冷却中”文案！
        /**
         * For example, jg_time 90 read at 12:00:00 counts down to 12:01:30.
         */
        private int jg_time;//间隔时间（秒），剩余提现冷却时间，与当前时间相加后，做倒计时！！
        private int sy_time;//剩余赚钱冷却时间（秒）！！
        /**
         * lq_time and lq_time_sjc are set separately; nothing here keeps the String and the long
         * in step.
         */
        private String lq_time;
        private long lq_time_sjc;
        /**
         * Starts as an empty string, so getMsg returns non-null unless setMsg(null) is called.
         */
        private String msg = "";//冷却文案提示语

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

        public int getAction_num_do() {
            return action_num_do;
        }

        public void setAction_num_do(int action_num_do) {
            this.action_num_do = action_num_do;
        }

        public int getCash_status() {
            return cash_status;
        }

        public void setCash_status(int cash_status) {
            this.cash_status = cash_status;
        }

        public int getJg_time() {
            return jg_time;
        }

        public void setJg_time(int jg_time) {
            this.jg_time = jg_time;
        }

        public int getSy_time() {
            return sy_time;
        }

        public void setSy_time(int sy_time) {
            this.sy_time = sy_time;
        }

        public String getLq_time() {
            return lq_time;
        }

        public void setLq_time(String lq_time) {
            this.lq_time = lq_time;
        }

        public long getLq_time_sjc() {
            return lq_time_sjc;
        }

        public void setLq_time_sjc(long lq_time_sjc) {
            this.lq_time_sjc = lq_time_sjc;
        }
    }
}
