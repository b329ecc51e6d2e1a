package art.color.planet.paint.common;

import com.calvara.app.locale.Prefs;

/**
 * App-wide counters kept in the default preferences, so they last across runs.
 */
public class AppPreferences {

    private static final String PREF_KEY_COMPLETED_COUNT = "completed_count";

    private AppPreferences() {
    }

    /** One more finished picture. */
    public static void increaseCompletedCount() {
        Prefs prefs = Prefs.getDefault();
        prefs.putInt(PREF_KEY_COMPLETED_COUNT, prefs.getInt(PREF_KEY_COMPLETED_COUNT, 0) + 1);
    }
}
