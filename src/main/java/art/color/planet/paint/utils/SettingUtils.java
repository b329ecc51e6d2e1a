/*
 * Stores whether automatic colour switching is on. The first read writes false when the key is
 * absent, so the setting starts as off.
 */
package art.color.planet.paint.utils;

import com.calvara.app.locale.Prefs;

public class SettingUtils {

    private static final String AUTO_CHANGE_COLOR = "auto_change_color";

    public static boolean isAutoChangeColorEnable() {
        if (!Prefs.getDefault().contains(AUTO_CHANGE_COLOR)) {
            setAutoChangeColorEnabled(false);
        }
        return Prefs.getDefault().getBoolean(AUTO_CHANGE_COLOR, false);
    }

    public static void setAutoChangeColorEnabled(boolean enable) {
        Prefs.getDefault().putBoolean(AUTO_CHANGE_COLOR, enable);
    }

}
