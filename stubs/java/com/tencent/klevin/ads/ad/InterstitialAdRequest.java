// Stand-in for the Klevin ad SDK: an interstitial request (kept only to be passed in).
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {

    public static class Builder {
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setPosId(long posId) {
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest();
        }
    }
}
