// Stand-in for the Pangle (CSJ) ad SDK: a template ad; render() reports its "AD" view rendered (and a banner/feed ad shown).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    private final View adView;
    private final float width;
    private final float height;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot, boolean interstitial) {
        this.adView = AdStandIn.adView(context);
        this.width = adSlot.expressViewWidth;
        this.height = adSlot.expressViewHeight;
        this.interstitial = interstitial;
    }

    /**
     * This is always 3 here, so no ad is ever a download ad, while the Pangle SDK returns each
     * ad's own type.
     */
    public int getInteractionType() {
        return AdStandIn.INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess(adView, width, height);
                // Banner and feed ads report shown right after rendering here, while the Pangle
                // SDK reports a show only once the view is on screen.
                if (!interstitial) {
                    listener.onAdShow(adView, AdStandIn.INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(adView, AdStandIn.INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
