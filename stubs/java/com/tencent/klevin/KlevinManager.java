// Stand-in for the Klevin ad SDK: the SDK init, which reports success.
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {

    public static void init(Context context, KlevinConfig config, final InitializationListener listener) {
        KlevinStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
