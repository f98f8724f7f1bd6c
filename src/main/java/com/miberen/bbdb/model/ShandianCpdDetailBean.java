/*
 * Detail reply: a status plus a list of app entries with name, description, icon, version, update
 * notes, category and screen lists, an apk url and a package name.
 */
package com.miberen.bbdb.model;

import java.util.List;

public class ShandianCpdDetailBean {

    private int status;
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String desc;
        private String iconUrl;
        /**
         * versionName is text and versionCode an int; ordering by the text puts 1.10 before 1.9,
         * while ordering by the int does not.
         */
        private String versionName;
        private int versionCode;
        private String updateInfo;
        /**
         * Lists of strings, null rather than empty when unset.
         */
        private List<String> categoryName;
        private List<String> screenUrl;
        private String apkUrl;
        private String packageName;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public List<String> getCategoryName() {
            return categoryName;
        }

        public List<String> getScreenUrl() {
            return screenUrl;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
