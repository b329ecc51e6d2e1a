/*
 * Gathers the app's ways of starting screens: a plain start from a Context, and result-returning
 * starts from an Activity or a Fragment, which call the platform methods directly so the result
 * reaches that caller's onActivityResult.
 */
package art.color.planet.paint.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts the app's screens; a plain start goes through {@link AppUtils#safedkStartActivity}.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startActivity(Context context, Intent intent) {
        AppUtils.safedkStartActivity(context, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
