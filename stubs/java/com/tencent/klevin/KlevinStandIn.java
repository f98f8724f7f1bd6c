// Stand-in for the Klevin ad SDK: runs the SDK's callbacks on the main Looper.
package com.tencent.klevin;

import android.os.Handler;
import android.os.Looper;

public final class KlevinStandIn {

    private KlevinStandIn() {
    }

    public static void post(Runnable events) {
        new Handler(Looper.getMainLooper()).post(events);
    }
}
