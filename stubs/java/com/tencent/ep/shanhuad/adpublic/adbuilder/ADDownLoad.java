// Stand-in for the Shanhu (coral) ad SDK: loads three stand-in download ads per position, each for one app whose
// APK the backend stand-in serves; reports an ad shown when its view is registered, and on a tap reports the click
// and then asks the app's page opener (ShanHuAD.init) to open the app's detail page, which downloads it.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.ShanHuAD;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

import java.util.ArrayList;
import java.util.List;

public class ADDownLoad {

    private static final int APPS = 3;

    private AdInfoListener listener;

    public ADDownLoad(int adCount) {
    }

    public void load(Context context, final AdInfoListener listener, List<AdID> adIds) {
        this.listener = listener;
        final List<AdMetaInfo> ads = new ArrayList<>();
        for (AdID adId : adIds) {
            for (int i = 1; i <= APPS; i++) {
                AdMetaInfo info = new AdMetaInfo();
                info.uniqueKey = "shanhu-" + adId.positionId + "-" + i;
                info.title = "试玩应用" + i;
                info.desc = "下载安装并打开，即可领取奖励";
                info.cta = "下载";
                info.icon = "https://cdn.example/img/shanhu" + i + ".png";
                info.image = "";
                info.packageName = "com.example.shanhu" + i;
                info.downloadUrl = "http://tasks.example/apk/shanhu" + i + ".apk";
                ads.add(info);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ads);
            }
        });
    }

    public void registerViewForInteraction(final AdMetaInfo info, NativeAdContainer container, ViewGroup adView) {
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(null, info);
                post(new Runnable() {
                    @Override
                    public void run() {
                        H5BrowserListener browser = ShanHuAD.getH5Browser();
                        if (browser != null) {
                            AdDisplayModel model = new AdDisplayModel();
                            model.packageName = info.packageName;
                            model.uniqueKey = info.uniqueKey;
                            model.jumpUrl = "";
                            model.appDownloadUrl = info.downloadUrl;
                            browser.openAppDetailPage(info, model);
                        }
                    }
                });
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
    }

    private static void post(Runnable events) {
        new Handler(Looper.getMainLooper()).post(events);
    }
}
