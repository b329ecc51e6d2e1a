/*
 * Reads a thumbnail segment count from GVConfig, with 0 as the fallback, and always reports the
 * feature as enabled.
 */
package art.color.planet.paint.utils;

import com.calvara.app.config.GVConfig;

public class ThumbSegmentUtil {
    public static int segmentCount() {
        return GVConfig.optInt(0, "YingYong", "ThumbIndex");
    }

    public static boolean isEnable() {
        return true;
    }
}
