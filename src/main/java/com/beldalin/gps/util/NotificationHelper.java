/*
 * Posts a notification whose sound and vibration follow both the user's saved preferences and the
 * phone's ringer mode, and whose tap opens the given intent. The preference values come from
 * AppPreferences, which also stores two counters, a PendingIntent request code and a notification
 * id, each increased after use so that the next call gets a new value. The other two methods check
 * whether the app may post notifications and open the system page where the user can change that.
 */
package com.beldalin.gps.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;

public class NotificationHelper {

    private static String channelId = "PUSH_SOURCE";
    /**
     * Fixed id used on Android O and above, so on those versions each new notification replaces
     * the previous one instead of adding another.
     */
    private static int notificationId = 1010;
    private static NotificationManager notificationManager;

    public static void showNotification(Context context, String title, String text, int icon, Intent intent, int sound) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "货源消息", NotificationManager.IMPORTANCE_HIGH);
            //将通知通道通过 通知管理器 进行注册
            manager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder mBuilder = new Notification.Builder(context);// 定义Notification

        AppPreferences miscInfo = new AppPreferences(context);
        String hasSound = miscInfo.getHasSound();
        String hasVibrate = miscInfo.getHasVibrate();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer mode overrides the preferences: silent turns off both sound and vibration,
        // and vibrate-only turns off sound; for example, a saved sound setting of 1 in vibrate
        // mode plays nothing.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            hasSound = "0";
            hasVibrate = "0";
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            hasSound = "0";
        }
        if ("1".equals(hasSound)) {
            // A sound value of 1 means the system default sound; any other value is treated as a
            // raw resource id in this package and turned into an android.resource URI.
            if (sound == 1) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            } else {
                mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + sound));
            }
        }
        if ("1".equals(hasVibrate)) {
            // setDefaults replaces the flags rather than adding to them, so when both settings are
            // on, the vibrate call keeps the DEFAULT_SOUND set above.
            mBuilder.setDefaults("1".equals(hasSound) && sound == 1 ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE : Notification.DEFAULT_VIBRATE);
        }

        mBuilder.setContentTitle(title);// 设置通知栏标题
        mBuilder.setContentText(text);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(icon);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setTicker("收到一条消息");

        // Each PendingIntent gets a new request code, so FLAG_UPDATE_CURRENT does not overwrite
        // the extras of an earlier notification that is still showing.
        int requestId = miscInfo.getRequestId();
        // 设置通知栏点击跳转
        mBuilder.setContentIntent(PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        miscInfo.setRequestId(++requestId);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notifyId is read and increased on every version, but only posts below Android O use it.
        int notifyId = miscInfo.getNotifyId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O 及以上
            mBuilder.setChannelId(channelId);
            notificationManager.notify(notificationId, mBuilder.build());
        } else {
            // Android O 以下
            notificationManager.notify(notifyId, mBuilder.build());
        }

        miscInfo.setNotifyId(++notifyId);
    }

    /**
     * 通知是否打开
     */
    public static boolean areNotificationsEnabled() {

        try {
            // Any exception is logged and treated as enabled, so callers get false only when the
            // system itself reports it.
            return NotificationManagerCompat.from(PubParamsApplication.getAppContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 打开通知管理的设置界面
     */
    public static void openNotificationSettings(Activity activity) {
        // If the notification settings screen cannot be started, the catch falls back to the app's
        // details page in system settings.
        try {
            Intent settings = new Intent();
            settings.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.putExtra(Settings.EXTRA_APP_PACKAGE, PubParamsApplication.getAppContext().getPackageName());
                settings.putExtra(Settings.EXTRA_CHANNEL_ID, PubParamsApplication.getAppContext().getApplicationInfo().uid);
            } else {
                // Android O 以下
                settings.putExtra("app_package", PubParamsApplication.getAppContext().getPackageName());
                settings.putExtra("app_uid", PubParamsApplication.getAppContext().getApplicationInfo().uid);
            }
            activity.startActivity(settings);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", PubParamsApplication.getAppContext().getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
