package com.obrevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrevel.sdk.webview.MyWebview;

import sdkcore.framework.internal.app.SdkManager;

/**
 * Entry of the web-task SDK: init once from the Application, then launch the task page for a
 * signed-in user.
 */
public class ObrevelSdkManager {

    private static final String TASK_PAGE_URL = "http://h5.obrevel.example/index.php/Cpl/index";
    private static final String TASK_PAGE_TITLE = "豆豆趣玩";

    private static String sAppId = "";

    public static void init(Context context, String appId) {
        sAppId = appId == null ? "" : appId;
        SdkManager.init(context);
    }

    /**
     * Opens the task list page for the user. The page asks for the user through its "getUserId"
     * JavaScript object, which answers what is set here.
     */
    public static void launch(Context context, String userId, String oaid) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        SdkManager.init(context);
        SdkManager.setUser(userId, oaid == null ? "" : oaid);
        String url = Uri.parse(TASK_PAGE_URL).buildUpon()
                .appendQueryParameter("appid", sAppId)
                .build()
                .toString();
        Intent intent = MyWebview.createIntent(context, TASK_PAGE_TITLE, url, "task", null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
