package com.calvara.app.context;

import android.util.Log;

/**
 * Log tree used outside debug mode: only error messages of loggable tags, all tagged "GVLog".
 */
public final class GVLogTree extends g.a.a.b {
    @Override
    protected boolean i(String tag, int priority) {
        return Log.isLoggable(tag, Log.ERROR) && priority >= Log.ERROR;
    }

    @Override
    protected String n(StackTraceElement element) {
        return "GVLog";
    }
}
