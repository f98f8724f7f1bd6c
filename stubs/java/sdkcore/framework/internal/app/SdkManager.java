// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.app.SdkManager): the SDK's context, the signed-in user,
// error reporting and the named timed tasks of its pages.
package sdkcore.framework.internal.app;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sdkcore.framework.internal.task.TimedTask;

public final class SdkManager {

    private static final String TAG = "SdkManager";

    // An AppContext once init has run.
    public static Context appContext;
    public static String userId;
    public static String oaid;
    // The balance the last SDK page reported through its "setBalance" JavaScript object.
    public static String balance;

    private static final Map<String, TimedTask> TASKS = new HashMap<>();

    private SdkManager() {
    }

    public static void init(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = new AppContext(app != null ? app : context);
        }
    }

    public static void setUser(String uid, String deviceOaid) {
        userId = uid;
        oaid = deviceOaid;
    }

    public static void reportException(Exception e) {
        Log.e(TAG, "sdk exception", e);
    }

    /**
     * Starts {@code task}, replacing a running task of the same name.
     */
    public static void addTask(TimedTask task) {
        if (task == null) {
            return;
        }
        removeTask(task.getName());
        TASKS.put(task.getName(), task);
        task.start();
    }

    public static void removeTask(String name) {
        TimedTask task = TASKS.remove(name);
        if (task != null) {
            task.stop();
        }
    }
}
