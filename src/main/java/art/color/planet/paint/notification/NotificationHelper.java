package art.color.planet.paint.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import art.color.planet.paint.notification.daily.BaseNotification;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.context.BaseApplication;

public class NotificationHelper {
    public static final String GROUP_NAME = "Notification";
    public static final int NOTIFICATION_ID_DAILY = 0;
    public static final int NOTIFICATION_REQUEST_CODE_DAILY = 1111;

    /**
     * @android doc
     * Create a notification channel
     * Apps targeting Android 8.0 (API level 26) and higher must register their app's notification channels with the Android system by passing an instance of NotificationChannel to createNotificationChannel().
     * Because you must create the notification channel before posting any notifications on Android 8.0 and higher,
     * you should execute this code as soon as your app starts.
     * It's safe to call this repeatedly because creating an existing notification channel performs no operation.
     */
    public static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Color Planet";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Posted notifications must use the channel id "Notification". After the channel is
            // created, changing the name or importance here does not update it; a new id creates a
            // separate channel.
            NotificationChannel channel = new NotificationChannel("Notification", name, importance);
            // Register the channel with the system;
            // you can't change the importance or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * show local notification as status bar .
     *
     * @param context:Context
     * @param notification:BaseNotification
     */
    public static void showNotification(final Context context, @NonNull BaseNotification notification) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        /** id为0的通知不检查通知权限，直接展示 */
        if (notification.getId() == 0) {
            postNotification(context, notification);
        } else {
            /** 判断通知是否已开启 */
            if (notificationManagerCompat.areNotificationsEnabled()) {
                postNotification(context, notification);
            }
        }
        // The badge count is updated by 1 every time this is called, even when nothing was posted
        // because notifications were disabled.
        new Handler(context.getMainLooper()).post(new Runnable() {//在主线程更新角标
            @Override
            public void run() {
                AppUtils.updateBadgeCount(BaseApplication.getInstance(), 1);
            }
        });
    }

    public static void notifySystem(int id, Notification notification) {
        // Any exception from notify is caught and printed, so a failed post never reaches the
        // caller.
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getInstance());
            manager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void postNotification(final Context context, @NonNull BaseNotification notification) {
        //处理展示notification
        final Notification nativeN = notification.buildNotification();
        if (nativeN != null) {
            // A later notification with the same id replaces the one already shown.
            notifySystem(notification.getId(), nativeN);

        }
        //从缓存中释放通知对象
        FcmNotificationFactory.getInstance().removeNotification(notification);
    }
}
