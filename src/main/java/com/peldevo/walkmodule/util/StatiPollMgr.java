/*
 * Turns the boot-relative step counter into step counts per period. Each sensor event adds the
 * difference between successive counter values to pendingSteps. pollTask reruns every periodMs on
 * the main looper while running; each run takes and zeroes that total, stores it through
 * StoreStepNumUtil when it is positive, and posts it to the target handler. start calls stop
 * first, so calling it again resets the period and sensor registration instead of adding a second
 * loop.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miberen.bbdb.util.LogUtil;
import com.peldevo.walkmodule.contant.ContantWalk;

/**
 * Counts steps with the device's step counter and, once per period, stores the steps walked
 * since the last poll and sends them to the handler as Message what=flag_updateStep, obj=Integer.
 * Without a step counter (or without the permission to read it) every poll sends 0.
 */
public class StatiPollMgr implements SensorEventListener {

    private final Context context;
    private final Handler target;
    /**
     * This is bound to the main looper, so poll runs on the main thread whichever thread calls
     * start.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    private long periodMs;
    private boolean running = false;

    // Counter value of the last sensor event, -1 before the first one.
    private float lastCounter = -1;
    /**
     * Guarded by this, because sensor callbacks and the poll task both read and write it.
     */
    private int pendingSteps = 0;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // stop removes queued runs; this check also ends a run that was already dispatched, so
            // it does not post itself again.
            if (!running) {
                return;
            }
            poll();
            pollHandler.postDelayed(this, periodMs);
        }
    };

    public StatiPollMgr(Context context, Handler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.target = handler;
    }

    public void start(long periodMs) {
        stop();
        this.periodMs = periodMs;
        running = true;
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (counter != null) {
                    sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    LogUtil.e("no step counter on this device");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first poll comes one full period after start, not at once.
        pollHandler.postDelayed(pollTask, periodMs);
    }

    public void stop() {
        running = false;
        pollHandler.removeCallbacks(pollTask);
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sensorManager = null;
        // Resetting the baseline makes the first event after a restart only set lastCounter, so
        // steps taken while stopped are never counted.
        lastCounter = -1;
    }

    private void poll() {
        int steps;
        synchronized (this) {
            steps = pendingSteps;
            pendingSteps = 0;
        }
        // A period with zero steps is still sent to the handler but is not stored.
        if (steps > 0) {
            StoreStepNumUtil.initStepNum(context, steps);
        }
        if (target != null) {
            Message msg = target.obtainMessage(ContantWalk.flag_updateStep, Integer.valueOf(steps));
            target.sendMessage(msg);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length == 0) {
            return;
        }
        float value = event.values[0];
        synchronized (this) {
            // The counter counts from boot; a smaller value means the device restarted.
            if (lastCounter >= 0 && value >= lastCounter) {
                // E.g. readings of 10500 then 10520 add 20 steps; the first reading after start
                // adds nothing.
                pendingSteps += (int) (value - lastCounter);
            }
            // This is stored even after a drop, so counting resumes from the new lower value.
            lastCounter = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
