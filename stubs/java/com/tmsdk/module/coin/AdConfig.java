// Stand-in for the TMSDK coin module: an ad position config request.
package com.tmsdk.module.coin;

import android.os.Bundle;

public class AdConfig {

    public enum AD_KEY {
        AD_NUM,
        AD_CHANNEL_NO
    }

    final int positionId;

    public AdConfig(int positionId, Bundle params) {
        this.positionId = positionId;
    }
}
