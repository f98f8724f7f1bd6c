// Stand-in for the Shanhu (coral) ad SDK: callbacks of a download-ad load.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.List;

public interface AdInfoListener {

    void onAdLoaded(List<AdMetaInfo> list);

    void onAdError(ADError adError);

    void onGDTEventStatusChanged(int status);

    void onAdClick(NativeUnifiedADData adData, AdMetaInfo adMetaInfo);

    void onAdShow(AdMetaInfo adMetaInfo);
}
