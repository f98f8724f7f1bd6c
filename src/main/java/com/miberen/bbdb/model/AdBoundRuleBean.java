/*
 * Holds a status code, a message and a Data payload that carries two independent rule groups: an
 * ad blacklist rule and an Sx_rule with rebind settings. Each class here only stores values
 * through setters and getters. No method checks ranges or links one field to another, so any
 * filtering the field comments describe is left to the code that reads these objects.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class AdBoundRuleBean {

    private int status;
    private String msg;
    /**
     * Null until setData is called, so check it before reading either rule.
     */
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Each rule is a separate nullable reference, so one may be present without the other.
     */
    public static class Data {

        private Ad_black_rule ad_black_rule;
        private Sx_rule sx_rule;

        public void setSx_rule(Sx_rule sx_rule) {
            this.sx_rule = sx_rule;
        }

        public Sx_rule getSx_rule() {
            return sx_rule;
        }

        public void setAd_black_rule(Ad_black_rule ad_black_rule) {
            this.ad_black_rule = ad_black_rule;
        }

        public Ad_black_rule getAd_black_rule() {
            return ad_black_rule;
        }

    }

    public static class Ad_black_rule {

        private int is_black;//广告渠道信息,不进入二级界面时,对整个广告总开关的控制,为0时,是整个渠道广告都不展示;为1时,则将ad_black的数据进行筛选;
        /**
         * The setter stores the caller's list reference itself, so later changes to that list show
         * through getBlack_info.
         */
        private List<Black_info> black_info;

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }

        public int getIs_black() {
            return is_black;
        }

        public void setBlack_info(List<Black_info> black_info) {
            this.black_info = black_info;
        }

        public List<Black_info> getBlack_info() {
            return black_info;
        }

    }

    /**
     * Describes one plarform_id and ad_type pair, with its own is_black kept apart from the
     * rule-level switch in Ad_black_rule.
     */
    public static class Black_info {

        private int plarform_id;
        private int ad_type;
        private int is_black;

        public void setPlarform_id(int plarform_id) {
            this.plarform_id = plarform_id;
        }

        public int getPlarform_id() {
            return plarform_id;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }

        public int getIs_black() {
            return is_black;
        }

    }

    /**
     * Both ints read 0 when unset, and for user_bound 0 is the value that hides the rebind
     * feature.
     */
    public static class Sx_rule {
        private int user_bound;//是否开启换绑功能,为1时,显示换绑功能,为0时,不显示!

        private int ad_num; //广告位原有取值不变,取值为老用户换绑前,允许浏览观看的广告次数;

        public void setUser_bound(int user_bound) {
            this.user_bound = user_bound;
        }

        public int getUser_bound() {
            return user_bound;
        }

        public void setAd_num(int ad_num) {
            this.ad_num = ad_num;
        }

        public int getAd_num() {
            return ad_num;
        }

    }
}
