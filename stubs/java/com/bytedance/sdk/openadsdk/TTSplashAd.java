// Stand-in for the Pangle (CSJ) ad SDK: a splash ad; once its listener is set it reports shown, then its countdown over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    private final View splashView;

    TTSplashAd(Context context) {
        this.splashView = AdStandIn.adView(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return AdStandIn.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(splashView, AdStandIn.INTERACTION_TYPE_BROWSER);
                listener.onAdTimeOver();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
