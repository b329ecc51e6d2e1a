// Stand-in for the Kochava Android SDK v3 (com.kochava.base), which no registry here serves.
// An attribution service: here it keeps its configuration, a device id of its own (random, kept in
// its own preferences file) and the consent the app grants; events go nowhere and no server is
// reached, so no attribution arrives and the consent rules stay unknown to it.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Tracker {
    private static Configuration configuration;
    private static String deviceId = "";
    private static Boolean consentGranted;

    private Tracker() {
    }

    public static synchronized void configure(Configuration config) {
        configuration = config;
        SharedPreferences prefs = config.context.getSharedPreferences("kochava_stand_in", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    /** The device id, or "" before {@link #configure}. */
    public static synchronized String getDeviceId() {
        return deviceId;
    }

    /** Only the server would tell the consent rules for the device; none is reached here. */
    public static boolean isConsentRequirementsKnown() {
        return false;
    }

    public static boolean isConsentRequired() {
        return false;
    }

    public static synchronized void setConsentGranted(boolean granted) {
        consentGranted = granted;
    }

    /** No server to send to: the event is dropped. */
    public static void sendEvent(Event event) {
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        boolean intelligentConsentManagement;
        ConsentStatusChangeListener consentStatusChangeListener;
        AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setIntelligentConsentManagement(boolean enabled) {
            this.intelligentConsentManagement = enabled;
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            this.consentStatusChangeListener = listener;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }

    public static final class Event {
        private final String name;
        private final Map<String, String> custom = new LinkedHashMap<>();

        public Event(String name) {
            this.name = name;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }
    }
}
