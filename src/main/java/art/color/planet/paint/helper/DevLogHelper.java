/*
 * Sends developer timing events to analytics only while a remote config flag is on, bucketing each
 * duration into whole seconds.
 */
package art.color.planet.paint.helper;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.config.GVConfig;

public class DevLogHelper {

    private DevLogHelper() {
    }

    private static String getTime(long millisecond) {
        // Integer division truncates, so 29,999 ms gives "29", and anything from 30,000 ms up
        // gives "more".
        long second = millisecond / 1000;
        if (second < 30) {
            return String.valueOf(second);
        }

        return "more";
    }

    private static boolean isEnable() {
        // Defaults to false when the config key is absent, so nothing is sent unless the flag is
        // set.
        return GVConfig.optBoolean(false, "YingYong", "DevLogEnable");
    }

    public static void logIntervalFromPaintActivityCreatedToMainActivityDestroyed(long millisecond) {
        if (!isEnable()) {
            return;
        }

        AnalyticsTracker.logFlurryEventPairs("d_PCreated_to_MDestroyed", "time", getTime(millisecond));
    }

    public static void logPaintReadiedTime(String type, long millisecond) {
        if (!isEnable()) {
            return;
        }

        AnalyticsTracker.logFlurryEventPairs("d_paint_readied_time", "type", type, "time", getTime(millisecond));
    }

}
