/*
 * Nested read-only model for one reply: a status plus a DataBean that gathers the user's numbers,
 * several lists of items and single nested objects. Each nested class holds only private fields
 * and getters, except HongbaosBean, whose canInvite flag also has a setter so callers can change
 * it after the data arrives. Missing objects and lists read as null rather than empty, and missing
 * numbers as 0, so every level needs a null check before use.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class HomeBean {

    private int status;
    /**
     * Null when the reply has no data part; check it before calling any DataBean getter.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int guest;
        private int myrank;
        private int mygold;
        private int todaycoin;
        private int isshow;
        private String toprank;
        /**
         * List of boxed Integer, so elements may be null, and unboxing such an element into an int
         * throws NullPointerException.
         */
        private List<Integer> mybingo;
        private TopGameBean topGame;
        private List<HongbaosBean> hongbaos;
        private List<GamesBean> games;
        private List<DuobaoBean> duobao;
        private List<RankBean> rank;
        private List<JoinLogsBean> join_logs;
        private myrankawardBean myrankaward;

        public int getGuest() {
            return guest;
        }

        public int getMyrank() {
            return myrank;
        }

        public int getMygold() {
            return mygold;
        }

        public int getTodaycoin() {
            return todaycoin;
        }

        public int getIsshow() {
            return isshow;
        }

        public String getToprank() {
            return toprank;
        }

        public List<Integer> getMybingo() {
            return mybingo;
        }

        public TopGameBean getTopGame() {
            return topGame;
        }

        public List<HongbaosBean> getHongbaos() {
            return hongbaos;
        }

        public List<GamesBean> getGames() {
            return games;
        }

        public List<DuobaoBean> getDuobao() {
            return duobao;
        }

        public List<RankBean> getRank() {
            return rank;
        }

        public List<JoinLogsBean> getJoin_logs() {
            return join_logs;
        }

        public myrankawardBean getMyrankaward() {
            return myrankaward;
        }

        /**
         * One item pairing a picture with an action code and a string actionvalue; this class does
         * not interpret either.
         */
        public static class TopGameBean {

            private String pic;
            private int action;
            private String actionvalue;

            public String getPic() {
                return pic;
            }

            public int getAction() {
                return action;
            }

            public String getActionvalue() {
                return actionvalue;
            }
        }

        public static class HongbaosBean {

            private int itemid;
            private int cdtime;
            private int now_cdtime;
            /**
             * The only field in this model with a setter, so it can be changed after the object is
             * built; it is false until set.
             */
            private boolean canInvite;

            public int getItemid() {
                return itemid;
            }

            public int getCdtime() {
                return cdtime;
            }

            public int getNow_cdtime() {
                return now_cdtime;
            }

            public boolean isCanInvite() {
                return canInvite;
            }

            public void setCanInvite(boolean canInvite) {
                this.canInvite = canInvite;
            }
        }

        /**
         * Same action and actionvalue pair as TopGameBean, with an item id and an icon in place of
         * a picture.
         */
        public static class GamesBean {

            private int itemid;
            private String icon;
            private int action;
            private String actionvalue;

            public int getItemid() {
                return itemid;
            }

            public String getIcon() {
                return icon;
            }

            public int getAction() {
                return action;
            }

            public String getActionvalue() {
                return actionvalue;
            }
        }

        /**
         * This status belongs to one item and is separate from the top-level status of the reply.
         */
        public static class DuobaoBean {

            private int bid;
            private int status;
            private int totalcount;

            public int getBid() {
                return bid;
            }

            public int getStatus() {
                return status;
            }

            public int getTotalcount() {
                return totalcount;
            }
        }

        /**
         * Holds only an avatar string; these rank entries carry no names or scores.
         */
        public static class RankBean {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }

        public static class JoinLogsBean {

            private String nickname;
            private String avatar;
            private int gold;
            /**
             * addtime is a long here but a String in myrankawardBean; code reading both must
             * handle the two types.
             */
            private long addtime;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGold() {
                return gold;
            }

            public long getAddtime() {
                return addtime;
            }
        }

        /**
         * Every field is a String, including amount, award_id and addtime, so numeric use needs
         * parsing, which fails on null or non-numeric text.
         */
        public static class myrankawardBean {

            private String amount;
            private String award_id;
            private String award_type;
            private String reason;
            private String addtime;

            public String getAmount() {
                return amount;
            }

            public String getAward_id() {
                return award_id;
            }

            public String getAward_type() {
                return award_type;
            }

            public String getReason() {
                return reason;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
