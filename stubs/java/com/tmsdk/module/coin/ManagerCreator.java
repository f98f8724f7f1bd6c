// Stand-in for the TMSDK coin module: hands out the module's managers.
package com.tmsdk.module.coin;

import java.util.HashMap;
import java.util.Map;

public class ManagerCreator {

    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = MANAGERS.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            MANAGERS.put(type, manager);
        }
        return type.cast(manager);
    }
}
