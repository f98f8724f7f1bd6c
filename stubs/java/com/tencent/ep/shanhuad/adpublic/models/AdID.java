// Stand-in for the Shanhu (coral) ad SDK: the ad position a load asks for.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdID {

    public final int positionId;

    public AdID(int positionId, Object extra, int width, int height) {
        this.positionId = positionId;
    }
}
