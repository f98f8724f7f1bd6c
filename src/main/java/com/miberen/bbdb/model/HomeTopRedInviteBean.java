/*
 * Reply with a status, a message, an integer amount and a logid; logid is a String here, unlike
 * the int logid of the game replies.
 */
package com.miberen.bbdb.model;

public class HomeTopRedInviteBean {

    private int status;
    private String msg;
    private int amount;
    private String logid;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getAmount() {
        return amount;
    }

    public String getLogid() {
        return logid;
    }
}
