/*
 * register looks for @Subscribe methods along the subscriber's class chain before touching the
 * default bus, and never registers the same object twice. unregister can be called for any object
 * and acts only if the object is registered. BaseFragment calls the pair from onCreate and
 * onDestroy.
 */
package com.room.basemodel.baseutils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registers screens on the default EventBus only when they declare @Subscribe methods, since
 * EventBus refuses subscribers without any.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (subscriber == null || !hasSubscribeMethod(subscriber.getClass())) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Walks from the concrete class up through its superclasses, so @Subscribe methods
        // inherited from a base class also count.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // The search stops at platform and JDK classes, where no subscriber methods are
            // expected, so their methods are never reflected over.
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            // Reflection errors on one class are printed, and the search goes on to its
            // superclass.
            try {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
