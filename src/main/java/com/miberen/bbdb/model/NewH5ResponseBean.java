/*
 * Holds a status code, a message, a top-level int credit and a Data payload of five task values.
 * Unlike CashTaskReportBean and ModuleConfigBean, credit sits beside status rather than inside
 * data.
 */
package com.miberen.bbdb.model;

public class NewH5ResponseBean {

    private int status;
    private String msg;
    /**
     * Reads 0 when not set, so a zero credit and a missing one look the same here.
     */
    private int credit;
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

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCredit() {
        return credit;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * do_ad, is_click_ad, task_status and vtimes are ints whose codes are not defined here,
         * and logid is the only String field.
         */
        private int do_ad;
        private int is_click_ad;
        private String logid;
        private int task_status;
        private int vtimes;

        public void setVtimes(int vtimes) {
            this.vtimes = vtimes;
        }

        public int getVtimes() {
            return vtimes;
        }

        public void setDo_ad(int do_ad) {
            this.do_ad = do_ad;
        }

        public int getDo_ad() {
            return do_ad;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getLogid() {
            return logid;
        }

        public void setIs_click_ad(int is_click_ad) {
            this.is_click_ad = is_click_ad;
        }

        public int getIs_click_ad() {
            return is_click_ad;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getTask_status() {
            return task_status;
        }

    }
}
