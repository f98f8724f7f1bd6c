/*
 * Describes one channel and platform, named by channel_id and plarform_id, and the ad formats
 * offered there. Each format is an Ad_type holding a numeric code, a position id, a name and an
 * optional app id and package name. Values are only stored and returned; nothing here validates or
 * looks them up.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class AdsBean {

    private int channel_id;
    private int plarform_id;
    /**
     * Shares its name with the int field inside Ad_type: getAd_type here returns the whole list,
     * while Ad_type.getAd_type returns one format code.
     */
    private List<Ad_type> ad_type;

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setPlarform_id(int plarform_id) {
        this.plarform_id = plarform_id;
    }

    public int getPlarform_id() {
        return plarform_id;
    }

    /**
     * Stores the given list reference as is, so the caller and this bean share it.
     */
    public void setAd_type(List<Ad_type> ad_type) {
        this.ad_type = ad_type;
    }

    public List<Ad_type> getAd_type() {
        return ad_type;
    }

    public static class Ad_type {

        private int ad_type;//广告形式编码
        private String ad_posid;//广告形式id
        private String pose_name;//广告形式名称
        private String app_id;//广告平台appid,可能为空
        private String packagename;//广告平台包名,可能为空

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_posid(String ad_posid) {
            this.ad_posid = ad_posid;
        }

        public String getAd_posid() {
            return ad_posid;
        }

        public void setPose_name(String pose_name) {
            this.pose_name = pose_name;
        }

        public String getPose_name() {
            return pose_name;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getPackagename() {
            return packagename;
        }
    }
}
