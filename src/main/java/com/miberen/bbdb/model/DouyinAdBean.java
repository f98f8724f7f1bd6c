/*
 * Reply holding a status and a nested Data with one url; the url is reached through getData, which
 * can return null.
 */
package com.miberen.bbdb.model;

public class DouyinAdBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
