/*
 * Provides a SessionManagerListener for any Cast Session type whose callbacks all do nothing, so a
 * subclass overrides only the session events it needs.
 */
package com.cynetia.pw.data.network.cast;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * Generic over the session type, so a listener for CastSession gets typed session arguments in
 * each override.
 */
public class CastSessionListener<T extends Session> implements SessionManagerListener<T> {
    public CastSessionListener() {
    }

    public void onSessionEnded(T session, int error) {

    }

    public void onSessionResumed(T session, boolean wasSuspended) {

    }

    public void onSessionResumeFailed(T session, int error) {

    }

    public void onSessionStarted(T session, String sessionId) {

    }

    public void onSessionStartFailed(T session, int error) {

    }

    public void onSessionStarting(T session) {

    }

    public void onSessionEnding(T session) {

    }

    public void onSessionResuming(T session, String sessionId) {

    }

    public void onSessionSuspended(T session, int reason) {

    }
}
