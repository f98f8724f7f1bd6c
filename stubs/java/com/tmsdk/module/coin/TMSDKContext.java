// Stand-in for the TMSDK coin module: the SDK's device id.
package com.tmsdk.module.coin;

public class TMSDKContext {

    public static String getGUID() {
        return "tmsdk-standin-guid";
    }
}
