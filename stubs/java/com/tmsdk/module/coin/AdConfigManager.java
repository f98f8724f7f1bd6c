// Stand-in for the TMSDK coin module: resolves an ad position config to the same position.
package com.tmsdk.module.coin;

public class AdConfigManager {

    public static AdConfig checkParam(AdConfig config, long timeoutMillis) {
        return config;
    }

    public static AdRequestData getSimplePositionAdConfig(AdConfig config) {
        if (config == null) {
            return null;
        }
        AdRequestData data = new AdRequestData();
        data.positionId = config.positionId;
        return data;
    }
}
