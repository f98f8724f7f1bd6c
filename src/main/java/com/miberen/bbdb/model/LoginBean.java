package com.miberen.bbdb.model;

/**
 * Answer of the login endpoints (guest, WeChat) and of binding a mobile number.
 */
public class LoginBean {

    private int status;
    private String msg;
    private MemberBean member;
    private DeviceBean device;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MemberBean getMember() {
        return member;
    }

    /** Device identity the server registered the account with; null when not sent. */
    public DeviceBean getDevice() {
        return device;
    }

    public static class MemberBean {

        private int uid;
        /** Session token; sent back in the common parameter of later requests. */
        private String token;
        private String nickname;
        private String avatar;
        private String inviter;
        private String invitecode;
        private String mobile;
        private String weixin;
        /** 1: the new-user red packet is still to be claimed. */
        private int is_xs_award;
        private int xs_award_amount;
        /** Registration time, in seconds (10 digits) or milliseconds. */
        private long regtime;
        /** 1: WeChat is bound. */
        private int is_wx_bind;
        /** 2 skips the permission report. */
        private int black;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInviter() {
            return inviter;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWeixin() {
            return weixin;
        }

        public int getIs_xs_award() {
            return is_xs_award;
        }

        public int getXs_award_amount() {
            return xs_award_amount;
        }

        public long getRegtime() {
            return regtime;
        }

        public int getIs_wx_bind() {
            return is_wx_bind;
        }

        public int getBlack() {
            return black;
        }
    }

    public static class DeviceBean {

        /** android id */
        private String ai;
        /** imei */
        private String i;
        private String oaid;

        public String getAi() {
            return ai;
        }

        public String getI() {
            return i;
        }

        public String getOaid() {
            return oaid;
        }
    }
}
