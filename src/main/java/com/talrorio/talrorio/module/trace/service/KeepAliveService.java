/*
 * Puts itself in the foreground on every start and returns START_STICKY so the system recreates it
 * after it is killed. On API 18 and up it also starts InnerService. InnerService enters the
 * foreground under the same notification id, then drops its notification and stops itself. Both
 * services use the notification() builder, which creates the channel first on API 26 and up.
 */
package com.talrorio.talrorio.module.trace.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class KeepAliveService extends Service {

    /**
     * Shared by both services, so InnerService posts under the very same id.
     */
    private static int NOTIFICATION_ID = 9011;
    private static final String CHANNEL_ID = "1111";

    public KeepAliveService(){

    }

    void setForeground() {
        startForeground(NOTIFICATION_ID, notification(this));
        if (Build.VERSION.SDK_INT >= 18) {
            startService(new Intent(this, InnerService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setForeground();
        // With START_STICKY the system may call onStartCommand again after a restart, possibly
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** From API 26 a foreground notification needs a channel, or startForeground fails. */
    static Notification notification(Service service) {
        // The builder sets no icon, title or text.
        Notification.Builder builder = new Notification.Builder(service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) service.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "suibian", NotificationManager.IMPORTANCE_MIN));
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }

    public static class InnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID, notification(this));
            // Passing true removes the notification as the service leaves the foreground, and
            // stopSelf then ends this helper.
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

}
