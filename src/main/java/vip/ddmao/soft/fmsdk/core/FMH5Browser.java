/*
 * Receives the ad library's browser callbacks and turns them into actions on the device. Plain
 * URLs go straight to FMPackage.launchUri. App-detail requests are first matched to a stored
 * FMDownloadAd. For such a request, an empty jump URL with a download URL set means the app is
 * started if installed, or otherwise downloaded through FMDownloadCore, whose events are relayed
 * as messages to that ad's handler; a non-empty jump URL is opened as a link instead.
 */
package vip.ddmao.soft.fmsdk.core;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

import vip.ddmao.soft.fmsdk.FMEntry;

public class FMH5Browser implements H5BrowserListener {

    @Override
    public void openH5(String url) {
        FMLogger.d("open h5 url:" + url);
        // The application context is passed, and launchUri sets the new-task flag itself; a failed
        // launch is only logged.
        FMPackage.launchUri(FMEntry.getApplicationContext(), url);
    }

    @Override
    public void openAppDetailPage(AdMetaInfo adMetaInfo, AdDisplayModel displayModel) {
        FMLogger.d("H5Impl openAppDetailPage: " + adMetaInfo.title + "|jumpUrl="+ displayModel.jumpUrl+ "|downloadUrl=" + displayModel.appDownloadUrl);
        // The ad is looked up by its slot and a key derived from the meta info; with no match the
        // request is dropped and nothing is opened.
        FMDownloadAd downloadAd = FMDownloadAd.Manager.get(FMDownloadAd.Manager.AdSlot, FMDownloadAd.Manager.getKey(adMetaInfo));
        if (downloadAd == null) {
            return;
        }
        // The latest models are stored on the ad before branching, so its handler and later
        // callbacks see the ones for this request.
        downloadAd.setDisplayModel(displayModel);
        downloadAd.setMetaInfo(adMetaInfo);
        String jumpUrl = displayModel.jumpUrl;
        // An empty-string download URL still passes this null check and enters the download
        // branch; when both the jump URL is empty and the download URL is null, neither branch
        // runs.
        if (TextUtils.isEmpty(jumpUrl) && null != displayModel.appDownloadUrl) {  // 没有跳转地址时直接下载安装
            if (FMPackage.isPackageInstalled(FMEntry.getApplicationContext(), displayModel.packageName)) {
                // 启动app
                FMPackage.launchApk(FMEntry.getApplicationContext(), displayModel.packageName);
                return;
            }

            FMDownloadCore downloadCore = new FMDownloadCore(FMEntry.getApplicationContext(), adMetaInfo, displayModel);
            // The listener captures downloadAd, so each download event goes to that one ad's
            // handler as a message code: 7 start, 8 failure with the text, 9 progress as an
            // Integer, 10 finished with the saved file path, 11 install start.
            downloadCore.setDownloadListener(new FMDownloadCore.FMDownloadListener() {
                @Override
                public void onDownloadFail(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, String message) {
                    FMLogger.e("onDownloadFail message=" + message);
                    Message msg = new Message();
                    msg.what = 8;
                    msg.obj = message;
                    downloadAd.getHandler().sendMessage(msg);
                }

                @Override
                public void onDownloadProgress(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, int progress) {
                    FMLogger.d("onDownloadProgress progress=" + progress);
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = progress;
                    downloadAd.getHandler().sendMessage(msg);
                }

                @Override
                public void onDownloadStart(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel) {
                    downloadAd.getHandler().sendEmptyMessage(7);
                    FMLogger.d("onDownloadStart...");
                }

                @Override
                public void onInstallStart(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel) {
                    downloadAd.getHandler().sendEmptyMessage(11);
                    FMLogger.d("onInstallStart...");
                }

                @Override
                public void onDownloaded(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, String saveFile) {
                    FMLogger.d("onDownloaded...");
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = saveFile;
                    downloadAd.getHandler().sendMessage(msg);
                }
            });
            downloadCore.start();
        } else if (!TextUtils.isEmpty(jumpUrl)) { // 进入deeplink 或者 H5 页面
            // Deeplinks and web pages share this path; the URI's scheme decides which app the
            // system offers to handle it.
            FMPackage.launchUri(FMEntry.getApplicationContext(), jumpUrl);
        }
    }
}
