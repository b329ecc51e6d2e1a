/*
 * Base type for a notification built from one Firebase message: subclasses must supply the
 * Notification and its id, and may override the defaults, which show a system notification only
 * and offer no in-app activity push view.
 */
package art.color.planet.paint.notification.holder;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class FCMNotificationHolder {
    public static final int STYLE_ONLY_NOTIFICATION = 0;
    public static final int STYLE_ONLY_ACTIVITY_PUSH = 1;
    public static final int STYLE_NOTIFICATION_AND_ACTIVITY_PUSH = 2;
    /**
     * Stored as passed, possibly null, since the daily holder's constructor accepts a null
     * message.
     */
    protected RemoteMessage remoteMessage;
    private Context context;

    public FCMNotificationHolder(Context context, RemoteMessage message) {
        this.context = context;
        this.remoteMessage = message;
    }

    public Context getContext() {
        return context;
    }

    public boolean canShowActivityPush() {
        return false;
    }

    public View getActivityPushView(ViewGroup parent) {
        return null;
    }


    public int getFCMNotificationStyle() {
        return STYLE_ONLY_NOTIFICATION;
    }

    @Nullable
    public abstract Notification getNotification();

    public abstract int getNotificationId();

    public boolean isHighPriorityActivityPush() {
        return false;
    }

    public void onActivityPushViewClick(@Nullable View view) {

    }


    /**
     * Source-retained int-def, so lint can restrict style values to the three constants above; it
     * has no effect at runtime.
     */
    @IntDef({STYLE_ONLY_NOTIFICATION, STYLE_ONLY_ACTIVITY_PUSH, STYLE_NOTIFICATION_AND_ACTIVITY_PUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FCMNotificationStyle {
    }
}
