/*
 * Reports thumb support as always on and reads the thumb index from remote configuration.
 */
package art.color.planet.paint.utils;

import com.calvara.app.config.RemoteConfig;

public class ThumbPreferences {

    public static boolean isSupported() {
        return true;
    }

    public static int getThumbIndex() {
        return RemoteConfig.getInt(0, "YingYong", "ThumbIndex");
    }
}
