package vip.ddmao.soft.fmsdk.core;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * One cached ad of a slot, with the time it was loaded (for the OVER_TIME expiry).
 */
public class FMAdInfo {

    public String key;
    public AdMetaInfo metaInfo;
    public long loadMillisecond;
}
