/*
 * Holds a status code, a message and a DataBean payload for one draw: a DuoBao summary, a logs
 * list and three single records, max_log, mylog and my_max_rank. Every record uses the LogsBean
 * type, so the same fields describe a list row and a highlighted single record. Nothing here
 * sorts, ranks or links the records; their values arrive already set. Any single record, or the
 * list, is null until set.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class DuobaoJoinRecordBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each single record and the logs list are set separately, so an entry in logs and the one in
     * max_log may be distinct objects even when they hold the same values.
     */
    public static class DataBean {

        private LogsBean max_log;
        private DuoBao duobao;
        private List<LogsBean> logs;
        private LogsBean mylog;
        private LogsBean my_max_rank;

        public LogsBean getMy_max_rank() {
            return my_max_rank;
        }

        public void setMy_max_rank(LogsBean my_max_rank) {
            this.my_max_rank = my_max_rank;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public void setLogs(List<LogsBean> logs) {
            this.logs = logs;
        }

        public LogsBean getMylog() {
            return mylog;
        }

        public void setMylog(LogsBean mylog) {
            this.mylog = mylog;
        }

        public LogsBean getMax_log() {
            return max_log;
        }

        public void setMax_log(LogsBean max_log) {
            this.max_log = max_log;
        }

        public DuoBao getDuobao() {
            return duobao;
        }

        public void setDuobao(DuoBao duobao) {
            this.duobao = duobao;
        }

        /**
         * Draw summary with a status and three int counts, totalcount, realcount and cdcount; the
         * counts are set independently and no relation between them is enforced.
         */
        public static class DuoBao {

            private int status;
            /**
             * A long, so numbers above the int limit of 2147483647 fit without overflow.
             */
            private long bingo_no;
            private int totalcount;
            private int realcount;
            private int cdcount;
            private String title;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getBingo_no() {
                return bingo_no;
            }

            public void setBingo_no(long bingo_no) {
                this.bingo_no = bingo_no;
            }

            public int getTotalcount() {
                return totalcount;
            }

            public void setTotalcount(int totalcount) {
                this.totalcount = totalcount;
            }

            public int getRealcount() {
                return realcount;
            }

            public void setRealcount(int realcount) {
                this.realcount = realcount;
            }

            public int getCdcount() {
                return cdcount;
            }

            public void setCdcount(int cdcount) {
                this.cdcount = cdcount;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One participation record; ranking, gold and self are ints that read 0 when unset, and
         * ismax reads false.
         */
        public static class LogsBean {

            private String avatar;
            private String nickname;
            /**
             * addtime is a long; nothing here converts it to a date or checks its unit.
             */
            private long addtime;
            /**
             * itemno is a String, so leading zeros or non-digit characters are kept as given.
             */
            private String itemno;
            private int gold;
            /**
             * self is an int rather than a boolean, so readers compare it to a number; ismax is
             * the only boolean in this class.
             */
            private int self;
            private int ranking;
            private boolean ismax;

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public long getAddtime() {
                return addtime;
            }

            public void setAddtime(long addtime) {
                this.addtime = addtime;
            }

            public String getItemno() {
                return itemno;
            }

            public void setItemno(String itemno) {
                this.itemno = itemno;
            }

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public int getSelf() {
                return self;
            }

            public void setSelf(int self) {
                this.self = self;
            }

            /**
             * The getter is ismax(), with no is or get prefix before the field name, so search for
             * ismax when tracing reads.
             */
            public boolean ismax() {
                return ismax;
            }

            public void setIsmax(boolean ismax) {
                this.ismax = ismax;
            }
        }
    }
}
