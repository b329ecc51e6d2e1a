/*
 * Maps an incoming Firebase message to a holder by its "messagetype" data value, and exposes the
 * adapter as one lazily created shared instance so all callers use the same holder registry.
 */
package art.color.planet.paint.notification;

import android.content.Context;
import android.text.TextUtils;

import art.color.planet.paint.notification.holder.DailyNotificationHolder;
import art.color.planet.paint.notification.holder.FCMNotificationHolder;

import com.google.firebase.messaging.RemoteMessage;

public class MyFCMAdapter extends FCMAdapter {
    private static final String NOTIFICATION_TYPE_KEY = "messagetype";
    private static final String NOTIFICATION_DAILY = "0";

    private static volatile MyFCMAdapter instance;

    private MyFCMAdapter() {
    }

    public static MyFCMAdapter getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (MyFCMAdapter.class) {
                if (instance == null) {
                    instance = new MyFCMAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public FCMNotificationHolder createFCMNotificationHolder(Context context, RemoteMessage remoteMessage) {
        String type = remoteMessage.getData().get(NOTIFICATION_TYPE_KEY);
        // Guards the switch, which would throw on a null string; a missing or empty type yields no
        // holder, as does any value other than the daily one.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case NOTIFICATION_DAILY:
                    return new DailyNotificationHolder(context, remoteMessage);
                default:
                    return null;
            }
        }
        return null;
    }
}
