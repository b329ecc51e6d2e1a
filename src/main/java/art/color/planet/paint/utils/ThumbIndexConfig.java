/*
 * Thumbnails are always enabled, and the thumb index is an integer read from remote configuration.
 */
package art.color.planet.paint.utils;

import com.calvara.app.config.RemoteConfig;

public class ThumbIndexConfig {
    public static boolean isThumbEnabled() {
        return true;
    }

    public static int getThumbIndex() {
        return RemoteConfig.getInt(0, "YingYong", "ThumbIndex");
    }

}
