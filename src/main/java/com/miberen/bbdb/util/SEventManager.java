/*
 * Keeps one process-wide map from a class to its own EventBus, each made on demand with
 * no-subscriber logging and events turned off. Map access is synchronized on the manager, while
 * bus calls run outside the lock. SEventObject pairs a type, currently only TICK, with an optional
 * value.
 */
package com.miberen.bbdb.util;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One EventBus per screen class, so events a screen posts to itself reach no other subscriber.
 */
public class SEventManager {

    public enum SEventType {
        TICK
    }

    public static class SEventObject {

        private final SEventType type;
        private final Object value;

        public SEventObject(SEventType type, Object value) {
            this.type = type;
            this.value = value;
        }

        public SEventType getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }

    private static SEventManager instance;

    private final Map<Class, EventBus> buses = new HashMap<>();

    private SEventManager() {
    }

    public static synchronized SEventManager getInstance() {
        if (instance == null) {
            instance = new SEventManager();
        }
        return instance;
    }

    /**
     * With both options off, posting to a bus with no subscribers is silent.
     */
    public synchronized void add(Class cls) {
        if (!buses.containsKey(cls)) {
            buses.put(cls, EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build());
        }
    }

    /**
     * The bus of cls, made on first use.
     */
    public synchronized EventBus get(Class cls) {
        // add creates the bus when it is absent, so get never returns null.
        add(cls);
        return buses.get(cls);
    }

    public void register(Class cls, Object subscriber) {
        EventBus bus = get(cls);
        // EventBus throws when an object is registered twice, so the check makes repeated register
        // calls harmless.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Class cls, Object subscriber) {
        EventBus bus;
        // The lock covers only the map read. unregister never creates a bus, and for an unknown
        // class it does nothing.
        synchronized (this) {
            bus = buses.get(cls);
        }
        if (bus != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
