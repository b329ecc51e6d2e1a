/*
 * Sends named events to Kochava, attaching each map entry as a custom attribute, then dumps the
 * event to the debug log when runtime flags are on.
 */
package com.calvara.app.analytics;

import android.text.TextUtils;

import com.kochava.base.Tracker;

import com.calvara.app.locale.RuntimeFlags;

import java.util.HashMap;
import java.util.Map;

import util.logging.Logger2;

/**
 * Kochava 只跟踪 事件
 */
class KochavaTracker {

    /**
     * @param eventName 事件名称
     */
    static void trackEvent(String eventName) {
        // The empty map sends the event with no custom attributes, and the dump shows an empty
        // value section.
        trackEventWithParams(eventName, new HashMap<>());
    }

    // 设置额外参数后跟踪事件
    static void trackEventWithParams(String eventName, Map<String, String> params) {
        // A null or empty name sends nothing and logs nothing.
        if (TextUtils.isEmpty(eventName))
            return;

        Tracker.Event event = new Tracker.Event(eventName);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // event is reassigned to whatever addCustom returns, so the object sent is the end
                // of this chain.
                event = event.addCustom(entry.getKey(), entry.getValue());
            }
        }
        Tracker.sendEvent(event);

        // Logged after sending, from the caller's map rather than the built event.
        logEventDetails(eventName, params);
    }

    // region  记录发送事件
    private static void logEventDetails(String eventId, Map<String, String> params) {
        if (!RuntimeFlags.getEnabled())
            return;

        Logger2.debug("***********************************************");
        Logger2.debug("logKochavaEvent: eventID = " + eventId);

        if (params != null) {
            Logger2.debug("\tevent values: ");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Logger2.debug("\t\tkey = " + entry.getKey() + ", value = " + entry.getValue());
            }
        }
        Logger2.debug("***********************************************");
    }
    // endregion
}
