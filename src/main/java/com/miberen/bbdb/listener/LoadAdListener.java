/*
 * Two-method callback telling a caller whether an ad loaded.
 */
package com.miberen.bbdb.listener;

public interface LoadAdListener {
    void loadSuccess();
    void loadFail();
}
