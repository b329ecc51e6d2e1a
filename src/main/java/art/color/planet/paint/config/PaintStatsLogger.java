package art.color.planet.paint.config;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.config.RemoteConfig;

/**
 * Timing logs for the paint screen, gated behind the remote config
 * dev-log switch.
 */
public class PaintStatsLogger {

    /** Buckets elapsed millis into whole seconds below 30, else "more". */
    private static String formatSeconds(long millis) {
        // Integer division truncates: 999 ms gives "0", 29999 ms gives "29", 30000 ms gives
        // "more".
        long seconds = millis / 1000;
        return seconds < 30 ? String.valueOf(seconds) : "more";
    }

    private static boolean isDevLogEnabled() {
        return RemoteConfig.getBoolean(false, "YingYong", "DevLogEnable");
    }

    /** Logs the created-to-destroyed time bucket. */
    public static void logCreatedToDestroyed(long millis) {
        // Events go out only while the DevLogEnable switch reads true.
        if (!isDevLogEnabled()) return;
        AnalyticsTracker.logFlurryEventPairs(
                "d_PCreated_to_MDestroyed",
                "time", formatSeconds(millis));
    }

    /** Logs how long it took for the paint area to become ready. */
    public static void logPaintReadiedTime(String type, long millis) {
        if (!isDevLogEnabled()) return;
        AnalyticsTracker.logFlurryEventPairs(
                "d_paint_readied_time",
                "type", type,
                "time", formatSeconds(millis));
    }
}
