// Stand-in for the Shanhu (coral) ad SDK: the download/install reports sent to the SDK (nothing is sent here).
package com.tencent.ep.shanhuad.adpublic;

import com.tencent.qqpim.discovery.AdDisplayModel;

public class ShanHuAD {

    public static void reportStartDownload(AdDisplayModel model) {
    }

    public static void reportDownloadFinish(AdDisplayModel model) {
    }

    public static void reportInstalled(AdDisplayModel model) {
    }

    public static void reportActive(AdDisplayModel model) {
    }
}
