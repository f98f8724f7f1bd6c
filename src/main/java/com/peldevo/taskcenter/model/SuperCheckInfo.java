package com.peldevo.taskcenter.model;

/**
 * Answer of seniority/encourage and seniority/encourage_lh. Callers read status as a field.
 */
public class SuperCheckInfo {

    public int status;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
