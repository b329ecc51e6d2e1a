/*
 * Sends two one-time analytics events, each guarded by its own boolean pref. The flag is written
 * only after the event is tracked, so every later call returns early.
 */
package art.color.planet.paint.config;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.Prefs;

/**
 * One-shot "color fans" events. Each event is remembered in prefs
 * so it never fires twice.
 */
public class RateStatsLogger {

    public static void logColorFans() {
        if (Prefs.getDefault().getBoolean("logged_color_fans", false)) return;
        AnalyticsTracker.trackKochavaEvent("color_fans");
        AnalyticsTracker.logFacebookEvent("color_fans");
        Prefs.getDefault().putBoolean("logged_color_fans", true);
    }

    /**
     * The second event goes to Kochava only, while the first also goes to Facebook.
     */
    public static void logColorFansSecond() {
        if (Prefs.getDefault().getBoolean("logged_color_fans_2", false)) return;
        AnalyticsTracker.trackKochavaEvent("color_fans_2");
        Prefs.getDefault().putBoolean("logged_color_fans_2", true);
    }
}
