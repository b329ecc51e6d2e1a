/*
 * Lets one listener get session start and end callbacks, with the session id, from the
 * GVSessionMgr singleton between start() and stop().
 */
package com.calvara.app.base.session;

public class PaintingSessionTracker {
    public interface SessionListener {
        public void onSessionStart(int sessionId);
        public void onSessionEnd(int sessionId);
    }

    private SessionListener listener;

    public PaintingSessionTracker(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * GVSessionMgr.initialize must run first, because registerObserver uses the observer list that
     * initialize creates.
     */
    public void start() {
        GVSessionMgr.getInstance().registerObserver(listener);
    }

    public void stop() {
        GVSessionMgr.getInstance().unregisterObserver(listener);
    }
}
