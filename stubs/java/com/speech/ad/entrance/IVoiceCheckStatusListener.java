// Stand-in for the voice red-packet ad SDK: whether a voice ad can be offered now.
package com.speech.ad.entrance;

public interface IVoiceCheckStatusListener {

    void checkStatusSuccess();

    void checkStatusFail();
}
