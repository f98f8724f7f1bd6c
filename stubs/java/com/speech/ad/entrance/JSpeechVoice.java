// Stand-in for the voice red-packet ad SDK: a voice ad is always offered and, once loaded, reports success, then closed.
package com.speech.ad.entrance;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JSpeechVoice {

    private static final int AD_TYPE_VOICE = 1;

    public static void init(Context context, int appId, String appSecret) {
    }

    public static void refreshOaid(String oaid) {
    }

    public static void checkAdSpeechStatus(Activity activity, String userId, String rewardText, int resourceType,
                                           int rewardCount, final IVoiceCheckStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.checkStatusSuccess();
            }
        });
    }

    public static void loadRewardVoiceAd(Activity activity, String userId, String rewardText, int resourceType,
                                         int rewardCount, final IVoiceResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.voiceSuccess(AD_TYPE_VOICE);
                listener.voiceClose();
            }
        });
    }
}
