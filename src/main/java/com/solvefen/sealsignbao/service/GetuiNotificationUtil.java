/*
 * Builds the fixed "you have unhandled items" notification with the app title and launcher icon,
 * timestamped when it is built. Both overloads produce the same content; the second also attaches
 * a PendingIntent that fires when the notification is tapped. Callers post the returned
 * Notification themselves.
 */
package com.solvefen.sealsignbao.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v7.app.NotificationCompat;

import com.solvefen.sealsignbao.R;

public class GetuiNotificationUtil {


    public static Notification getNotification(Context context) {
        Notification myNotification = new NotificationCompat.Builder(context)
                .setContentText("你有未处理的事项")
                .setContentTitle("人民签")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis()).build();
        return myNotification;

    }

    /**
     * Without a content intent, as in the first overload, tapping the notification starts nothing.
     */
    public static Notification getNotification(Context context, PendingIntent pendingIntent) {
        Notification myNotification = new NotificationCompat.Builder(context)
                .setContentText("你有未处理的事项")
                .setContentTitle("人民签")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis()).build();
        return myNotification;

    }

}
