/*
 * A started, unbound service whose only work, on every start command, is to move itself to the
 * foreground with a low-importance ongoing notification. It holds no socket or session of its own.
 * It runs until it is stopped, and START_NOT_STICKY keeps the system from restarting it after the
 * process is killed.
 */
package com.example.weblibrary.SocketAndService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app running in the foreground while the visitor is logged in to the customer
 * service, so the chat session is not cut off; ChatBridge.disconnect stops it.
 */
public class SocketService extends Service {
    private static final String CHANNEL = "kf_chat";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26. Creating a channel that already exists
        // changes nothing, so every start can do it safely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "在线客服", NotificationManager.IMPORTANCE_LOW));
        }
        // The small icon is the app's own icon. Reusing id 1 means repeated starts update a single
        // notification.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("在线客服")
                .setContentText("客服会话进行中")
                .build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service can only be started.
        return null;
    }
}
