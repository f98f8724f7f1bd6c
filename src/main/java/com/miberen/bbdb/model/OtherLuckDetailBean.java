/*
 * Reply with a status and a list of log entries, each holding a long addtime, an ftype string and
 * an int num.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class OtherLuckDetailBean {

    private int status;
    private List<LogsBean> logs;

    public int getStatus() {
        return status;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public static class LogsBean {

        /**
         * A long here, while RedTaskRecordBean keeps addtime as a String.
         */
        private long addtime;
        private String ftype;
        private int num;

        public long getAddtime() {
            return addtime;
        }

        public String getFtype() {
            return ftype;
        }

        public int getNum() {
            return num;
        }
    }
}
