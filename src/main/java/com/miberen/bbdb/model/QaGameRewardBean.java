/*
 * Result of one answer: an is_correct int flag, the credit earned, an answer title, the true
 * answer string and an int logid; there is no status field.
 */
package com.miberen.bbdb.model;

public class QaGameRewardBean {

    private int is_correct;
    private int credit;
    private String answer_title;
    private String true_answer;
    private int logid;

    public int getIs_correct() {
        return is_correct;
    }

    public int getCredit() {
        return credit;
    }

    public String getAnswer_title() {
        return answer_title;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public int getLogid() {
        return logid;
    }
}
