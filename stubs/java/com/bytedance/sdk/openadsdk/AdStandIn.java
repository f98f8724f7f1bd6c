// Stand-in for the Pangle (CSJ) ad SDK: runs a stand-in ad's callbacks on the main Looper and makes its plain "AD" view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

final class AdStandIn {

    /** Interaction type of every stand-in ad: opens a landing page, never a download (4). */
    static final int INTERACTION_TYPE_BROWSER = 3;

    private AdStandIn() {
    }

    static void post(Runnable events) {
        new Handler(Looper.getMainLooper()).post(events);
    }

    static View adView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        return view;
    }
}
