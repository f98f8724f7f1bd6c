// Stand-in for the Klevin ad SDK: the init options (kept only to be passed in).
package com.tencent.klevin;

public class KlevinConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debugMode(boolean debug) {
            return this;
        }

        public Builder networkType(int networkType) {
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig();
        }
    }
}
