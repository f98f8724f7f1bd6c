package com.peldevo.walkmodule.model;

import java.util.List;

/**
 * Answer of step/index_zlb: the coin bubbles of the walk page.
 */
public class StepInitBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Step_qp> step_qp;

        public List<Step_qp> getStep_qp() {
            return step_qp;
        }
    }

    /**
     * One coin bubble. Times are in seconds; upper_limit 2 means today's cap is reached.
     */
    public static class Step_qp {
        private int itemid;
        private int award_num;
        private int cdtime;
        private int sy_time;//剩余时间
        private int upper_limit;

        public int getItemid() {
            return itemid;
        }

        public int getAward_num() {
            return award_num;
        }

        public int getCdtime() {
            return cdtime;
        }

        public int getSy_time() {
            return sy_time;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public void setUpper_limit(int upper_limit) {
            this.upper_limit = upper_limit;
        }
    }
}
