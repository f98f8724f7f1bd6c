package vip.ddmao.soft.fmsdk.core;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * Callbacks of an FMDownloadAd. They run on the thread that created the ad (its handler's thread).
 */
public interface FMADListener {

    /**
     * Loading failed after the last retry.
     */
    void onError(int code, String err);

    /**
     * An ad was picked and can be shown with FMDownloadAd.show.
     */
    void onADLoad(AdMetaInfo adMetaInfo);

    void onADShow();

    void onADClick();

    /**
     * Download progress in percent, or -1 when the SDK gives no percentage.
     */
    void onDownloadProgress(int progress);

    void onDownloadFinish();

    /**
     * The app of the last download ad was installed.
     */
    void onInstalled();

    /**
     * The app of the ad was opened after its install.
     */
    void onActive();
}
