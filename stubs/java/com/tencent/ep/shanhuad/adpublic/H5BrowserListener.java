// Stand-in for the Shanhu (coral) ad SDK: what the SDK asks the app to open for an ad.
package com.tencent.ep.shanhuad.adpublic;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

public interface H5BrowserListener {

    void openH5(String url);

    void openAppDetailPage(AdMetaInfo adMetaInfo, AdDisplayModel displayModel);
}
