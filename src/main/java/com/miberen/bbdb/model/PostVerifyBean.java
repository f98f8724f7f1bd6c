/*
 * Unlike the other replies, status is a String here, so compare it as text, not as an int.
 */
package com.miberen.bbdb.model;

public class PostVerifyBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
