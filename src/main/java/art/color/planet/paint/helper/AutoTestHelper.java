/*
 * Writes an event id and its key-value parameters to the debug log under one tag, framed by marker
 * lines.
 */
package art.color.planet.paint.helper;

import android.text.TextUtils;

import timber.log.Timber;

public class AutoTestHelper {

    private static final String TAG = "PaintingLogEvent";

    private AutoTestHelper() {
    }

    public static void log(String eventId, String... params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Params must come as key/value pairs, so an odd count such as three drops the whole
        // event.
        if (params.length % 2 != 0) {
            return;
        }

        // Any empty key or value also drops the event, so a partial event is never logged.
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return;
            }
        }


        Timber.tag(TAG).d("%%%%%%%%%%");
        Timber.tag(TAG).d("eventId = " + eventId);

        for (int i = 0; i < params.length; i = i + 2) {
            Timber.tag(TAG).d(params[i] + " : " + params[i + 1]);
        }

        Timber.tag(TAG).d("%%%%%%%%%%");
    }

}
