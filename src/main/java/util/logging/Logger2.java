package util.logging;

import timber.log.Timber;

/**
 * The app's logging facade: Timber-style messages (a format and its arguments) handed to Timber,
 * whose planted tree decides what is written.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static Timber.Tree tag(String tag) {
        return Timber.tag(tag);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debugFormat(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }
}
