/*
 * Listens for package install and replace broadcasts, registered at runtime through the static
 * register and unRegister pair. Each broadcast is reported to the most recent download ad in the
 * slot. The package name is taken from the broadcast data and stored on that ad, and then two
 * messages are posted to its handler in a fixed order.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.net.URI;

/**
 * Desc: package有变化
 */
public class FMReceiver extends BroadcastReceiver {

    private static FMReceiver gFMReceiver;
    /**
     * Static flag that guards against registering twice and lets unRegister skip when nothing is
     * registered, so one receiver is active per process.
     */
    private static boolean isRegistered = false;
    public final static String FlymeAction = "flyme.intent.action.SUPER_PACKAGE_ADDED";

    public static void register(Context context) {
        try {
            if (!isRegistered) {
                gFMReceiver = new FMReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                filter.addAction(FlymeAction);
                // Package broadcasts carry data such as package:com.example.app, and a filter
                // without this scheme would match none of them.
                filter.addDataScheme("package");
                context.registerReceiver(gFMReceiver, filter);
                FMLogger.d("FMReceiver register...");
                isRegistered = true;
            }
        } catch (Exception e) {
            FMLogger.e("register error:" + e.toString());
        }
    }

    public static void unRegister(Context context) {
        try {
            if (isRegistered) {
                context.unregisterReceiver(gFMReceiver);
                isRegistered = false;
            }
        } catch (Exception ex) {
            FMLogger.e("un register error:" + ex.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        FMLogger.d("fm receiver action:" + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // For package:com.example.app the scheme-specific part is com.example.app.
        URI data = URI.create(intent.getDataString());
        final String packageName = data.getSchemeSpecificPart();
        FMLogger.e("receive package name:" + packageName);

        // The name goes to the last download ad in the slot, whichever package the broadcast
        // concerns; with no such ad the broadcast is ignored.
        FMDownloadAd downloadAd = FMDownloadAd.Manager.getLastDownloadAd(FMDownloadAd.Manager.AdSlot);
        if (null == downloadAd) {
            return;
        }
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
            case FMReceiver.FlymeAction:
                downloadAd.setPackageName(packageName);
                // Codes 12 then 13 are posted to the same handler, so it processes them in that
                // order.
                downloadAd.getHandler().sendEmptyMessage(12);
                downloadAd.getHandler().sendEmptyMessage(13);
                break;
            default:
                break;
        }
    }

}
