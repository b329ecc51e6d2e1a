// Stand-in for SafeDK's logger (com.safedk.android.utils), which the ad SDK's build plugin injects
// into the app and no registry serves: writes the SafeDK trace lines to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
