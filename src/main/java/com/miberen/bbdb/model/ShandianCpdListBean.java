package com.miberen.bbdb.model;

import java.util.List;

/**
 * One page of the CPD app list: {status, data: {appList: [...]}}.
 */
public class ShandianCpdListBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    /**
     * The apps of this page (data.appList); null when the answer has none.
     */
    public List<AppList> getData() {
        return data == null ? null : data.appList;
    }

    public static class Data {

        private List<AppList> appList;
    }

    public static class AppList {

        private String name;
        private String packageName;
        private String versionName;
        private String apkUrl;
        private String price;

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getPrice() {
            return price;
        }
    }
}
