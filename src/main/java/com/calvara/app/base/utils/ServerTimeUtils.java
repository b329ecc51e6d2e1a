package com.calvara.app.base.utils;

import com.calvara.app.locale.Prefs;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ServerTimeUtils {

    private static final String SERVER_TIME_OFFSET = "server_time_offset";
    public static final String SERVER_TIME = "server_time";
    // Whether the server time was checked in this session
    private static boolean serverTimeCheckedInTheSession = false;
    private static final List<IServerTimeChangedListener> ServerTimeChangedListeners = new ArrayList<>();
    private static boolean IsSharedPreferencesListenerRegistered = false;
    /**
     * Static listener; because SharedPreferences holds change listeners weakly, it must stay
     * strongly referenced as a field or it could be collected.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener SharedPreferenceChangeListener = (sharedPreferences, key) -> {
        // Fires for puts of SERVER_TIME; listeners receive the raw server time, not the offset.
        if (key.equals(SERVER_TIME)) {
            for (int i = 0; i < ServerTimeChangedListeners.size(); i++) {
                final IServerTimeChangedListener serverTimeChangedListener = ServerTimeChangedListeners.get(i);
                if (serverTimeChangedListener != null) {
                    // Notify listener
                    serverTimeChangedListener.onServerTimeChanged("" + Prefs.getDefault().getLong(key, 0L));
                }
            }
        }
    };

    public static final String ACTION_ON_SERVER_TIME_CHANGED = "action_on_server_time_changed";

    public static long getServerTime() {
        // Example: local clock 1,000,000 with offset 5,000 gives server time 1,005,000; without a
        // stored offset it is the local clock.
        return System.currentTimeMillis() + Prefs.getDefault().getLong(SERVER_TIME_OFFSET, 0);
    }

    public static boolean isCheckedServerTimeInTheSession() {
        return serverTimeCheckedInTheSession;
    }

    /**
     * Usually, you should use this method in onSessionStart()
     */
    public static void onSessionStartInvoke() {
        serverTimeCheckedInTheSession = false;
    }

    /**
     * You should use this method in the event listener.
     * Normally, you should register the listener in the onSessionStart, and unregister in the onSessionStop.
     * @param listener - Listener instance which implement the interface for the server time changed caller.
     * @see #unregisterServerTimeChangeListener
     */
    public static void registerServerTimeChangeListener(IServerTimeChangedListener listener) {
        if (ServerTimeChangedListeners.contains(listener)) {
            Timber.v("This listener has already been registered.");
            return;
        }
        ServerTimeChangedListeners.add(listener);

        // ** Register OnSharedPreferenceChangeListener (use reflection) **
        if (!IsSharedPreferencesListenerRegistered) {
            SharedPreferences sharedPreferences = null;
            try {
                Field field = Prefs.getDefault().getClass().getDeclaredField("preferences");
                field.setAccessible(true);
                sharedPreferences = (SharedPreferences) field.get(Prefs.getDefault());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            if (sharedPreferences != null) {
                sharedPreferences.registerOnSharedPreferenceChangeListener(SharedPreferenceChangeListener);
                // Set only when registration succeeds, so a failed lookup is retried on the next
                // listener registration.
                IsSharedPreferencesListenerRegistered = true;
            } else {
                Timber.e("Error: SharedPreferences is NULL.");
            }
        }
    }

    public static void setServerTime(Context context, long nowServerTime) {
        // Broadcast when the server time moved by 15 minutes or more.

        final long oldServerTime = getServerTime();
        // Compared with the previously estimated server time, not the last received one, so local
        // clock drift also counts.
        final long diff = Math.abs(nowServerTime - oldServerTime);

        Prefs.getDefault().putLong(SERVER_TIME, nowServerTime);
        // The offset is stored so getServerTime() keeps tracking server time as the local clock
        // advances.
        Prefs.getDefault().putLong(SERVER_TIME_OFFSET, nowServerTime - System.currentTimeMillis());
        serverTimeCheckedInTheSession = true;

        // 900000 ms is 15 minutes; smaller corrections update the offset without a broadcast.
        if (diff >= 900000L && context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_ON_SERVER_TIME_CHANGED));
        }
    }

    /**
     * Unregister the listener to stop receive the event, if you don't use, please make sure to remove it,
     * @param listener - Listener instance which implement the interface for the server time changed caller.
     * @see #registerServerTimeChangeListener
     */
    public static void unregisterServerTimeChangeListener(IServerTimeChangedListener listener) {
        if (!ServerTimeChangedListeners.contains(listener)) {
            Timber.v("This listener has not been registered before.");
            return;
        }
        ServerTimeChangedListeners.remove(listener);
    }

    // =====
    // ===== Interface Definition =====
    // =====

    public interface IServerTimeChangedListener {

        void onServerTimeChanged(String serverTimeMillis);
    }
}
