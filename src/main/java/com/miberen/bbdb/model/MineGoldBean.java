/*
 * Reply with a status and a nested DataBean holding credits and todaycoin as ints; getData returns
 * null while the nested part is unset, so check it first.
 */
package com.miberen.bbdb.model;

public class MineGoldBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int credits;
        private int todaycoin;

        public int getCredits() {
            return credits;
        }

        public int getTodaycoin() {
            return todaycoin;
        }
    }
}
