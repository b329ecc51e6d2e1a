package com.calvara.app.context;

import timber.log.Timber;
import android.util.Log;

/**
 * Log tree used outside debug mode: only error messages of loggable tags, all tagged "GVLog".
 */
public final class GVLogTree extends Timber.DebugTree {
    @Override
    protected boolean isLoggable(String tag, int priority) {
        return Log.isLoggable(tag, Log.ERROR) && priority >= Log.ERROR;
    }

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return "GVLog";
    }
}
