/*
 * Keeps a registry of notification holders built from incoming Firebase messages, keyed by each
 * holder's hashCode, so a holder created for one message can be looked up again later by that
 * integer. Subclasses decide which holder, if any, a message maps to, and the create-and-add
 * lookup stores whatever they return.
 */
package art.color.planet.paint.notification;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import art.color.planet.paint.notification.holder.FCMNotificationHolder;

import com.google.firebase.messaging.RemoteMessage;

public abstract class FCMAdapter {

    /**
     * Keys are holder hash codes, so a later holder with an equal hash replaces the earlier entry.
     */
    private SparseArray<FCMNotificationHolder> holderSparseArray;

    public FCMAdapter() {
        this.holderSparseArray = new SparseArray<>();
    }

    public void deleteFCMNotificationHolder(@Nullable FCMNotificationHolder notificationHolder) {
        if (notificationHolder != null) {
            holderSparseArray.delete(notificationHolder.hashCode());
        }
    }

    @Nullable
    public FCMNotificationHolder getFCMNotificationHolder(int hashCode) {
        // Returns null when no holder was stored under this key.
        return holderSparseArray.get(hashCode);
    }

    public void putFCMNotificationHolder(@Nullable FCMNotificationHolder notificationHolder) {
        if (notificationHolder != null) {
            holderSparseArray.put(notificationHolder.hashCode(), notificationHolder);
        }
    }

    /**
     * create and add
     */
    @Nullable
    public FCMNotificationHolder getFCMNotificationHolder(Context context, RemoteMessage remoteMessage) {
        FCMNotificationHolder notificationHolder = createFCMNotificationHolder(context, remoteMessage);
        if (notificationHolder != null) {
            holderSparseArray.put(notificationHolder.hashCode(), notificationHolder);
        }
        return notificationHolder;
    }

    @Nullable
    public abstract FCMNotificationHolder createFCMNotificationHolder(Context context, RemoteMessage remoteMessage);
}
