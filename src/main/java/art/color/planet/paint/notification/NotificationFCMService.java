/*
 * Receives FCM callbacks on a worker thread. Each message is sent through the singleton factory,
 * which builds and caches a notification. A non-null result is shown through NotificationHelper,
 * which also drops it from the cache. A new token is logged and then handed to UserInfoUploader on
 * the main thread.
 */
package art.color.planet.paint.notification;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import art.color.planet.paint.notification.daily.BaseNotification;

import com.calvara.app.network.UserInfoUploader;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import util.logging.Logger2;

public class NotificationFCMService extends FirebaseMessagingService {

    /**
     * Message received from FCM.
     *
     * @param remoteMessage:RemoteMessage
     */
    @Override
    @WorkerThread
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null result means the message type was not recognized, and nothing is shown.
        BaseNotification bn = FcmNotificationFactory.getInstance().buildAndCache(this, remoteMessage);
        if (bn != null) {
            NotificationHelper.showNotification(this, bn);
        }
    }

    @Override
    @WorkerThread
    public void onNewToken(String token) {
        Logger2.d("token:%s", token);
        // Posting to the main looper moves the uploader call off the FCM worker thread.
        new Handler(Looper.getMainLooper()).post(() -> UserInfoUploader.setFcmToken(token));
    }
}
