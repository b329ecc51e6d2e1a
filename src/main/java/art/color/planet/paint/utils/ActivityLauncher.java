package art.color.planet.paint.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import logging.report.ErrorLogger;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** Starts the screen; one that cannot be started is reported and the caller carries on. */
    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            ErrorLogger.logError(e);
        }
    }
}
