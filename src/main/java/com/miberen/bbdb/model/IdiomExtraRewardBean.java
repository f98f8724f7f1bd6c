/*
 * Reply holding only a list of task entries, without any top-level status field.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class IdiomExtraRewardBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One task: an id, a level and a status, a current limit next to max_limit, and reward_gold;
     * the class does not check that limit stays within max_limit.
     */
    public static class ListBean {

        private int task_id;
        private int level;
        private int status;
        private int limit;
        private int max_limit;
        private int reward_gold;

        public int getTask_id() {
            return task_id;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }

        public int getLimit() {
            return limit;
        }

        public int getMax_limit() {
            return max_limit;
        }

        public int getReward_gold() {
            return reward_gold;
        }
    }
}
