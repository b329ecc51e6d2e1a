/*
 * Timber tree for release builds that passes only error-level logs and tags every line with one
 * fixed tag.
 */
package com.calvara.app.framework;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * For Production use
 */
public final class TimberReleaseTree extends Timber.DebugTree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // A log line passes only when the priority is at least ERROR and the platform allows ERROR
        // logging for the tag.
        return Log.isLoggable(tag, Log.ERROR) && priority >= Log.ERROR;
    }

    @Override
    protected String createStackElementTag(@NotNull StackTraceElement element) {
        return "GVLog";
    }
}
