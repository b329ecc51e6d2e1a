package logging.report;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import util.logging.Logger2;

/**
 * Reports an error the app caught and carries on from: to the log and, as a non-fatal, to
 * Crashlytics.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(Throwable throwable) {
        Logger2.error(throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
