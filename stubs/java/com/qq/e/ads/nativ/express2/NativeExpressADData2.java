// Stand-in for the GDT (Tencent) ad SDK: one native express 2.0 ad; render() reports its "AD" view rendered and exposed.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdStandIn;

public class NativeExpressADData2 {

    private final View adView;
    private AdEventListener listener;

    NativeExpressADData2(Context context) {
        this.adView = AdStandIn.adView(context);
    }

    public View getAdView() {
        return adView;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaEventListener mediaListener) {
    }

    /**
     * Always reports render success, then exposure, unlike the GDT SDK, whose render can fail.
     */
    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess();
                listener.onExposed();
            }
        });
    }

    public void destroy() {
    }
}
