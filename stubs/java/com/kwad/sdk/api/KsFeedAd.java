// Stand-in for the Kuaishou ad SDK: a feed ad whose view shows "AD" and reports shown.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {

    private AdInteractionListener listener;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return AdStandIn.adView(context);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
