/*
 * Ranking reply: a status, the user's own rank and gold as ints, a list of title and text pairs
 * and a list of ranked users. Both lists read null when unset.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class HomeMyRankBean {

    private int status;
    /**
     * Plain int, so an unset rank reads 0.
     */
    private int myrank;
    private int mygold;
    private List<RanksBean> ranks;
    private List<RanklistBean> ranklist;

    public int getStatus() {
        return status;
    }

    public int getMyrank() {
        return myrank;
    }

    public int getMygold() {
        return mygold;
    }

    public List<RanksBean> getRanks() {
        return ranks;
    }

    public List<RanklistBean> getRanklist() {
        return ranklist;
    }

    public static class RanksBean {

        private String title;
        private String txt;

        public String getTitle() {
            return title;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * One ranked user; the class does not sort by gold or times, so entries keep the order in
     * which the list was filled.
     */
    public static class RanklistBean {

        private int uid;
        private String avatar;
        private String nickname;
        private int gold;
        private int times;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGold() {
            return gold;
        }

        public int getTimes() {
            return times;
        }
    }
}
