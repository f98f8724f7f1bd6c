// Stand-in for the TMSDK coin module: the ad position a config request resolves to.
package com.tmsdk.module.coin;

public class AdRequestData {

    public int positionId;
}
