package com.kochava.core.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * A job or task.
 */
@AnyThread
public interface Job {

    /**
     * An identifier for this job which may or may not be unique. Uniqueness is implementation based.
     *
     * @return {@link String}
     */
    @NonNull String getId();

    /**
     * Whether this job or task is eligible to start being run.
     *
     * @return boolean
     */
    boolean canStart();

    /**
     * Whether this job has started running.
     *
     * @return boolean
     */
    boolean isStarted();

    /**
     * Whether this job has completed running. Note that completed does not indicate success or
     * failure, only that it has finished running.
     *
     * @return boolean
     */
    boolean isCompleted();

    /**
     * Allow a pending or completed job to run.
     */
    void start();

    /**
     * Cancel a job and possibly signal to its worker.
     */
    void cancel();

    /**
     * The amount of time the job was running or has ran. This is accurate up until the completion
     * of the job or until the worker finishes.
     */
    long getDuration();
}
