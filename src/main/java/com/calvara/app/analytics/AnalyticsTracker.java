/*
 * Static entry point that forwards each analytics call unchanged to the package-private Flurry,
 * Facebook and Kochava helpers, which check, enrich and send the event. initAnalytics sets up only
 * the Flurry agent, and Facebook events are dropped while the Facebook SDK is not initialized.
 */
package com.calvara.app.analytics;

import android.app.Application;

import java.util.Map;

public class AnalyticsTracker {
    public static void initAnalytics(Application application) {
        FlurryLogger.init(application);
    }

    public static void trackKochavaEvent(String eventName) {
        KochavaTracker.trackEvent(eventName);
    }

    public static void logFacebookEvent(String eventId, String... values) {
        FacebookLogger.logEvent(eventId, values);
    }

    public static void logFlurryEvent(String eventId) {
        FlurryLogger.logEvent2(eventId);
    }

    public static void logFlurryEventWithParams(String event, Map<String, String> params) {
        FlurryLogger.logEventWithParams(event, params);
    }

    /**
     * @param event  event
     * @param values key pairs -- <Key, Value, Key, Value, ......>
     */
    public static void logFlurryEventPairs(String event, String... values) {
        FlurryLogger.logEventPairs(event, values);
    }
}
