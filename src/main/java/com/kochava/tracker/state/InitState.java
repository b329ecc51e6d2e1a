/*
 * Declares the contract for init state as a StateComponent: ready and needs-init flags, a start
 * time, fail and retry counters with a retry time, and the last InitResponse, annotated non-null.
 */
package com.kochava.tracker.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.init.internal.InitResponse;

@AnyThread
public interface InitState
        extends StateComponent
{
    void setReady(boolean newValue);

    boolean isReady();

    void setNeedsInit(boolean newValue);

    void setStartTime(final long newValue);

    int getFailCount();

    void setFailCount(int newValue);

    long getRetryTime();

    void setRetryTime(long newValue);

    int getRetryCount();

    void setRetryCount(int newValue);

    boolean isInitialized();

    void setResponse(@NonNull final InitResponse response);

    @NonNull
    InitResponse getResponse();
}
