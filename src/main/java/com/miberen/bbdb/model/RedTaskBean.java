/*
 * Task list reply: a status, max and mycredit as ints and a list of task entries that is null when
 * unset.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class RedTaskBean {

    private int status;
    private int max;
    private int mycredit;
    private List<DuobaoTaskBean> duobao_task;

    public int getStatus() {
        return status;
    }

    public int getMax() {
        return max;
    }

    public int getMycredit() {
        return mycredit;
    }

    public List<DuobaoTaskBean> getDuobao_task() {
        return duobao_task;
    }

    public static class DuobaoTaskBean {

        private String img;
        private String title;
        private String txt;
        /**
         * num is a String here, so numeric use needs parsing, which throws NumberFormatException
         * on text that is not a number.
         */
        private String num;
        private String btn_txt;
        /**
         * click and action are ints; action pairs with the string actionvalue as in the home
         * models, and this class interprets neither.
         */
        private int click;
        private int action;
        private String actionvalue;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getTxt() {
            return txt;
        }

        public String getNum() {
            return num;
        }

        public String getBtn_txt() {
            return btn_txt;
        }

        public int getClick() {
            return click;
        }

        public int getAction() {
            return action;
        }

        public String getActionvalue() {
            return actionvalue;
        }
    }
}
