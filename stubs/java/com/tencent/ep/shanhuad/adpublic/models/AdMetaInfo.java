// Stand-in for the Shanhu (coral) ad SDK: the texts and images of one loaded ad.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {

    public String uniqueKey;
    public String title;
    public String desc;
    public String icon;
    public String image;
    public String cta;

    /** Stand-in ads name no app to install. */
    public String getPackageName() {
        return "";
    }

    public String getDownLoadUrl() {
        return "";
    }
}
