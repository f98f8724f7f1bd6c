// Stand-in for the Klevin ad SDK: a reward video; once shown it plays to the end, reports the reward and closes.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.KlevinStandIn;

public class RewardAd {

    private RewardAdListener listener;

    private RewardAd() {
    }

    public static void load(RewardAdRequest request, final RewardAdLoadListener loadListener) {
        final RewardAd ad = new RewardAd();
        KlevinStandIn.post(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoaded(ad);
            }
        });
    }

    public void setListener(RewardAdListener listener) {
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
                listener.onVideoComplete();
                listener.onReward();
                listener.onAdClosed();
            }
        });
    }

    public interface RewardAdLoadListener {
        void onAdLoadError(int errCode, String errMsg);

        void onAdLoaded(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int errCode, String msg);

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }
}
