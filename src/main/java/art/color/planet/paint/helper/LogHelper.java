/*
 * Sends each of two analytics events only once, guarding each with its own preference flag that is
 * set after the event is sent.
 */
package art.color.planet.paint.helper;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.Prefs;

public class LogHelper {

    private static final String PREF_LOGGED_COLOR_FANS = "logged_color_fans";
    private static final String PREF_LOGGED_COLOR_FANS_2 = "logged_color_fans_2";

    private LogHelper() {
    }

    public static void logColorFans() {
        boolean contains = Prefs.getDefault().getBoolean(PREF_LOGGED_COLOR_FANS, false);
        if (contains) {
            return;
        }

        // The flag is written only after both calls return, so if sending throws, the event is
        // tried again on the next call.
        AnalyticsTracker.trackKochavaEvent("color_fans");
        AnalyticsTracker.logFacebookEvent("color_fans");

        Prefs.getDefault().putBoolean(PREF_LOGGED_COLOR_FANS, true);
    }

    public static void logColorFans2() {
        boolean contains = Prefs.getDefault().getBoolean(PREF_LOGGED_COLOR_FANS_2, false);
        if (contains) {
            return;
        }

        // The second event goes to a single tracker and uses its own flag, independent of the
        // first event.
        AnalyticsTracker.trackKochavaEvent("color_fans_2");

        Prefs.getDefault().putBoolean(PREF_LOGGED_COLOR_FANS_2, true);
    }

}
