/*
 * A data holder for the JSON answer to a coin-bubble claim. Status and msg sit at the top level.
 * The nested DataBean holds the claim's log id, award, cap flag and cooldown. It has getters only,
 * so its values come from parsing.
 */
package com.peldevo.walkmodule.model;

/**
 * Answer of step/qp_award_zlb, the claim of a coin bubble.
 */
public class FloatRewardBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String logid;
        private int award;
        private int upper_limit;
        private int cdtime;

        public String getLogid() {
            return logid;
        }

        public int getAward() {
            return award;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public int getCdtime() {
            return cdtime;
        }
    }
}
