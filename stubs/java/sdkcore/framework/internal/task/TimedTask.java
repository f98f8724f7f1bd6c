// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.task.TimedTask): a named task whose callback runs on the
// main thread every intervalSec seconds until it is stopped.
package sdkcore.framework.internal.task;

import android.os.Handler;
import android.os.Looper;

public class TimedTask implements Runnable {

    public interface Callback {
        void onTime(TimedTask task);
    }

    private final String mName;
    private final long mIntervalMs;
    private final Callback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    public TimedTask(String name, long intervalSec, Callback callback) {
        mName = name;
        mIntervalMs = Math.max(1L, intervalSec) * 1000L;
        mCallback = callback;
    }

    public String getName() {
        return mName;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(this, mIntervalMs);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        try {
            mCallback.onTime(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRunning) {
            mHandler.postDelayed(this, mIntervalMs);
        }
    }
}
