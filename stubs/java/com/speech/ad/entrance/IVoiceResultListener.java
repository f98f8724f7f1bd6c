// Stand-in for the voice red-packet ad SDK: the outcome of a voice ad.
package com.speech.ad.entrance;

public interface IVoiceResultListener {

    void voiceClose();

    void voiceSuccess(int adType);

    void voiceError(int code, String msg);

    void openMediaVoice();

    void closeMediaVoice();
}
