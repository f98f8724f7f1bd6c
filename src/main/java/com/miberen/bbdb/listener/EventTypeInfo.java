package com.miberen.bbdb.listener;

/**
 * EventBus event telling screens to act; type 1 refresh, 2 back from a game page, 3 chances
 * exchanged.
 */
public class EventTypeInfo {

    private int type;

    public EventTypeInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
