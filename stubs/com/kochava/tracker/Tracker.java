// Stand-in for the Kochava Android SDK v4 (com.kochava.tracker), which no registry here serves.
// Started with an app GUID, it keeps a device id of its own (random, in its own preferences file)
// and never reaches a server.
package com.kochava.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private String appGuid;
    private String deviceId = "";

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startWithAppGuid(Context context, String appGuid) {
        this.appGuid = appGuid;
        SharedPreferences prefs = context.getSharedPreferences("kochava_stand_in", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    /** The device id, or "" before {@link #startWithAppGuid}. */
    public synchronized String getDeviceId() {
        return deviceId;
    }
}
