/*
 * Job lifecycle: Pending before start, Started while running, then Completed.
 */
package com.kochava.core.job;

import androidx.annotation.AnyThread;

@AnyThread
public enum JobState
{
    Pending,
    Started,
    Completed,
}
