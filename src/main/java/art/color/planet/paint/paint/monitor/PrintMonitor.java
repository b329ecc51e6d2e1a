/*
 * Keeps process-wide monitoring state for SVG-related messages. This state is a summary-only
 * filter, a logcat flag, the current SVG id and a list of cached messages. Every print overload
 * forwards to the four-argument print, and those that take no time pass the current time in
 * milliseconds. printMsg applies the summary-only filter before appending to the cache. All fields
 * are static, so each setter changes the behaviour seen by every caller in the process.
 */
package art.color.planet.paint.paint.monitor;

import art.color.planet.paint.analytics.PerfPhase;
import com.calvara.app.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintMonitor {
    private static final String FILE_NAME = "Minitor.txt";
    /**
     * Both formats use positional arguments: the normal one takes four strings and then a long,
     * and the interval one puts the interval before the occurrence time, for six in all.
     */
    private static final String PRINT_FORMAT_NORMAL = "Monitor %1$s --> svg = %2$s; name = %3$s; msg = %4$s; occurrenceTime = %5$d";
    private static final String PRINT_FORMAT_INTERVAL = "Monitor %1$s --> svg = %2$s; name = %3$s; msg = %4$s; intervalTime = %5$d; occurrenceTime = %6$d";
    private static Map<String, Long> printEventTimeMap = new HashMap<>();
    private static List<String> cachedMsg = new ArrayList<>();
    private static String svgId = "";
    private static boolean onlyShowSummary = false;
    private static boolean printInLogcat = true;

    /**
     * Resolves against the app's internal files directory, so it needs AppContext's context to
     * be available.
     */
    private static String getFilePath() {
        return AppContext.getContext().getFilesDir() + File.separator + FILE_NAME;
    }


    public static void print(String msg) {
        // Supplies an empty name, so this ends in the NORMAL-phase, current-time path.
        print("", msg);
    }


    private static void printMsg(PerfPhase type, String msg) {

        // With summary-only mode on, any phase other than SUMMARY is dropped before it reaches the
        // cache; with it off, every message is kept.
        if (onlyShowSummary) {
            if (type != PerfPhase.SUMMARY) {
                return;
            }
        }


        // Messages accumulate in arrival order in the shared static list.
        cachedMsg.add(msg);
    }


    public static void setOnlyShowSummary(boolean showSummary) {
        onlyShowSummary = showSummary;
    }

    public static void setPrintInLogcat(boolean printInLogcat) {
        PrintMonitor.printInLogcat = printInLogcat;
    }

    public static void setSvgId(String svgId) {
        PrintMonitor.svgId = svgId;
    }

    public static void flush() {

    }


    /**
     * Forwards as PerfPhase.NORMAL, with the current time in the long argument.
     */
    public static void print(String name, String msg) {

        print(PerfPhase.NORMAL, name, msg, System.currentTimeMillis());
    }

    public static void print(PerfPhase type, String name, String msg, long intervalTime) {


    }

    /**
     * Forwards with the current time in the long argument and the given PerfPhase.
     */
    public static void print(PerfPhase type, String name, String msg) {
        print(type, name, msg, System.currentTimeMillis());
    }


}
