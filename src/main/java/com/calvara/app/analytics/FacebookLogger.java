/*
 * Sends a named event to Facebook App Events, turning an alternating key/value varargs list into a
 * Bundle, then dumps the event to the debug log when runtime flags allow.
 */
package com.calvara.app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import com.calvara.app.context.BaseApplication;
import com.calvara.app.locale.RuntimeFlags;

import util.logging.Logger2;

class FacebookLogger {

    /**
     * @param values key pairs -- <Key, Value, Key, Value, ......>
     */
    static void logEvent(String eventName, String... values) {
        // A null or empty name is ignored before the SDK is even checked.
        if (TextUtils.isEmpty(eventName))
            return;
        if (!FacebookSdk.isInitialized()) {
            Logger2.warn("Facebook not initialized yet !");
            return;
        }

        // Stays null when no complete pair exists, so the event is sent with no parameters.
        Bundle facebookParams = null;
        if (values != null) {
            int length = values.length;
            // An odd count drops the trailing key: ("a","1","b") gives length 2 and a Bundle
            // holding only a=1.
            if (length % 2 != 0)
                length -= 1;
            if (length > 0) {
                facebookParams = new Bundle();
                for (int i = 0; i < length; i++) {
                    // values[i++] reads the key and advances i so values[i] is its value, and the
                    // loop's own i++ then moves to the next pair; a repeated key keeps its last
                    // value.
                    facebookParams.putString(values[i++], values[i]);
                }
            }
        }
        AppEventsLogger facebookLogger =  AppEventsLogger.newLogger(BaseApplication.getInstance());
        facebookLogger.logEvent(eventName, facebookParams);

        logEventDetails(eventName, facebookParams);
    }

    private static void logEventDetails(String eventId, Bundle params) {
        if (!RuntimeFlags.getEnabled())
            return;
        Logger2.debug("***********************************************");
        Logger2.debug("logFacebookEvent: eventID = " + eventId);

        if (params != null) {
            Logger2.debug("\tevent values: ");
            for (String key : params.keySet()) {
                Logger2.debug("\t\tkey = " + key + ", value = " + params.get(key));
            }
        }

        Logger2.debug("***********************************************");
    }
}
