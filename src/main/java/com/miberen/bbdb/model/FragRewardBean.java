/*
 * Read-only reply with a status, several integer counters and two lists of nested items; values
 * are only set from outside the class, so missing numbers read 0 and missing lists read null
 * rather than empty.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class FragRewardBean {

    private int status;
    private int type;
    private int itemid;
    private int jinbi;
    private int beishu;
    private int number;
    private int bottlenum;
    private int keling;
    /**
     * Null, not empty, when unset; iterate only after a null check.
     */
    private List<FraglistBean> fraglist;
    private List<WholelistBean> wholelist;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getItemid() {
        return itemid;
    }

    public int getJinbi() {
        return jinbi;
    }

    public int getBeishu() {
        return beishu;
    }

    public int getNumber() {
        return number;
    }

    public int getBottlenum() {
        return bottlenum;
    }

    public int getKeling() {
        return keling;
    }

    public List<FraglistBean> getFraglist() {
        return fraglist;
    }

    public List<WholelistBean> getWholelist() {
        return wholelist;
    }

    /**
     * One named entry with an icon and an integer count.
     */
    public static class FraglistBean {

        private String name;
        private String icon;
        private int num;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * Pairs a current count num with a total all; the class does not check that num stays within
     * all.
     */
    public static class WholelistBean {

        private String icon;
        private int num;
        private int all;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public int getAll() {
            return all;
        }
    }
}
