/*
 * String keys and message codes shared across the app, plus two helpers that decide ad display
 * from the server ad state returned by MainApp.getAdState. adState gives a yes or no answer and
 * getAdIndex picks a display type, with state 2 turning ads off in both.
 */
package com.miberen.bbdb.constant;

import android.content.Context;

import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

public class Constant {

    public final static String posType = "video";
    public static final String ad_XW = "1";
    public static final String ad_mogu = "2";
    public static final String ad_Menggongchang = "3";
    public static final String ad_douyinFocus = "10";
    public static final String ad_XianYu = "9";
    public static final String ad_doudouQuwan = "11";

    /**
     * 开屏是否开启广告
     */
    public static final String is_bwId = "is_bwId";
    public static final String is_bw_bottomId = "is_bw_bottom";

    public static final String is_ccyId = "is_ccy";
    public static final String is_ccy_bottomId = "is_ccy_bottom";

    public static final String is_gglId = "is_ggl";
    public static final String is_ggl_bottomId = "is_ggl_bottom";

    public static final String is_cjId = "is_cj";

    /**
     * 下载图片成功
     */
    public static final int downPicSuccess = 16;
    /**
     * 下载图片失败
     */
    public static final int downPicFail = 17;

//    是否获取广告配置完成
    public static final int getAdConfigComplete = 19;
    public static final int getListSuccess = 4;
    public static final int getListFail = 5;
    
    /**
     * Returns 0 when the state is 2; otherwise draws StringUtilMy.random_my(1, 101): below 70
     * gives 1, 71 to 100 gives 2, and any other value, such as exactly 70, keeps the default 1, as
     * does an exception from the draw.
     */
    public static int getAdIndex(Context context, String posId) {
        int type = 1;
        int adState = MainApp.instance.getAdState();
        LogUtil.e("adState=" + adState);
        if (adState == 2) {//白
            type=0;
        } else {
            try {
                int random = StringUtilMy.random_my(1, 101);
                if (random < 70) {
                    type = 1;
                } else if (random > 70 && random <= 100) {
                    type = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * @return 返回true 显示广告  false 不显示广告
     */
    public static boolean adState(){
        //获取后台配置 是否显示广告
        try {
            // If reading the state throws, for example while MainApp.instance is still null, the
            // catch falls through and ads stay on.
            int adState = MainApp.instance.getAdState();
            LogUtil.e("adState="+adState);
            if (adState == 2) {//白
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
