package com.calvara.app.base.session;

/**
 * Wraps a listener so callers register and unregister the same instance with the singleton
 * manager.
 */
public class SessionObserverHandle {
    public interface SessionListener {
        public void onSessionStart(int sessionId);
        public void onSessionEnd(int sessionId);
    }

    private SessionListener listener;

    public SessionObserverHandle(SessionListener listener) {
        this.listener = listener;
    }

    public void register() {
        GVSessionMgr.getInstance().registerObserver(listener);
    }

    public void unregister() {
        GVSessionMgr.getInstance().unregisterObserver(listener);
    }
}
