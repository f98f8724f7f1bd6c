// Stand-in for the GDT (Tencent) ad SDK: a native express ad view showing "AD"; render() reports it rendered and exposed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdStandIn;

public class NativeExpressADView extends FrameLayout {

    /** Pattern type of every stand-in ad: a picture, not a video (2). */
    private static final int PATTERN_TYPE_IMAGE = 1;

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStandIn.adView(context));
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return PATTERN_TYPE_IMAGE;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
    }
}
