package vip.ddmao.soft.fmsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.ep.shanhuad.adpublic.ShanHuAD;

import vip.ddmao.soft.fmsdk.core.FMH5Browser;
import vip.ddmao.soft.fmsdk.core.FMLogger;
import vip.ddmao.soft.fmsdk.core.FMReceiver;
import vip.ddmao.soft.fmsdk.core.FMService;

/**
 * Start of the download-ad SDK: keeps the application context, sets logging, hands the ad library
 * the page opener that downloads an ad's app (FMH5Browser), and starts the package watch
 * (FMReceiver, kept alive by FMService) that turns an install into onInstalled and the coin task
 * submit.
 */
public class FMEntry {

    private static Context applicationContext;
    // In test mode FMDownloadAd loads ads but fetches (and so submits) no coin task; the app never
    // turns it on.
    private static boolean testMode = false;

    /**
     * @param context any context; only its application context is kept
     * @param debug   log through FMLogger
     * @param protect keep the package watch alive in the foreground service FMService
     */
    public static void init(Context context, boolean debug, boolean protect) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        FMLogger.setDebug(debug);
        FMLogger.d("FMEntry init, protect=" + protect);
        ShanHuAD.init(applicationContext, new FMH5Browser());

        // Registered here as well as by FMService, so installs are seen even when the system
        // refuses to start the service; a second register is ignored.
        FMReceiver.register(applicationContext);
        if (protect) {
            startService(applicationContext);
        }
    }

    private static void startService(Context context) {
        try {
            Intent intent = new Intent(context, FMService.class);
            // FMService goes to the foreground in onCreate, which O and later require of a
            // service started this way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            FMLogger.e("start service error:" + e.toString());
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
