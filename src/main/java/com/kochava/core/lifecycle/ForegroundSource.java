package com.kochava.core.lifecycle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Reports foreground state and lets listeners hear of state changes and resumed activities.
 */
@AnyThread
public interface ForegroundSource
{
    /**
     * Add a new {@link ForegroundListener} to be notified of state changes.
     *
     * @param listener {@link ForegroundListener}
     */
    void addListener(@NonNull ForegroundListener listener);

    /**
     * Whether the app was determined to be in foreground.
     *
     * @return boolean
     */
    boolean isForeground();
}
