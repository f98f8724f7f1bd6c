package com.miberen.bbdb.update;

/**
 * The user chose to update in UpdateCenterDialog.
 */
public interface OnUpdateListener {

    void update();
}
