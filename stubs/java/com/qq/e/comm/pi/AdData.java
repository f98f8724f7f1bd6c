// Stand-in for the GDT (Tencent) ad SDK: the data bound to a native express ad.
package com.qq.e.comm.pi;

public interface AdData {

    int getAdPatternType();

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
