/*
 * Turns incoming FCM messages into app notification objects through a lazily created singleton.
 * createNotification reads the "messagetype" data value and builds a DailyNotification only when
 * it equals "0"; any other or missing value yields null. The inherited buildAndCache then stores
 * non-null results in the shared cache.
 */
package art.color.planet.paint.notification;

import android.content.Context;
import android.text.TextUtils;

import art.color.planet.paint.notification.daily.BaseNotification;
import art.color.planet.paint.notification.daily.DailyNotification;

import com.google.firebase.messaging.RemoteMessage;

public class FcmNotificationFactory extends NotificationFactory {
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private volatile static FcmNotificationFactory instance;

    private FcmNotificationFactory() {
    }

    public static FcmNotificationFactory getInstance() {
        //两次检测
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (FcmNotificationFactory.class) {
                if (instance == null) {
                    instance = new FcmNotificationFactory();
                }
            }
        }

        return instance;
    }

    @Override
    public BaseNotification createNotification(Context context, RemoteMessage rm) {
        BaseNotification bn = null;
        String messageTypeS = (String) rm.getData().get("messagetype");
        // A null or empty value fails the first test, so a message with no "messagetype" key
        // returns null rather than throwing.
        if (!TextUtils.isEmpty(messageTypeS) && "0".equals(messageTypeS)) {
            bn = new DailyNotification(context, rm);
        }
        return bn;
    }

}
