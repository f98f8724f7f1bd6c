package com.peldevo.taskcenter.model;

/**
 * Which "super reward" a reward dialog offers: type 1 install an app from a video (ad = ad
 * platform, logid = claim id), type 2 reopen an installed app (packagename), 3 the normal dialog.
 */
public class SuperTypeInfo {

    private int status;
    private int coin;
    private int type;
    private int ad;
    private int logid;
    private String packagename;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public int getType() {
        return type;
    }

    public int getAd() {
        return ad;
    }

    public int getLogid() {
        return logid;
    }

    public String getPackagename() {
        return packagename;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_authority;//1 需要使用情况访问权限 2 不需要

        public int getIs_authority() {
            return is_authority;
        }
    }
}
