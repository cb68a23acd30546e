// Stand-in for Google Cast's SessionManager. No Chromecast exists here, so no session starts by
// itself: startSession is the one way for a test to connect one; endCurrentSession ends it.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private final Runnable stateChanged;
    private CastSession currentSession;

    SessionManager(Runnable stateChanged) {
        this.stateChanged = stateChanged;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    /** For tests: a receiver accepted a session. */
    public CastSession startSession(String sessionId) {
        currentSession = new CastSession(sessionId);
        stateChanged.run();
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(currentSession, sessionId);
        }
        return currentSession;
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession ended = currentSession;
        if (ended == null) {
            return;
        }
        currentSession = null;
        stateChanged.run();
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(ended, 0);
        }
    }
}
