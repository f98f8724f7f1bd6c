// Stand-in for the GDT (Tencent) ad SDK: the native express 2.0 loader; a load is filled at once with stand-in ads.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {

    private final Context context;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 videoOption) {
    }

    /**
     * Never calls onNoAD, unlike the GDT SDK, which loads ads over the network and may report
     * none.
     */
    public void loadAd(int count) {
        final List<NativeExpressADData2> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeExpressADData2(context));
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadSuccess(ads);
            }
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError adError);
    }
}
