// Stand-in for the Shanhu (coral) ad SDK: loads one stand-in download ad per position; reports it shown and tapped.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.ArrayList;
import java.util.List;

public class ADDownLoad {

    private AdInfoListener listener;

    public ADDownLoad(int adCount) {
    }

    public void load(Context context, final AdInfoListener listener, List<AdID> adIds) {
        this.listener = listener;
        final List<AdMetaInfo> ads = new ArrayList<>();
        for (AdID adId : adIds) {
            AdMetaInfo info = new AdMetaInfo();
            info.uniqueKey = "shanhu-" + adId.positionId;
            info.title = "AD";
            info.desc = "AD";
            info.cta = "AD";
            info.icon = "";
            info.image = "";
            ads.add(info);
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
