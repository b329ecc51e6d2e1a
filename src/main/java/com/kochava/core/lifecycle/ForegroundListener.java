package com.kochava.core.lifecycle;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Receives foreground changes and activity resumes. The monitor delivers both callbacks on a
 * worker thread.
 */
@AnyThread
@SuppressWarnings("EmptyMethod")
public interface ForegroundListener
{
    /**
     * Called when the state changes.
     *
     * @param isForeground boolean
     */
    @WorkerThread
    void onForegroundChanged(boolean isForeground);

    /**
     * Called when an activity is resumed.
     *
     * @param activity {@link Activity}
     */
    @WorkerThread
    void onActivityResumed(@NonNull Activity activity);
}
