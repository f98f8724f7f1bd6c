// Stand-in for the Kuaishou ad SDK: runs a stand-in ad's callbacks on the main Looper and makes its plain "AD" view.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

final class AdStandIn {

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
