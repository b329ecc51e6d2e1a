/*
 * Abstract shape of a push-driven notification: each subclass is built from a context and a
 * Firebase RemoteMessage, then supplies a notification id, an optional Notification to post and a
 * delay in milliseconds.
 */
package art.color.planet.paint.notification.daily;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;

public abstract class BaseNotification {

    private Context context;

    public BaseNotification(Context context, RemoteMessage message) {
        this.context =context;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getId();

    @Nullable
    public abstract Notification buildNotification();

    public abstract int getDelayMillis();
}
