/*
 * Read-only numbers of one turntable reward; the private fields have no setters, so only a
 * reflective JSON parser such as Gson can fill them, and any key the answer lacks stays 0.
 */
package com.miberen.bbdb.model;

public class TurnTableRewardBean {

    private int credit;
    private int bei;
    private int mycredit;
    private int rate;
    private int itemid;
    private int logid;
    private int vonum;

    public int getCredit() {
        return credit;
    }

    public int getBei() {
        return bei;
    }

    public int getMycredit() {
        return mycredit;
    }

    public int getRate() {
        return rate;
    }

    public int getItemid() {
        return itemid;
    }

    public int getLogid() {
        return logid;
    }

    public int getVonum() {
        return vonum;
    }
}
