/*
 * Holds a status code, a message and a DataBean payload of module settings: app_control switches,
 * ad_control rates, a list of tabs and a list of cash amounts. The cash list reuses AmountInfo
 * from this package, so each entry comes with its amount, amount_rmb and seleted fields. Every
 * nested class only stores ints, Strings and lists through setters and getters; no value is
 * checked or derived here.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class ModuleConfigBean {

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

    public static class DataBean {

        private app_controlBean app_control;
        private ad_controlBean ad_control;
        /**
         * Both lists are stored by reference as passed and read null until set, so a caller must
         * handle a missing tab or cash list.
         */
        private List<TabBean> tab;
        private List<AmountInfo> cash;

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<AmountInfo> getCash() {
            return cash;
        }

        public void setCash(List<AmountInfo> cash) {
            this.cash = cash;
        }

        public List<TabBean> getTab() {
            return tab;
        }

        public void setTab(List<TabBean> tab) {
            this.tab = tab;
        }

        public ad_controlBean getAd_control() {
            return ad_control;
        }

        public void setAd_control(ad_controlBean ad_control) {
            this.ad_control = ad_control;
        }

        public app_controlBean getApp_control() {
            return app_control;
        }

        public void setApp_control(app_controlBean app_control) {
            this.app_control = app_control;
        }

    }

    /**
     * One tab entry: a name String and an int tab_code; nothing here ties a code to a screen or
     * checks that codes are distinct.
     */
    public static class TabBean {

        private String name;
        private int tab_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTab_code() {
            return tab_code;
        }

        public void setTab_code(int tab_code) {
            this.tab_code = tab_code;
        }
    }

    /**
     * Seven int switches: is_bw, is_ccy and is_ggl each have a matching _bottom field, while is_cj
     * stands alone; all read 0 when unset.
     */
    public static class app_controlBean {

        private int is_bw_bottom;
        private int is_ccy_bottom;
        private int is_cj;
        private int is_ccy;
        private int is_bw;
        private int is_ggl;
        private int is_ggl_bottom;

        public int getIs_ccy_bottom() {
            return is_ccy_bottom;
        }

        public void setIs_ccy_bottom(int is_ccy_bottom) {
            this.is_ccy_bottom = is_ccy_bottom;
        }

        public int getIs_bw_bottom() {
            return is_bw_bottom;
        }

        public void setIs_bw_bottom(int is_bw_bottom) {
            this.is_bw_bottom = is_bw_bottom;
        }

        public int getIs_cj() {
            return is_cj;
        }

        public void setIs_cj(int is_cj) {
            this.is_cj = is_cj;
        }

        public int getIs_ccy() {
            return is_ccy;
        }

        public void setIs_ccy(int is_ccy) {
            this.is_ccy = is_ccy;
        }

        public int getIs_bw() {
            return is_bw;
        }

        public void setIs_bw(int is_bw) {
            this.is_bw = is_bw;
        }

        public int getIs_ggl() {
            return is_ggl;
        }

        public void setIs_ggl(int is_ggl) {
            this.is_ggl = is_ggl;
        }

        public int getIs_ggl_bottom() {
            return is_ggl_bottom;
        }

        public void setIs_ggl_bottom(int is_ggl_bottom) {
            this.is_ggl_bottom = is_ggl_bottom;
        }
    }

    /**
     * Two int rates, gdtRate and ttRate, and an is_show switch; nothing here checks that a rate
     * lies in any range or that the rates add up to a total.
     */
    public static class ad_controlBean {

        private int gdtRate;
        private int is_show;
        private int ttRate;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getTtRate() {
            return ttRate;
        }

        public void setTtRate(int ttRate) {
            this.ttRate = ttRate;
        }

        public int getGdtRate() {
            return gdtRate;
        }

        public void setGdtRate(int gdtRate) {
            this.gdtRate = gdtRate;
        }
    }
}
