package art.color.planet.paint.utils;

import com.calvara.app.data.prefs.PreferenceStore;

public class AutoColorUtils {
    public static boolean isAutoColorEnabled() {
        // Writes false on the first read, so the key exists afterwards and the feature starts off.
        if (!PreferenceStore.getInstance().contains("auto_change_color")) {
            setAutoColorEnabled(false);
        }
        return PreferenceStore.getInstance().getBoolean("auto_change_color", false);
    }

    public static void setAutoColorEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("auto_change_color", enabled);
    }
}
