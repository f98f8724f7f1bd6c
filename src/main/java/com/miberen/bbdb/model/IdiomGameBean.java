/*
 * Broad reply for one game round: status and message, ids, gold and counters, a list of indexed
 * words, answer strings, paired text fields ending in 1 and 2, and two nested objects. XcxBean has
 * no fields at all, so whatever the reply holds under xcx is not kept. All values are read-only;
 * unset ints read 0 and unset strings, lists and objects read null.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class IdiomGameBean {

    private int status;
    private String msg;
    private int idiom_id;
    private int logid;
    private int gold;
    /**
     * An int flag rather than a boolean; the class does not limit it to 0 and 1.
     */
    private int is_correct;
    private int correct_sum;
    private int today_hits;
    private int is_ey_open;
    private String active_rule;
    /**
     * Each word carries its own index, so its position in the list and its index can differ; use
     * getIndex where order matters.
     */
    private List<WordsBean> words;
    private List<String> answer_list;
    private String cy1;
    private String cy2;
    private String chu1;
    private String chu2;
    private String explain1;
    private String explain2;
    private XcxBean xcx;
    private GameBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getIdiom_id() {
        return idiom_id;
    }

    public int getLogid() {
        return logid;
    }

    public int getGold() {
        return gold;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public int getCorrect_sum() {
        return correct_sum;
    }

    public int getToday_hits() {
        return today_hits;
    }

    public int getIs_ey_open() {
        return is_ey_open;
    }

    public String getActive_rule() {
        return active_rule;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public String getCy1() {
        return cy1;
    }

    public String getCy2() {
        return cy2;
    }

    public String getChu1() {
        return chu1;
    }

    public String getChu2() {
        return chu2;
    }

    public String getExplain1() {
        return explain1;
    }

    public String getExplain2() {
        return explain2;
    }

    public XcxBean getXcx() {
        return xcx;
    }

    public GameBean getData() {
        return data;
    }

    public static class WordsBean {

        private int index;
        private String word;

        public int getIndex() {
            return index;
        }

        public String getWord() {
            return word;
        }
    }

    public static class XcxBean {
    }

    /**
     * Same image, action and actionvalue shape as the home top item, held here in the data field.
     */
    public static class GameBean {

        private String image;
        private int action;
        private String actionvalue;

        public String getImage() {
            return image;
        }

        public int getAction() {
            return action;
        }

        public String getActionvalue() {
            return actionvalue;
        }
    }
}
