package com.miberen.bbdb.model;

public class DuobaoOpenRedBean {

    /** The result flag of this answer is spelt "stauts"; 1 = opened. */
    private int stauts;
    private String msg;
    private int gold;
    private int itemno;

    public int getStauts() {
        return stauts;
    }

    public String getMsg() {
        return msg;
    }

    public int getGold() {
        return gold;
    }

    public int getItemno() {
        return itemno;
    }
}
