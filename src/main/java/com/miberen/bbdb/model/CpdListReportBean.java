/*
 * Reply with a status, a message and a nested data part carrying task_status; getData returns null
 * while data is unset, so check it before reading task_status.
 */
package com.miberen.bbdb.model;

public class CpdListReportBean {

    private int status;
    private String msg;
    private DataBeanReport data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanReport getData() {
        return data;
    }

    public static class DataBeanReport {

        private int task_status;

        public int getTask_status() {
            return task_status;
        }
    }
}
