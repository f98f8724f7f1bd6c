/*
 * Mutable pair of a display name and an icon Drawable, filled only through its setters; both stay
 * null until set.
 */
package com.miberen.bbdb.model;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String appName;
    private Drawable appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
