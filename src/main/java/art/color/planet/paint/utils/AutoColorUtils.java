/*
 * Reads and writes a single on/off flag stored under the key "auto_change_color" in the default
 * preferences.
 */
package art.color.planet.paint.utils;

import com.calvara.app.locale.Prefs;

public class AutoColorUtils {
    public static boolean isAutoColorEnabled() {
        // A missing key is written as false first, so it always exists after the first read.
        if (!Prefs.getDefault().contains("auto_change_color")) {
            setAutoColorEnabled(false);
        }
        return Prefs.getDefault().getBoolean("auto_change_color", false);
    }

    public static void setAutoColorEnabled(boolean enabled) {
        Prefs.getDefault().putBoolean("auto_change_color", enabled);
    }
}
