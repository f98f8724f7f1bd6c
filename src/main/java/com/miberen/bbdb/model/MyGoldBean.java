/*
 * Reply with a status, a credits total and a list of entries, each with a ctype string, an int
 * amount and an addtime string.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class MyGoldBean {

    private int status;
    private int credits;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getCredits() {
        return credits;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ctype;
        private int amount;
        /**
         * Stored as text, not a number; parse it before any time arithmetic.
         */
        private String addtime;

        public String getCtype() {
            return ctype;
        }

        public int getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
