package com.miberen.bbdb.model;

import java.util.List;

/**
 * Reply of Strategy/info: one StrategysBean per ad type, each listing the platforms in the order
 * they take turns. status 1 means the reply is usable.
 */
public class AdStrategyNew {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<StrategysBean> strategys;

        public List<StrategysBean> getStrategys() {
            return strategys;
        }
    }
}
