package com.room.basemodel.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the app; keeps the process-wide instance for helpers that have no Context
 * of their own.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The application context, or null before the application is created. */
    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
