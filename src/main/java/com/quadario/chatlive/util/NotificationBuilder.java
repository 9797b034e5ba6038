/*
 * Builds a notification on a channel of its own: setChannel names the channel, which is created
 * (on Android 8 and later) when the notification is built; the other setters pass on to
 * NotificationCompat.Builder and return this builder, so they chain.
 */
package com.quadario.chatlive.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Wraps a NotificationCompat.Builder and remembers the channel's id and name alongside it, so that
 * build() can register that channel just before the notification is made. A caller sets the
 * channel first, then chains the setters, then calls build().
 */
public class NotificationBuilder {

    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Without a setChannel call, both the channel's id and its name stay "default".
     */
    private String channelId = "default";
    private String channelName = "default";

    public NotificationBuilder(Context context) {
        this.context = context;
        // The inner builder takes the channel id as it is at construction, so later changes to the
        // channel must also be passed to the builder.
        this.builder = new NotificationCompat.Builder(context, channelId);
    }

    /**
     * Returns void, so it cannot be part of the setter chain and must be called on its own.
     */
    public void setChannel(String id, String name) {
        channelId = id;
        channelName = name;
        // Keeps the notification on the same channel that build() will create.
        builder.setChannelId(id);
    }

    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationBuilder setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        // Notification channels exist only from Android 8 (API 26); earlier versions ignore the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one. IMPORTANCE_LOW
            // shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW));
        }
        return builder.build();
    }
}
