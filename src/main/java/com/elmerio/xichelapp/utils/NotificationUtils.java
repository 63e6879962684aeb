/*
 * Builds and posts launcher-icon notifications through a lazily fetched NotificationManager, on
 * Android O and later under one of two channels chosen at construction. Normal messages use ID 1
 * or a caller-supplied ID, so a later post with the same ID replaces the earlier one. Progress
 * messages always use ID 2 and go through sendNotificationProgress, which keeps one builder
 * between calls: the first call creates it at 0%, later calls move the bar, and a value of 100 or
 * more shows a completion text and drops the builder. Each post is also passed to
 * VdsAgent.onNotify right after NotificationManager.notify.
 */
package com.elmerio.xichelapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

//实现notification通知栏的工具类
public class NotificationUtils extends ContextWrapper {
    private static final int NOTIFICATION_ID_NORMAL = 1;
    private static final int  NOTIFICATION_ID_PROCRESS = 2;
    public static final String CHANNEL_ID = "default";
    public static final String CHANNEL_ID_PROGRESS = "default_progress";

    private static final String CHANNEL_NAME = "系统";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";

    /**
     * 用于全部的通知管理类 NotificationManager
     */
    private NotificationManager mManager;
    /**
     * Last channel registered by this instance; it stays null below Android O, which is why the
     * progress update checks it before touching it.
     */
    private NotificationChannel channel;
    /**
     * Read by createNotificationChannel and by both builder factories, so each constructor sets it
     * before registering the channel.
     */
    private String channelId = CHANNEL_ID;
    /**
     * Progress builder kept between sendNotificationProgress calls; null means no progress
     * notification is in flight, so the next call starts a new one.
     */
    private NotificationCompat.Builder builderProgress;

    /**
     * Registers notification channels, which can be used later by individual notifications.
     *
     * @param ctx The application context
     */
    public NotificationUtils(Context ctx) {
        super(ctx);

        // Channels exist only from Android O; on older releases nothing is registered and the
        // builders are created without a channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = CHANNEL_ID;

            createNotificationChannel();
        }
    }

    /**
     * With isProgress true, this instance posts to the quiet progress channel instead of the
     * default one.
     */
    public NotificationUtils(Context ctx, boolean isProgress) {
        super(ctx);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isProgress) {
                channelId = CHANNEL_ID_PROGRESS;
                createNotificationChannel();
            } else {
                channelId = CHANNEL_ID;
                createNotificationChannel();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        channel = new NotificationChannel(
                channelId,//channel的id
                CHANNEL_NAME,//面向用户的channel名
                NotificationManager.IMPORTANCE_DEFAULT//该渠道的通知重要程度
        );
        // The default channel gets lights, vibration, public lock-screen visibility and Do Not
        // Disturb bypass; any other ID, here the progress channel, gets no vibration, lights or
        // sound, so repeated bar updates do not alert the user.
        if (channelId.equals(CHANNEL_ID)) {
            //查询该渠道是否可绕过免打扰
            channel.canBypassDnd();
            //开启指示灯，如果设备有的话。
            channel.enableLights(true);
            //设置锁屏上显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //红色,并不是所有的颜色均可支持
            channel.setLightColor(Color.RED);
            //判断设备是否支持桌面Launcher的Badge数字角标功能
            channel.canShowBadge();
            //开启震动
            channel.enableVibration(true);
            // 获取用于在通知渠道的通知中播放声音的音频属性
            channel.getAudioAttributes();
            //获取组标识
            channel.getGroup();
            //设置此渠道可绕过免打扰
            channel.setBypassDnd(true);
            //设置震动模式，如震动时间，静音时间
            channel.setVibrationPattern(new long[]{100, 100, 200});
            channel.shouldShowLights();  //闪光


        } else {
            channel.enableVibration(false);
            //关闭指示灯
            channel.enableLights(false);
            channel.setSound(null, null);
        }
        getManager().createNotificationChannel(channel);
    }


    /**
     * Fetches the system NotificationManager once and keeps it in mManager for every later post.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * 发送通知
     *
     * @param title
     * @param content
     */
    public void sendNotification(String title, String content) {
        NotificationCompat.Builder builder = getNotification(title, content);

        NotificationManager manager = getManager();
        Notification notification = builder.build();
        // The fixed ID 1 is shared by both overloads without an ID parameter, so each such call
        // replaces the message shown before instead of adding a new one.
        manager.notify(NOTIFICATION_ID_NORMAL, notification);
        VdsAgent.onNotify(manager, NOTIFICATION_ID_NORMAL, notification);
    }

    /**
     * 发送通知
     *
     * @param title
     * @param content
     */
    public void sendNotification(String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, content);
        // The pending intent fires when the user taps the notification, and the auto-cancel set in
        // getNotification then removes it.
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = getManager();
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID_NORMAL, notification);
        VdsAgent.onNotify(manager, NOTIFICATION_ID_NORMAL, notification);
    }

    /**
     * Common builder for normal messages: title, text, the launcher icon as both small and large
     * icon, and auto-cancel on tap; callers only add an intent and post it.
     */
    private NotificationCompat.Builder getNotification(String title, String content) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //大图标的设置
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        //点击后自动清除通知
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * 发送通知
     *
     * @param title
     * @param content
     */
    public void sendNotification(int mId, String title, String content) {

        NotificationCompat.Builder builder = getNotification(title, content);
        NotificationManager manager = getManager();
        Notification notification = builder.build();
        // A caller-chosen ID lets several messages show side by side; reusing an ID updates that
        // message in place.
        manager.notify(mId, notification);
        VdsAgent.onNotify(manager, mId, notification);
    }


    /**
     * 发送通知
     *  @param title
     * @param content
     */
    public void sendNotification(int mId, String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, content);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = getManager();
        Notification notification = builder.build();
        manager.notify(mId, notification);
        VdsAgent.onNotify(manager, mId, notification);
    }

    /**
     * Example with calls 0, 40, 100: the first finds no builder and posts a bar at 0 of 100, the
     * second moves it to 40, and the third removes the bar, shows the completion text and nulls
     * the builder. A first call with 40 and no builder still starts at 0. Title, text and intent
     * matter only when the builder is created.
     */
    public void sendNotificationProgress(String title, String content, int progress, PendingIntent pendingIntent) {
        if (progress != 0 && builderProgress != null) {
            if (progress >= 100) {
                // A max of 0 with progress 0 removes the bar, so only the completion text remains.
                builderProgress.setProgress(0, 0, false);
                builderProgress.setContentText("下载完成");
                NotificationManager manager = getManager();
                Notification notification = builderProgress.build();
                manager.notify(NOTIFICATION_ID_PROCRESS, notification);
                VdsAgent.onNotify(manager, NOTIFICATION_ID_PROCRESS, notification);
                // Dropping the builder makes the next call start a fresh progress notification
                // instead of updating the finished one.
                builderProgress = null;
            } else {
                if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channel.setSound(null, null);
                    channel.enableVibration(false);
                    channel.enableLights(false);
                }

                builderProgress.setProgress(100, progress, false);
                NotificationManager manager = getManager();
                Notification notification = builderProgress.build();
                manager.notify(NOTIFICATION_ID_PROCRESS, notification);
                VdsAgent.onNotify(manager, NOTIFICATION_ID_PROCRESS, notification);
            }

        } else {
            // A value of 100 or more with no active builder has nothing to finish, so nothing is
            // posted.
            if (progress >= 100) { return; }
            builderProgress = getNotificationProgress(title, content, pendingIntent);
            builderProgress.setProgress(100, 0, false);
            NotificationManager manager = getManager();
            Notification notification = builderProgress.build();
            manager.notify(NOTIFICATION_ID_PROCRESS, notification);
            VdsAgent.onNotify(manager, NOTIFICATION_ID_PROCRESS, notification);
        }
    }

    /**
     * Same base setup as getNotification plus the post time and a content intent; used only to
     * start a progress notification.
     */
    private NotificationCompat.Builder getNotificationProgress(String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //大图标的设置
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        //点击后自动清除通知
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(8);
        return builder;
    }
}
