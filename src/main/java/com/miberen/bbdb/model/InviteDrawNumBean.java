/*
 * Reply pairing a status with an integer number; both read 0 when unset.
 */
package com.miberen.bbdb.model;

public class InviteDrawNumBean {

    private int status;
    private int number;

    public int getStatus() {
        return status;
    }

    public int getNumber() {
        return number;
    }
}
