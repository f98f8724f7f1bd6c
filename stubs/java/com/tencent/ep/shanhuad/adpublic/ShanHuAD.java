// Stand-in for the Shanhu (coral) ad SDK: the SDK start (keeps the app's page opener) and the download/install
// reports sent to the SDK (nothing is sent here).
package com.tencent.ep.shanhuad.adpublic;

import android.content.Context;

import com.tencent.qqpim.discovery.AdDisplayModel;

public class ShanHuAD {

    private static H5BrowserListener browser;

    public static void init(Context context, H5BrowserListener h5Browser) {
        browser = h5Browser;
    }

    public static H5BrowserListener getH5Browser() {
        return browser;
    }

    public static void reportStartDownload(AdDisplayModel model) {
    }

    public static void reportDownloadFinish(AdDisplayModel model) {
    }

    public static void reportInstalled(AdDisplayModel model) {
    }

    public static void reportActive(AdDisplayModel model) {
    }
}
