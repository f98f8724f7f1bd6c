/*
 * A foreground service that keeps FMReceiver registered for as long as it runs. onCreate registers
 * the receiver and posts an ongoing notification through startForeground, and onDestroy
 * unregisters it. The service is only started and cannot be bound.
 */
package vip.ddmao.soft.fmsdk.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import vip.ddmao.soft.fmsdk.R;

public class FMService extends Service {

    public static final String CHANNEL_ID = "Android";
    public static final String CHANNEL_NAME = "系统服务";// 频道名称
    public static final int NOTICE_ID = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        FMLogger.d("FMService onCreate...");
        FMReceiver.register(this);
        Notification.Builder builder = new Notification.Builder(this);
        // From Android O a notification must belong to a channel, so one is created with lights
        // and badge turned off and then attached to the builder by its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            //配置通知渠道的属性
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setDescription("");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.fm_protect);
        builder.setContentTitle(CHANNEL_ID);
        builder.setContentText("系统保护");
        // A single zero-length vibration pattern and a null sound keep the notification quiet on
        // versions that use the builder's settings rather than the channel's.
        final long[] vibrates = {0};
        builder.setVibrate(vibrates);
        builder.setSound(null);
        //发送通知
        startForeground(FMService.NOTICE_ID, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FMLogger.d("FMService onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the service.
        FMReceiver.unRegister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind.
        return null;
    }
}
