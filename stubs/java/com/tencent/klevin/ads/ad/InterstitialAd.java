// Stand-in for the Klevin ad SDK: an interstitial that loads at once and, once shown, reports shown and closed.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.KlevinStandIn;

public class InterstitialAd {

    private InterstitialAdListener listener;

    private InterstitialAd() {
    }

    public static void load(InterstitialAdRequest request, final InterstitialAdLoadListener loadListener) {
        final InterstitialAd ad = new InterstitialAd();
        KlevinStandIn.post(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoaded(ad);
            }
        });
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        KlevinStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onAdClosed();
            }
        });
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadError(int errCode, String errMsg);

        void onAdLoaded(InterstitialAd ad);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errCode, String msg);
    }
}
