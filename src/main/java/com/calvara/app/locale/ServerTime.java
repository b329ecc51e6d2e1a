/*
 * Estimates server time as the local clock plus a stored offset; updateServerTime recalculates
 * that offset from a server timestamp.
 */
package com.calvara.app.locale;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ServerTime {
    public static long getServerTime() {
        long offset = Prefs.getDefault().getLong("server_time_offset", 0);
        return System.currentTimeMillis() + offset;
    }

    public static void updateServerTime(Context context, long serverTime) {
        long previousTime = getServerTime();
        Prefs.getDefault().putLong("server_time", serverTime);
        // If the server is 1000 ms ahead of the local clock, 1000 is stored and later added to
        // each local reading.
        Prefs.getDefault().putLong("server_time_offset", serverTime - System.currentTimeMillis());

        // notify if the difference is at least 15 minutes
        if (Math.abs(serverTime - previousTime) >= AlarmManager.INTERVAL_FIFTEEN_MINUTES && context != null) {
            // previousTime is read before the offset changes, so the check compares against the
            // old estimate; a null context skips the broadcast, but the offset is still saved.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_on_server_time_changed"));
        }
    }

    public static void resetTimeOffset() {
    }
}
