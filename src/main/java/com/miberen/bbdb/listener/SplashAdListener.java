/*
 * Callback for a splash ad's load outcome, display, close and click.
 */
package com.miberen.bbdb.listener;

public interface SplashAdListener {
    void loadSuccess();
    void loadFail();
    void onAdShow();
    void onAdClose();
    void onAdClick();
}
