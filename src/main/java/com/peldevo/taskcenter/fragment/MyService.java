/*
 * A started service that, from onCreate to onDestroy, listens for package-added broadcasts and
 * re-broadcasts each fresh install inside this app. The receiver drops app updates and package
 * URIs with no name. It then sends ConstantTask.updateInstallPkg, limited to this package, with
 * the installed package name in the "pkg" extra. The registered flag pairs registration in
 * onCreate with unregistration in onDestroy, so a registration that failed is never unregistered.
 */
package com.peldevo.taskcenter.fragment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

/**
 * Watches app installs while the app runs and hands each newly installed package on to the task
 * screens as the broadcast ConstantTask.updateInstallPkg with the extra "pkg" (install tasks,
 * pull-new tasks and the super-reward dialog wait for it).
 */
public class MyService extends Service {

    private boolean registered = false;

    /**
     * Each step runs inside try, so a malformed broadcast is logged and dropped instead of
     * throwing out of onReceive.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    return;
                }
                // An update of an app that was already there is not an install.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                Uri data = intent.getData();
                // For a package: URI the scheme-specific part is the package name, e.g.
                // package:com.example.app gives com.example.app.
                String pkg = data == null ? null : data.getSchemeSpecificPart();
                if (!StringUtilMy.stringAvalable(pkg)) {
                    return;
                }
                LogUtil.e("MyService installed pkg===" + pkg);
                Intent update = new Intent(ConstantTask.updateInstallPkg);
                // Setting the package keeps the broadcast inside this app, so only its own
                // receivers get the name.
                update.setPackage(getPackageName());
                update.putExtra("pkg", pkg);
                sendBroadcast(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: data URI; without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            registerReceiver(installReceiver, filter);
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so listening
        // resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            if (registered) {
                unregisterReceiver(installReceiver);
                registered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
