/*
 * Ties one channel_id and ad_type pair to a list of Infos entries. Each entry names a plarform_id
 * with its num, listorder and strategy_type ints. Values are only stored and returned; nothing
 * here filters or orders the entries.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class StrategysBean {

    private int channel_id;
    private int ad_type;
    /**
     * Held by reference as passed, and null until set.
     */
    private List<Infos> infos;

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setInfos(List<Infos> infos) {
        this.infos = infos;
    }

    public List<Infos> getInfos() {
        return infos;
    }

    public static class Infos {

        private int plarform_id;
        private int num;
        /**
         * listorder is only stored; the infos list keeps the order it was set in, so any sorting
         * by listorder must be done by the reader.
         */
        private int listorder;
        private int strategy_type;

        public void setPlarform_id(int plarform_id) {
            this.plarform_id = plarform_id;
        }

        public int getPlarform_id() {
            return plarform_id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setListorder(int listorder) {
            this.listorder = listorder;
        }

        public int getListorder() {
            return listorder;
        }

        public void setStrategy_type(int strategy_type) {
            this.strategy_type = strategy_type;
        }

        public int getStrategy_type() {
            return strategy_type;
        }
    }
}
