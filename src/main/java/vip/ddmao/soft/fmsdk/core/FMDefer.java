/*
 * Runs a task off the calling thread and hands its result back. start captures a Handler for the
 * caller's looper, runs the When step on a new daemon thread, then posts the Done step to that
 * Handler with the same arguments. when and done should be set before start, because the thread
 * reads both fields as it runs.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the when step on a background thread, then the done step, with the when step's result, on
 * the thread that called start (the main thread when that thread has no Looper).
 */
public class FMDefer {

    public interface When {
        Object run(Object... args);
    }

    public interface Done {
        void run(Object[] args, Object result);
    }

    private final Context context;
    private When when;
    private Done done;

    public FMDefer(Context context) {
        this.context = context;
    }

    public FMDefer when(When when) {
        this.when = when;
        return this;
    }

    public FMDefer done(Done done) {
        this.done = done;
        return this;
    }

    public void start(final Object... args) {
        Looper looper = Looper.myLooper();
        // The Handler is built here, on the calling thread, because the worker thread has no
        // looper of its own to post back to.
        final Handler doneHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when no When step is set or when it throws, and Done still runs with
                // that null, so a Done step must cope with a null result.
                Object result = null;
                if (when != null) {
                    try {
                        result = when.run(args);
                    } catch (Exception e) {
                        FMLogger.e("defer when error:" + e.toString());
                    }
                }
                if (done == null) {
                    return;
                }
                final Object finalResult = result;
                doneHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            done.run(args, finalResult);
                        } catch (Exception e) {
                            FMLogger.e("defer done error:" + e.toString());
                        }
                    }
                });
            }
        }, "FMDefer");
        // A daemon thread does not keep the JVM alive, so a pending When step can be cut off when
        // the process ends.
        thread.setDaemon(true);
        thread.start();
    }
}
