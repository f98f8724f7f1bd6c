/*
 * Reply pairing a status with an integer bottlenum; both read 0 when unset.
 */
package com.miberen.bbdb.model;

public class InviteEnergyBean {

    private int status;
    private int bottlenum;

    public int getStatus() {
        return status;
    }

    public int getBottlenum() {
        return bottlenum;
    }
}
