// Stand-in for the Pangle (CSJ) ad SDK: a reward video that, once shown, plays to the end, verifies the reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    /** Set to act as the user tapping the download bar of the next video shown (e.g. to install its app). */
    public static boolean tapBarOnNextShow;

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public int getRewardVideoAdType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                if (tapBarOnNextShow) {
                    tapBarOnNextShow = false;
                    listener.onAdVideoBarClick();
                }
                listener.onVideoComplete();
                listener.onRewardVerify(true, 0, "", 0, "");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
