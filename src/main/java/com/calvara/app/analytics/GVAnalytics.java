/*
 * A stateless static facade: each method forwards its arguments unchanged to FlurryEvents,
 * FacebookEvents or KochavaEvents. Only Flurry is set up by init here.
 */
package com.calvara.app.analytics;

import android.app.Application;

import java.util.Map;

public class GVAnalytics {

    public static void init(Application application) {
        FlurryEvents.init(application);
    }

    public static void logEventToFlurry(String event) {
        FlurryEvents.logEvent(event);
    }

    /**
     * The varargs are passed on as an array; how keys and values pair up is left to FlurryEvents.
     */
    public static void logEventToFlurry(String event, String... keyAndValue) {
        FlurryEvents.logEventWithKeyValues(event, keyAndValue);
    }

    public static void logEventToFlurry(String event, Map<String, String> params) {
        FlurryEvents.logEventWithParams(event, params);
    }

    public static void logEventToFacebook(String event, String... keyAndValue) {
        FacebookEvents.logEvent(event, keyAndValue);
    }

    public static void logCustomEventToKochava(String eventName) {
        KochavaEvents.logCustomEvent(eventName);
    }

    public static void logCustomEventToKochava(String eventName, Map<String, String> params) {
        KochavaEvents.logCustomEventWithParams(eventName, params);
    }

    public static void logPurchaseEventToKochava() {
        KochavaEvents.logPurchase();
    }

    /**
     * The price is forwarded as a double alongside the product id.
     */
    public static void logPurchaseEventToKochava(String productId, double price) {
        KochavaEvents.logPurchaseWithPrice(productId, price);
    }

}
