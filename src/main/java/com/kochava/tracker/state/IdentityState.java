/*
 * Declares the contract for identity state as a StateComponent: opt-out, pending and synced flags,
 * a non-null identity time, and a nullable token; setUpdateTime has no matching getter here.
 */
package com.kochava.tracker.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.date.internal.DateValue;

@AnyThread
public interface IdentityState
        extends StateComponent
{
    boolean isOptedOut();

    void setOptOut(boolean newValue);

    boolean isPending();

    void setIdentityTime(@NonNull final DateValue time);

    @NonNull
    DateValue getIdentityTime();

    boolean isSynced();

    void setSynced(boolean newValue);

    @Nullable
    String getToken();

    void setToken(@Nullable final String newValue);

    void setUpdateTime(final long newValue);
}
