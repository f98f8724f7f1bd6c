/*
 * Callback for a video ad's load outcome, display, click, close, reward and completion; the
 * abstract modifiers change nothing.
 */
package com.miberen.bbdb.listener;

public abstract interface VideoAdListener
{
    abstract void loadSuccess();
    abstract void loadFail();
    abstract void onAdShow();
    abstract void onAdClick();
    abstract void videoClose();
    abstract void videoReward();
    abstract void videoComplete();
}
