package com.calvara.app.base.session;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvara.app.locale.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.logging.Logger2;

/**
 * session simply refers to how long the user is using the app in foreground. We use app lifecycle to track session time.
 *
 * <p>
 * What it does:
 * 1. the session mgr is initialized with a session start listener;
 * 2. an observer registers its own listener that will be triggered when session start&end happen;
 * 3. it keeps the session count, the first session start time and the total usage time.
 *
 * <p>
 * What it does NOT:
 * it does NOT track current active activity.
 */
public class GVSessionMgr {
    public interface SessionStartListener {
        public void onSessionStarted();
    }

    /**
     * Holder idiom: the singleton is built on first getInstance call, with class loading providing
     * thread-safe initialization.
     */
    private static class InstanceHolder {
        private static final GVSessionMgr instance = new GVSessionMgr();
    }

    private GVSessionMgr() {
    }

    public static GVSessionMgr getInstance() {
        return InstanceHolder.instance;
    }

    //==== internal data ====
    private LifecycleObserver lifecycleObserver = null;

    private boolean sessionActive = false;
    private int sessionId; // current session id; an integer that increases as session number increases;
    private float totalUsageSeconds; // total number of seconds that the user has used the app;
    private long firstSessionStartTime; // time the app is opened for the first time; unit is millisecond;
    private long sessionStartTime; // time the current session starts; unit is millisecond;

    private List<PaintingSessionTracker.SessionListener> observers;
    private final Object lock = new Object();

    private SessionStartListener startListener;

    /**
     * Must run before registerObserver or unregisterObserver, since both use the observers list
     * created here.
     */
    public void initialize(SessionStartListener listener) {
        // load session related info here;

        firstSessionStartTime = Prefs.getDefault().getLong("gv.app.session.first_session_start_time", 0L);
        // The stored last end time is read but its value is discarded.
        Prefs.getDefault().getLong("gv.app.session.last_session_end_time", 0L);
        totalUsageSeconds = Prefs.getDefault().getFloat("gv.app.session.total_usage_seconds", 0);

        // setup observers
        observers = new ArrayList<>();

        startListener = listener;
    }

    public void registerObserver(PaintingSessionTracker.SessionListener observer) {
        boolean noneBefore = false;
        // The process lifecycle observer is added only when the list goes from empty to one entry;
        // removing every observer never takes it off, so a later first registration adds a second
        // lifecycle observer.
        if (observers.size() == 0) { // no observer before, time to register Lifecycle callback
            noneBefore = true;
        }
        observers.add(observer);
        if (noneBefore) {
            registerLifecycleObserver();
        }
    }

    public void unregisterObserver(PaintingSessionTracker.SessionListener observer) {
        if (observer != null) {
            try {
                // List.remove returns false for an absent entry rather than throwing, so an
                // unknown listener is silently ignored.
                observers.remove(observer);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger2.error("unregister Observe error: No such observe is registered");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("unregister Observe error: Other error");
            }
        }
    }

    //---[private]---
    private void registerLifecycleObserver() {
        lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                Logger2.info("move to background");
                endSession();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                Logger2.info("move to foreground");
                startSession();
            }
        };
        // addObserver can replay lifecycle events up to the current state, so registering while
        // the app is already started may trigger startSession immediately.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    private void startSession() {
        // ON_START and ON_STOP are expected to alternate; this flag turns a repeated start into a
        // logged no-op, so the session count is bumped only once per foreground period.
        if (sessionActive) {
            Logger2.warn("startSession(), duplicated session START! thread id = %d",
                    Thread.currentThread().getId());
            return;
        }
        sessionActive = true;
        Logger2.debug("startSession(), start, thread id = %d",
                Thread.currentThread().getId());

        // Load runs before notifying, so observers receive the new sessionId rather than the
        // previous one.
        loadSessionInfo();
        synchronized (lock) {
            Logger2.debug("startSession(), before notify session start");
            if (observers != null) {
                Iterator<PaintingSessionTracker.SessionListener> iterator = observers.iterator();
                while (iterator.hasNext()) {
                    PaintingSessionTracker.SessionListener observer = iterator.next();
                    if (observer != null) {
                        observer.onSessionStart(sessionId);
                    } else {
                        // Null entries are pruned during notification; registerObserver adds
                        // whatever it is given, null included.
                        iterator.remove();
                    }
                }
            }
            if (startListener != null) {
                startListener.onSessionStarted();
            }
            Logger2.debug("startSession(), after notify session start");
        }
        Logger2.debug("startSession(), stop, thread id = %d",
                Thread.currentThread().getId());
    }

    private void endSession() {
        // Without a matching start there is no valid sessionStartTime, so a stray stop is ignored
        // rather than adding a bogus duration.
        if (!sessionActive) {
            Logger2.warn("endSession(), duplicated session END!");
            return;
        }
        sessionActive = false;
        Logger2.debug("endSession(), start, thread id = %d",
                Thread.currentThread().getId());

        // Usage time is saved before observers hear of the end; onSessionEnd receives the same
        // sessionId as the matching onSessionStart.
        saveSessionInfo();
        synchronized (lock) {
            Logger2.debug("endSession(), before notify session end");
            if (observers != null) {
                Iterator<PaintingSessionTracker.SessionListener> iterator = observers.iterator();
                while (iterator.hasNext()) {
                    PaintingSessionTracker.SessionListener observer = iterator.next();
                    if (observer != null) {
                        observer.onSessionEnd(sessionId);
                    } else {
                        iterator.remove();
                    }
                }
            }
            Logger2.debug("endSession(), after notify session end");
        }
        Logger2.debug("endSession(), stop, thread id = %d",Thread.currentThread().getId());
    }

    private void loadSessionInfo() {
        // save session start time
        sessionStartTime = System.currentTimeMillis();

        // increase session id by 1 & save;
        sessionId = Prefs.getDefault().getInt("gv.app.session.total_session_count", 0) + 1;
        Prefs.getDefault().putInt("gv.app.session.total_session_count", sessionId);
        Logger2.debug("loadSessionInfo(), session id = " + sessionId);

        // if first launch, register first launch session time
        if (firstSessionStartTime <= 0) {
            firstSessionStartTime = sessionStartTime;
            Prefs.getDefault().putLong("gv.app.session.first_session_start_time", firstSessionStartTime);
        }
    }

    private void saveSessionInfo() {
        long now = System.currentTimeMillis();
        long durationInMillis = now - sessionStartTime;
        // durationInMillis / 1000f is float division, so partial seconds are kept; e.g. 2999 ms
        // adds 2.999 seconds.
        float durationInSeconds = durationInMillis / 1000f;
        totalUsageSeconds += durationInSeconds;
        Prefs.getDefault().putFloat("gv.app.session.total_usage_seconds", totalUsageSeconds);
        Prefs.getDefault().putLong("gv.app.session.last_session_end_time", now);
        Logger2.debug("saveSessionInfo(), totalUsageSeconds: " + totalUsageSeconds + ", sessionDuration:" + durationInSeconds);
    }
}
