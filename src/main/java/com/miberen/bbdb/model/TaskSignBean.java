/*
 * Read-only result of a sign-in request (status, sign count, gold and a tip text), filled by a
 * parser since the fields have no setters.
 */
package com.miberen.bbdb.model;

public class TaskSignBean {

    private int status;
    private int signTimes;
    private int gold;
    private String signTips;

    public int getStatus() {
        return status;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public int getGold() {
        return gold;
    }

    public String getSignTips() {
        return signTips;
    }
}
