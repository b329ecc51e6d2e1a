/*
 * Declares the read side of the tracker state: accessors for six payload queues and six state
 * components. Each accessor may throw ProfileLoadException when the profile cannot be provided.
 * StateManager implements this by waiting for loading before it returns a field.
 */
package com.kochava.tracker.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.profile.internal.ProfileLoaderApi;
import com.kochava.tracker.payload.internal.PayloadQueue;

@AnyThread
public interface StateProvider
        extends ProfileLoaderApi
{
    @NonNull
    PayloadQueue getEventsQueue() throws ProfileLoadException;

    @NonNull
    IdentityState getIdentityState() throws ProfileLoadException;

    @NonNull
    PayloadQueue getSessionQueue() throws ProfileLoadException;

    @NonNull
    PayloadQueue getClicksQueue() throws ProfileLoadException;

    @NonNull
    PayloadQueue getTokenQueue() throws ProfileLoadException;

    @NonNull
    SessionState getSessionState() throws ProfileLoadException;

    @NonNull
    AttributionState getAttributionState() throws ProfileLoadException;

    /**
     * In StateManager this returns the loaded InitState after waiting; it does not itself start
     * any initialization.
     */
    @NonNull
    InitState init() throws ProfileLoadException;

    @NonNull
    PayloadQueue getIdentityLinkQueue() throws ProfileLoadException;

    @NonNull
    PayloadQueue getUpdatesQueue() throws ProfileLoadException;

    @NonNull
    LinkState getLinkState() throws ProfileLoadException;

    @NonNull
    ProfileState main() throws ProfileLoadException;
}
