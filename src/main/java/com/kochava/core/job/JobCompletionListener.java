/*
 * Receives each finished job and whether it succeeded, and is annotated to be called on a worker
 * thread.
 */
package com.kochava.core.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@AnyThread
@SuppressWarnings("EmptyMethod")
public interface JobCompletionListener {

    @WorkerThread
    void onJobCompleted(@NonNull Job job, boolean success);
}
