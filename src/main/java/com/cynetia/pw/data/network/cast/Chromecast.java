/*
 * Wraps the Google Cast framework for the app: it checks for Play Services, registers a logging
 * state listener, adds the cast button to a menu and loads media on the current cast session. Each
 * lookup goes from getCastContext to the session manager to the current session. A step returns
 * null or false when the one before it gave nothing, so callers need no Cast checks of their own.
 * The state listener changes no app state and is added once per initialize call.
 */
package com.cynetia.pw.data.network.cast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cynetia.pw.application.Instance;
import com.util.func.safe.SafeCall;

public class Chromecast {

    public static String TAG = "Chromecast.java";

    /**
     * Only writes the known cast states to the debug log; any other value falls through the switch
     * without output.
     */
    private static CastStateListener stateListener = (int state) -> {
                switch (state) {
                    case CastState.NO_DEVICES_AVAILABLE:
                        Log.d(TAG, "onCastStateChanged: NO_DEVICES_AVAILABLE");
                        break;
                    case CastState.NOT_CONNECTED:
                        Log.d(TAG, "onCastStateChanged: NOT_CONNECTED");
                        break;
                    case CastState.CONNECTING:
                        Log.d(TAG, "onCastStateChanged: CONNECTING");
                        break;
                    case CastState.CONNECTED:
                        Log.d(TAG, "onCastStateChanged: CONNECTED");
                        break;
                }
            };

    public static CastContext getCastContext(Context context) {
        // The framework context is fetched through SafeCall, and the callers below treat a null
        // result as Cast being unavailable.
        return SafeCall.Lambda.of(CastContext::getSharedInstance).call(context);
    }

    public static RemoteMediaClient getRemoteMediaClient(Context context) {
        SessionManager sm = getSessionManager(context);
        if(sm == null) return null;
        // There is no current session while no device is connected, so the result is null in that
        // case as well.
        CastSession session = sm.getCurrentCastSession();
        if(session == null) return null;

        return session.getRemoteMediaClient();
    }

    public static SessionManager getSessionManager(Context context) {
        CastContext cc = getCastContext(context);
        if(cc == null) return null;
        return cc.getSessionManager();
    }

    public static void initialize(Context context) {
        // The Cast framework needs Play Services, so without them the state listener is never
        // registered.
        if(!isPlayServicesAvailable(context)) {
            Log.d(TAG, "initialize: isn't available");
            return;
        }
        Log.d(TAG, "initialize");
        CastContext cc = getCastContext(context);
        if(cc != null) cc.addCastStateListener(stateListener);
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isCastConnected() {
        // Uses the application instance as context so callers need none; a missing CastContext
        // counts as not connected.
        CastContext cc = getCastContext(Instance.getInstance());
        if(cc == null) return false;
        return cc.getCastState() == CastState.CONNECTED;
    }

    public static void openExpandedController(Context context) {
        // Opens the framework's full-screen controller for the media playing on the current
        // session.
        context.startActivity(new Intent(context, ExpandedControllerActivity.class));
    }

    public static boolean loadMedia(Context context, MediaInfo media, rx.functions.Action0 callback) {
        RemoteMediaClient client = getRemoteMediaClient(context);
        Log.d(TAG, "load()");
        if(client == null) {
            Log.d(TAG, "load() Client NULL");
            return false;
        }

        // The listener is added before load so the status update that follows is not missed. It
        // removes itself on its first update, so the callback runs at most once per loadMedia
        // call.
        client.addListener(new MediaClientListener() {
            @Override
            public void onStatusUpdated() {
                client.removeListener(this);
                if(callback != null) callback.call();
            }
        });

        client.load(media);

        // True only means the load request was sent; completion is signalled through the status
        // update above.
        return true;
    }

    // Sets up the media route button when Play Services are available
    public static void setupCastButton(Context context, Menu menu, int menuId) {

        if(!isPlayServicesAvailable(context)) {
            Log.e(TAG, "Chromecast is not available. Media button ignored.");
            return;
        }

        // The argument passed to call is ignored by the lambda, which only sets up the route
        // button for the given menu item.
        SafeCall.Lambda.of(v -> CastButtonFactory.setUpMediaRouteButton(context, menu, menuId)).call(null);
    }

}
