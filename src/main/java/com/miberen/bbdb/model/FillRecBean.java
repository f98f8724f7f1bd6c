/*
 * Reply carrying a status, a message and an inviter name, all read-only; unset values read as 0 or
 * null.
 */
package com.miberen.bbdb.model;

public class FillRecBean {

    private int status;
    private String msg;
    private String invitername;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getInvitername() {
        return invitername;
    }
}
