/*
 * Loads the tracker's state profile on a worker thread and hands out its parts afterwards.
 * loadProfile opens one shared preferences store, builds six payload queues and creates six state
 * stores over the shared store. Then, under this object's lock, it publishes the queues, loads
 * each store, and links prior state when the profile asks for it. Each getter first calls
 * waitUntilLoaded and then reads its field under the same lock, so callers on any thread see what
 * loadProfile published.
 */
package com.kochava.tracker.state;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.profile.internal.ProfileLoader;
import com.kochava.core.storage.prefs.internal.StoragePrefs;
import com.kochava.core.storage.prefs.internal.StoragePrefsApi;
import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.kochava.tracker.payload.internal.PayloadQueue;
import com.kochava.tracker.payload.internal.PayloadQueueFactory;

@AnyThread
public final class StateManager
        extends ProfileLoader
        implements StateProvider
{
    /**
     * Taken from uuidGeneratedTime at construction and passed to ProfileStore, SessionStore and
     * StateLinker; it never changes afterwards.
     */
    private final long startTime;

    /**
     * All six state fields are assigned in loadProfile and stay null until it runs; the getters
     * read them only after waitUntilLoaded returns.
     */
    private InitState         initState;
    private SessionState      sessionState;
    private AttributionState  attributionState;
    private LinkState         linkState;
    private IdentityState     identityState;
    private ProfileState      profileState;

    /**
     * Each queue is built over its own preferences name, separate from the profile store, and is
     * published under the lock in loadProfile.
     */
    private PayloadQueue eventsQueue;
    private PayloadQueue updatesQueue;
    private PayloadQueue identityLinkQueue;
    private PayloadQueue tokenQueue;
    private PayloadQueue sessionQueue;
    private PayloadQueue clicksQueue;

    /**
     * Returns the manager through its StateProvider interface; the private constructor makes this
     * the way other classes obtain one.
     */
    @NonNull
    public static StateProvider create(
            @NonNull final Context context,
            @NonNull final TaskManagerApi jobsService,
            final long uuidGeneratedTime)
    {
        return new StateManager(context, jobsService, uuidGeneratedTime);
    }

    private StateManager(
            @NonNull final Context context,
            @NonNull final TaskManagerApi jobsService,
            final long uuidGeneratedTime)
    {
        super(context, jobsService);
        this.startTime = uuidGeneratedTime;
    }

    @Override
    @WorkerThread
    protected final void loadProfile()
    {
        // One preferences store backs all six state stores, so they share the same underlying
        // storage.
        final StoragePrefsApi profileStorage = StoragePrefs.build(context, taskManager, "com.kochava.tracker.tracker.profile");

        // Queues are built into locals before the lock is taken, so their construction runs
        // outside the monitor the getters contend on.
        final PayloadQueue eventsQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.events_queue", 100);
        final PayloadQueue updatesQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.updates_queue", 100);
        final PayloadQueue identityLinkQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.identitylink_queue", 100);
        final PayloadQueue tokenQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.token_queue", 100);
        final PayloadQueue sessionQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.session_queue", 100);
        final PayloadQueue clicksQueue = PayloadQueueFactory.build(context, taskManager, "com.kochava.tracker.tracker.profile.clicks_queue", 100);

        // The stores are only constructed here, and their contents are read by the load calls
        // below; the profile and session stores also receive startTime.
        profileState = new ProfileStore(profileStorage, startTime);
        initState = new InitStore(profileStorage);
        attributionState = new AttributionStore(profileStorage);
        linkState = new LinkStore(profileStorage);
        identityState = new IdentityStore(profileStorage);
        sessionState = new SessionStore(profileStorage, startTime);

        // Publishing and loading happen under the same lock the getters take, so a getter that
        // gets past waitUntilLoaded sees fully assigned fields, including the stores assigned just
        // above.
        synchronized (this) {
            this.eventsQueue = eventsQueue;
            this.updatesQueue = updatesQueue;
            this.identityLinkQueue = identityLinkQueue;
            this.tokenQueue = tokenQueue;
            this.sessionQueue = sessionQueue;
            this.clicksQueue = clicksQueue;

            // Profile, attribution and identity state are all loaded before the link check,
            // because StateLinker.link receives those loaded stores.
            profileState.load();
            initState.load();
            attributionState.load();
            linkState.load();
            identityState.load();
            sessionState.load();

            // Linking runs only when the loaded profile reports that it is needed, and it stays
            // inside the lock so no getter can observe the states mid-link.
            if (profileState.isLinkNeeded()) {
                StateLinker.link(context, startTime, profileState, attributionState, identityState);
            }
        }
    }

    /**
     * Every getter follows this pattern: waitUntilLoaded(5000L) may throw ProfileLoadException
     * instead of returning, and otherwise the field is read under the lock that loadProfile wrote
     * it under.
     */
    @Override
    @NonNull
    public final PayloadQueue getEventsQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return eventsQueue;
        }
    }

    @Override
    @NonNull
    public final IdentityState getIdentityState() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return identityState;
        }
    }

    @Override
    @NonNull
    public final PayloadQueue getSessionQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return sessionQueue;
        }
    }

    @Override
    @NonNull
    public final PayloadQueue getClicksQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return clicksQueue;
        }
    }

    @Override
    @NonNull
    public final PayloadQueue getTokenQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return tokenQueue;
        }
    }

    @Override
    @NonNull
    public final SessionState getSessionState() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return sessionState;
        }
    }

    @Override
    @NonNull
    public final AttributionState getAttributionState() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return attributionState;
        }
    }

    @Override
    @NonNull
    public final InitState init() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return initState;
        }
    }

    @Override
    @NonNull
    public final PayloadQueue getIdentityLinkQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return identityLinkQueue;
        }
    }

    @Override
    @NonNull
    public final PayloadQueue getUpdatesQueue() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return updatesQueue;
        }
    }

    @Override
    @NonNull
    public final LinkState getLinkState() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return linkState;
        }
    }

    @Override
    @NonNull
    public final ProfileState main() throws ProfileLoadException
    {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return profileState;
        }
    }
}
