package com.miberen.bbdb.model;

/**
 * Plain answer of report and reward endpoints: status (1 = ok), msg, and for some of them a
 * doubling factor and a data part.
 */
public class NormalCallBack {

    private int status;
    private String msg;
    private int doubling;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getDoubling() {
        return doubling;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int task_status;
        private String logid;
        /** Comma-separated package names (black-list answer) or one package name. */
        private String packagename;

        public int getTask_status() {
            return task_status;
        }

        public String getLogid() {
            return logid;
        }

        public String getPackagename() {
            return packagename;
        }
    }
}
