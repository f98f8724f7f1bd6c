/*
 * Record reply: a status and a list of entries, each with an addtime string, an ftype string and
 * an int num.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class RedTaskRecordBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Text here, whereas OtherLuckDetailBean keeps addtime as a long.
         */
        private String addtime;
        private String ftype;
        private int num;

        public String getAddtime() {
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
