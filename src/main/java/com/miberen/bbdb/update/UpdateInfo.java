package com.miberen.bbdb.update;

/**
 * Answer of the update check. versioncode 0 means the installed version is current.
 */
public class UpdateInfo {

    private int versioncode;
    private String version;
    private String updatecontent;
    // 1 = the user cannot close the update dialog
    private int force;
    private String downloadurl;

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public int getForce() {
        return force;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
