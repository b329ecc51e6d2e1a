/*
 * Holds the notifications produced by a subclass's createNotification between building and
 * display. buildAndCache creates a notification and stores it keyed by its hashCode.
 * removeNotification deletes that key once the notification has been posted. Callers are expected
 * to use buildAndCache first and removeNotification after showing.
 */
package art.color.planet.paint.notification;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import art.color.planet.paint.notification.daily.BaseNotification;

import com.google.firebase.messaging.RemoteMessage;

/**
 * 用于生产桌面通知的抽象工厂
 */
public abstract class NotificationFactory {
    //生产出的Notification对象会保存在这里
    private SparseArray<BaseNotification> notificationCache = new SparseArray<>();

    /**
     * 从缓存中移除指定的notification
     *
     * @param notification 要移除的notification，为null时不做处理
     */
    public void removeNotification(@Nullable BaseNotification notification) {
        if (notification != null) {
            // Deletes by the same hashCode key used in buildAndCache; deleting a key that is not
            // present does nothing.
            notificationCache.delete(notification.hashCode());
        }
    }

    /**
     * 根据RemoteMessage创建notification，不符合条件时返回null
     *
     * @param rm : RemoteMessage
     */
    @Nullable
    public abstract BaseNotification createNotification(Context context, RemoteMessage rm);

    /**
     * 创建并缓存notification
     */
    @Nullable
    public BaseNotification buildAndCache(Context context, RemoteMessage rm) {
        BaseNotification bn = createNotification(context, rm);

        if (bn != null) {
            // A second notification with an equal hashCode replaces the earlier entry under the
            // same key.
            notificationCache.put(bn.hashCode(), bn);
        }
        return bn;
    }
}
