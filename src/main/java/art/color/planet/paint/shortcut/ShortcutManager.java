package art.color.planet.paint.shortcut;

import android.content.Context;

import art.color.planet.paint.utils.AppUtils;

/**
 * The badge on the app's launcher shortcut: the daily notification sets it
 * (NotificationHelper), coming back to the app clears it.
 */
public final class ShortcutManager {
    private ShortcutManager() {
    }

    public static void update(Context context) {
        AppUtils.updateBadgeCount(context, 0);
    }
}
