package art.color.planet.paint.core;

import com.calvara.app.core.AppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics hooks for the session listener.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    /**
     * The app came to the foreground: logged to Firebase Analytics as an app open.
     */
    public static void onSessionStart() {
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }
}
