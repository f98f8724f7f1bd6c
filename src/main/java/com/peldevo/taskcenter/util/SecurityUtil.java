/*
 * Blocks screenshots of an Activity's window, swallows the accessibility actions 16 and 32 on a
 * view, and reads whether USB debugging is on.
 */
package com.peldevo.taskcenter.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * @Description:安全防护相关
 */
public class SecurityUtil {
//    禁止截屏
    public static void setNoScreenShot(Activity context){
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
//    禁止模拟点击事件
    public static void setNoSimulateClick(View view){
        view.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Returning true reports these two actions as handled without running them; any
                // other action gets the default behavior.
                if (action ==16 || action== 32){
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }
//    判断是否开启usb调试
    public static boolean isUsbDebug(Context context){
        // A missing setting reads as the default 0, so it counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0)>0;
    }

}
