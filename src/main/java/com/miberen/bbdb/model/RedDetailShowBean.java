/*
 * Detail reply: a status plus a DataBean with two counts and two nested objects, one for an item
 * and one for a user. Nested parts are null when unset, so getData, getDuobao and getDuobao_user
 * each need a null check before use.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class RedDetailShowBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int duobao_num;
        private int video_num;
        private DuobaoBean duobao;
        private DuobaoBeanUser duobao_user;

        public int getDuobao_num() {
            return duobao_num;
        }

        public int getVideo_num() {
            return video_num;
        }

        public DuobaoBean getDuobao() {
            return duobao;
        }

        public DuobaoBeanUser getDuobao_user() {
            return duobao_user;
        }

        public static class DuobaoBean {

            private int bid;
            private String qihao;
            /**
             * Status of this item, separate from the reply status at the top.
             */
            private int status;
            private int gold;
            private int cdcount;
            private int user_realcount;
            /**
             * user_realcount and user_totalcount are two separate ints; the class does not relate
             * or check them.
             */
            private int user_totalcount;
            /**
             * bingo_no is a single String while itemnos is a list of Strings; compare them as text
             * with equals, not as numbers.
             */
            private String bingo_no;
            private List<String> itemnos;

            public int getBid() {
                return bid;
            }

            public String getQihao() {
                return qihao;
            }

            public int getStatus() {
                return status;
            }

            public int getGold() {
                return gold;
            }

            public int getCdcount() {
                return cdcount;
            }

            public int getUser_realcount() {
                return user_realcount;
            }

            public int getUser_totalcount() {
                return user_totalcount;
            }

            public String getBingo_no() {
                return bingo_no;
            }

            public List<String> getItemnos() {
                return itemnos;
            }
        }

        public static class DuobaoBeanUser {

            /**
             * An int flag, not a boolean; unset reads 0.
             */
            private int self;
            private String avatar;
            private int count;

            public int getSelf() {
                return self;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
