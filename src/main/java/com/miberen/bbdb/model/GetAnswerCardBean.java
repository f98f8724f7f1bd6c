/*
 * Holds a status code and a message; unset values read 0 and null.
 */
package com.miberen.bbdb.model;

public class GetAnswerCardBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
