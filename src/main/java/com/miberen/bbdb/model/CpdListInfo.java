/*
 * Read-only record of an entry's title, description, icon, url and package name, all strings; with
 * no setters or constructor, fields not filled from outside read null.
 */
package com.miberen.bbdb.model;

public class CpdListInfo {

    private String title;
    private String desc;
    private String icon;
    private String url;
    private String packageName;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
