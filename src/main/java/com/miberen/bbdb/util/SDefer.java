package com.miberen.bbdb.util;

import android.content.Context;

/**
 * Runs a job off the UI thread: start() first calls the prepare step on the calling thread, then
 * the when step on a new background thread.
 */
public class SDefer {

    public interface Prepare {
        void run(Context context);
    }

    public interface When {
        Object run(Context context);
    }

    private final Context context;
    private Prepare prepare;
    private When when;

    public SDefer(Context context) {
        this.context = context;
    }

    public SDefer prepare(Prepare prepare) {
        this.prepare = prepare;
        return this;
    }

    public SDefer when(When when) {
        this.when = when;
        return this;
    }

    public void start() {
        if (prepare != null) {
            try {
                prepare.run(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (when == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    when.run(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "SDefer");
        thread.setDaemon(true);
        thread.start();
    }
}
