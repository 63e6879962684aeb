/*
 * Shows and removes status-bar notifications keyed by a caller-chosen id. showNormalNotification
 * builds one with the launcher icon and reports it to the GrowingIO agent, and deleteById cancels
 * the notification with the same id.
 */
package com.elmerio.xichelapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;

public class NotificationUtil {
    public static void showNormalNotification(Context context, int pushId, PendingIntent pendingIntent, String title, String tickerText,
                                              String contentInfo, String contentText) {
        // The launcher icon is decoded again on each call to serve as the large icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // DEFAULT_ALL turns on the default sound, vibration and lights; auto-cancel removes the
        // notification once it is tapped and pendingIntent fires.
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(tickerText)      // 提示文本
                .setContentInfo(contentInfo)
                .setContentTitle(title)     // 状态栏内容
                .setContentText(contentText)// 文本
                .setNumber(1)
                .setAutoCancel(true)        // 点击后自动清除
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent).build();

        // Reusing a pushId replaces the notification already shown under that id.
        notificationManager.notify(pushId, notification);      // 显示（并覆盖上一个）
        // Passes the same manager, id and notification to the GrowingIO agent after posting.
        VdsAgent.onNotify(notificationManager, pushId, notification);
    }

    public static void deleteById(int pushId) {
        // Any exception here is swallowed, so a failed cancel goes unnoticed by the caller.
        try {
            // Uses the application context, so this can be called without a Context at hand.
            Context context = MimiApplication.getInstance().getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushId);
        }catch (Exception e){
            
        }

    }
}
