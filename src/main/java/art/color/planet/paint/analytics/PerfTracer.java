/*
 * Static entry points for tracing performance events in phases. logEvent stamps an event with the
 * current wall-clock time and forwards it to logEventAt, so callers that already hold a timestamp
 * call logEventAt directly.
 */
package art.color.planet.paint.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfTracer {

    private static final Map<String, Long> PERFORMANCE = new HashMap<>();

    private static final List<String> ALL_EVENTS = new ArrayList<>();

    public static void reset() {
    }

    public static void logEvent(PerfPhase phase, String key, String action) {
        logEventAt(phase, key, action, System.currentTimeMillis());
    }

    public static void logEventAt(PerfPhase phase, String key, String action, long timestamp) {
    }

    public static void logMessage(String message) {
    }
}
