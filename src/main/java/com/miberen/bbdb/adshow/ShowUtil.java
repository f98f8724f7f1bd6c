package com.miberen.bbdb.adshow;

import android.app.Activity;
import android.widget.Toast;

import com.miberen.bbdb.util.LogUtil;

/**
 * Notices shown while an ad plays.
 */
public class ShowUtil {

    /**
     * Tells the user, when an install ("拉新") reward video starts, that the reward needs the app
     * of the video installed and tried. The video covers the caller's screen, so the notice is a
     * toast, which stays above whatever activity is in front. adType is the platform of the video;
     * coinNum is the reward, 0 when the caller does not know it.
     */
    public static void showDownloadDialog(final Activity activity, final int adType, final int coinNum) {
        if (activity == null) {
            return;
        }
        LogUtil.e("showDownloadDialog adType=" + adType + " coinNum=" + coinNum);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg;
                    if (coinNum > 0) {
                        msg = String.format("下载安装视频内APP，打开试玩15秒领取%s金币", coinNum);
                    } else {
                        msg = "下载安装视频内APP，打开试玩15秒领取奖励";
                    }
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
