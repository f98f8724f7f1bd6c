// Stand-in for the Shanhu (coral) ad SDK: the texts, images and app of one loaded ad.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {

    public String uniqueKey;
    public String title;
    public String desc;
    public String icon;
    public String image;
    public String cta;
    public String packageName = "";
    public String downloadUrl = "";

    public String getPackageName() {
        return packageName;
    }

    public String getDownLoadUrl() {
        return downloadUrl;
    }
}
