/*
 * Routes a click by its numeric forward code and treats the string parameter as an activity class
 * name, an in-app web address, a download address or clipboard text, depending on the code.
 * Whatever the code, the calling activity then gets a slide-in-right / slide-out-left transition.
 */
package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.room.basemodel.baseutils.ToastUtils;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.NormalClickDownListener;

import java.io.File;

public class CommonClickUtils {

    /**
     * Code 5 and any code not listed fall to the default branch, so they only run the transition
     * at the end.
     */
    public static void itemCommonClick(Activity context, int sysForwardCode, String sysForwardParam) {
        switch (sysForwardCode) {
            case 1:
                try {
                    // The parameter must be a fully qualified class name. If it cannot be loaded,
                    // the user sees an upgrade prompt and nothing is thrown.
                    Class aClass = Class.forName(sysForwardParam);
                    Intent intent = new Intent(context, aClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    ToastUtils.showShort(context, "请升级最新版本！");
                }
                break;
            case 2:
                //内置网页
                Utils.gotoNoHeaderWebActivity(context, sysForwardParam, true);
                break;
            case 3:
                //下载
                String flag = "download" + String.valueOf(System.currentTimeMillis());
                GetRequest<File> request = OkGo.get(sysForwardParam);
                // The URL serves as the download task tag, and the listener is registered before
                // start() so it receives the task's events.
                OkDownload.request(sysForwardParam, request)
                        .register(new NormalClickDownListener(flag, context))
                        .start();
                ToastUtils.showShort(context, context.getString(R.string.normal_click_down));
                break;
            case 4:
                //复制到剪切板
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(sysForwardParam);
                ToastUtils.toastCustomMessage(context.getString(R.string.copy_success));
                break;
            case 6:
                // Codes 6 and 7 build the same address by appending the common parameters as one b
                // query value, so "page" becomes "page?b=<params>". They differ only in the
                // boolean passed to the web activity helper.
                String url = sysForwardParam + "?b=" + HttpParamUtils.initCommonParam(context);
                Utils.gotoNoHeaderWebActivity(context, url, false);
                break;
            case 7:
                //拼接公共参数
                String contentUrl = sysForwardParam + "?b=" + HttpParamUtils.initCommonParam(context);
                Utils.gotoNoHeaderWebActivity(context, contentUrl, true);
                break;
            default:
                break;
        }
        // Runs after every branch, including the default one and a failed class lookup.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
