/*
 * Read-only list answer: a status plus record entries, each holding a time, an amount, a bank
 * text, a status and a reason text.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class TxRecordBean {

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
         * addtime and amount are kept as text, so they show exactly as sent, with no number or
         * date parsing here.
         */
        private String addtime;
        private String amount;
        private String bank;
        private int status;
        private String reanson;

        public String getAddtime() {
            return addtime;
        }

        public String getAmount() {
            return amount;
        }

        public String getBank() {
            return bank;
        }

        public int getStatus() {
            return status;
        }

        public String getReanson() {
            return reanson;
        }
    }
}
