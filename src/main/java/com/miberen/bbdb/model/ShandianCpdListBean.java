/*
 * Read-only page model whose entries each hold a name, a package name, a version name, an apk url
 * and a price, all as strings.
 */
package com.miberen.bbdb.model;

import java.util.List;

/**
 * One page of the CPD app list: {status, data: [...]}.
 */
public class ShandianCpdListBean {

    private int status;
    /**
     * Null when unset, so guard before iterating.
     */
    private List<AppList> data;

    public int getStatus() {
        return status;
    }

    public List<AppList> getData() {
        return data;
    }

    public static class AppList {

        private String name;
        private String packageName;
        private String versionName;
        private String apkUrl;
        /**
         * price is a String, so any arithmetic needs parsing, which throws on non-numeric text.
         */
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
