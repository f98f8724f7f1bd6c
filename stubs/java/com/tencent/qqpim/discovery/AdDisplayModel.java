// Stand-in for the Shanhu (coral) ad SDK: the display model of a download ad.
package com.tencent.qqpim.discovery;

public class AdDisplayModel {

    public String packageName;
    public String uniqueKey;
    public String jumpUrl;
    public String appDownloadUrl;
}
