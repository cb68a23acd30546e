// Stand-in for Google Cast's CastContext: the shared entry point to sessions and the cast state.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;

    private final List<CastStateListener> stateListeners = new ArrayList<>();
    private final SessionManager sessionManager = new SessionManager(this::notifyState);

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Gives only CONNECTED or NO_DEVICES_AVAILABLE; Cast also reports NOT_CONNECTED and
     * CONNECTING.
     */
    public int getCastState() {
        return sessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        stateListeners.add(listener);
    }

    private void notifyState() {
        for (CastStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCastStateChanged(getCastState());
        }
    }
}
