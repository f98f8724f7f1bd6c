package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.miberen.bbdb.R;

/**
 * Hands a mini-program task to WeChat. The app carries no WeChat open SDK, so WeChat is brought to
 * the front and the user finds the mini program there.
 */
public class WeChatUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static void openMiniProgram(Context context, String userName, String path) {
        if (context == null) {
            return;
        }
        LogUtil.e("openMiniProgram userName=" + userName + " path=" + path);
        if (!AppUtil.isInstall(context, WECHAT_PACKAGE)) {
            Toast.makeText(context, context.getString(R.string.wchat_not_install), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (intent == null) {
                Toast.makeText(context, context.getString(R.string.wchat_not_install), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
