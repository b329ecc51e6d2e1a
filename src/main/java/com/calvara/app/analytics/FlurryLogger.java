/*
 * Sends events to Flurry, merging caller parameters into a map that starts with a UserSegment
 * value from RemoteConfig and is capped at ten entries. init builds the Flurry agent from a
 * remotely configured key. The pair and no-argument variants both end in logEventWithParams, which
 * also dumps the untruncated input to the debug log when runtime flags are on.
 */
package com.calvara.app.analytics;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import com.calvara.app.config.RemoteConfig;
import com.calvara.app.locale.RuntimeFlags;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.logging.Logger2;

class FlurryLogger {

    static void init(Application application) {
        String flurryKey = RemoteConfig.getString("", "FenXiTools", "DadianYahu@K");
        // With an empty key the agent is not built, yet later events still go to
        // FlurryAgent.logEvent.
        if (TextUtils.isEmpty(flurryKey))
            Logger2.warn("Flurry key is empty");
        else {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.VERBOSE)
                    .withCaptureUncaughtExceptions(true)
                    .build(application, flurryKey);
        }
    }

    static void logEvent2(String eventName) {
        // An empty map means the event carries only the default UserSegment entry.
        logEventWithParams(eventName, new HashMap<>());
    }

    static void logEventWithParams(String eventName, Map<String, String> params) {
        if (TextUtils.isEmpty(eventName))
            return;

        // Cap on parameters per event, default entries included.
        final int FLURRY_EVENT_MAX_PARAMS = 10;

        // default event values
        Map<String, String> defaultValues = new HashMap<>();
        String userSegment = RemoteConfig.getString("NormalUser", "HuaFen@Ming");
        defaultValues.put("UserSegment", userSegment);

        // Dumped before the merge, so the debug output lists every caller parameter, including any
        // dropped below.
        logDebugEvent(eventName, defaultValues, params);
        // 非空时，再填充
        if (params != null && params.size() > 0) {
            // With one default entry this leaves 9 slots: a 12-entry map keeps 9 and triggers the
            // warning. HashMap order decides which entries survive, and a caller key UserSegment
            // replaces the default while still using a slot.
            int maxCount = FLURRY_EVENT_MAX_PARAMS - defaultValues.size();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext() && maxCount > 0) {
                Map.Entry<String, String> entry = iterator.next();
                defaultValues.put(entry.getKey(), entry.getValue());

                maxCount--;
            }
            // 超出上限则提示
            if (iterator.hasNext()) {
                Logger2.warn("Too many params. params > " + FLURRY_EVENT_MAX_PARAMS + ".");
                RuntimeFlags.getEnabled();
            }
        }
        // Logs the result FlurryAgent.logEvent returns next to the event name.
        Logger2.debug("logEvent() " + FlurryAgent.logEvent(eventName, defaultValues) + ", event name = " + eventName);
    }

    /**
     * @param event  event
     * @param values key pairs -- <Key, Value, Key, Value, ......>
     */
    static void logEventPairs(String event, String... values) {
        Map<String, String> params = new HashMap<>();
        if (values != null) {
            int length = values.length;
            if (length % 2 != 0)
                length -= 1;
            for (int i = 0; i < length; i++) {
                // Same pairing as the Facebook helper: an odd count drops the last key, and a
                // repeated key keeps its last value.
                params.put(values[i++], values[i]);
            }
        }

        logEventWithParams(event, params);
    }

    private static void logDebugEvent(String eventId, Map<String, String> defaultValues, Map<String, String> eventValues) {
        // The whole dump is skipped unless RuntimeFlags is enabled.
        if (!RuntimeFlags.getEnabled())
            return;

        Logger2.debug("***********************************************");
        Logger2.debug("logFlurryEvent: eventID = " + eventId);

        if (defaultValues != null) {
            Logger2.debug("\tdefault values: ");
            for (Map.Entry<String, String> entry : defaultValues.entrySet()) {
                Logger2.debug("\t\tkey = " + entry.getKey() + ", value = " + entry.getValue());
            }
        }

        Logger2.debug("\tevent values: ");
        if (eventValues != null) {
            for (Map.Entry<String, String> entry : eventValues.entrySet()) {
                Logger2.debug("\t\tkey = " + entry.getKey() + ", value = " + entry.getValue());
            }
        }

        Logger2.debug("***********************************************");
    }
}
