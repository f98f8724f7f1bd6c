// Stand-in for the GDT (Tencent) ad SDK: runs a stand-in ad's callbacks on the main Looper and makes its plain "AD" view.
package com.qq.e.comm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class AdStandIn {

    private AdStandIn() {
    }

    public static void post(Runnable events) {
        new Handler(Looper.getMainLooper()).post(events);
    }

    public static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        return view;
    }
}
