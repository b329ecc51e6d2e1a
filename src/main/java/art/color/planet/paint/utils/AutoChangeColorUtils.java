/*
 * Reads and writes the "auto_change_color" flag in the default Prefs store, treating a missing
 * flag as off.
 */
package art.color.planet.paint.utils;

import com.calvara.app.locale.Prefs;

public class AutoChangeColorUtils {
    public static boolean isAutoChangeColorEnabled() {
        // The first read writes false, so the key exists afterwards.
        if (!Prefs.getDefault().contains("auto_change_color")) {
            setAutoChangeColorEnabled(false);
        }
        return Prefs.getDefault().getBoolean("auto_change_color", false);
    }

    public static void setAutoChangeColorEnabled(boolean enabled) {
        Prefs.getDefault().putBoolean("auto_change_color", enabled);
    }
}
