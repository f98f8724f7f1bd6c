package com.miberen.bbdb.listener;

/**
 * EventBus event with the download progress of an app update, 0-100.
 */
public class EventProgressInfo {

    private int progress;

    public EventProgressInfo(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
