/*
 * Callback for an ad's load result, display, click, close, reward and completion.
 */
package com.miberen.bbdb.listener;

public interface OnAdLoadListenerMy {
    void loadSuccess();
    void loadFail();
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void videoReward();
    void videoComplete();
}
