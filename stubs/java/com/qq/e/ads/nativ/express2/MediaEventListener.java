// Stand-in for the GDT (Tencent) ad SDK: video events of a native express 2.0 ad (stand-in ads hold no video).
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {

    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
