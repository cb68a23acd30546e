/*
 * Runs a local NanoHTTPD server that a cast target streams from, and ties its life to a Chromecast
 * session or a DLNA device connection. startStreaming registers the listener that matches the
 * device kind, resolves the local address, starts the server from the subclass factory and moves
 * the service to the foreground. shutdownService undoes each of these steps and stops the service.
 * It runs when the session ends, when the device disconnects, on a STOP intent and in onDestroy.
 * Start intents may also carry header and format extras, which a subclass can read when it builds
 * the server. Subclasses supply the binder, the notification and the server.
 */
package com.cynetia.pw.data.network.cast.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.cynetia.pw.R;
import com.cynetia.pw.data.network.cast.Chromecast;
import com.cynetia.pw.data.network.cast.CastSessionListener;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.cynetia.pw.data.network.cast.connect.listener.ConnectableDeviceListenerAdapter;
import com.cynetia.pw.data.network.httpd.LocalAddressResolver;
import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public abstract class BaseCastService extends Service {


    /**
     * Set just before each server start and not cleared by shutdownService.
     */
    private String hostAddress;
    private IBinder binder;
    /**
     * Null until the first start. stopServer keeps the reference after stopping it, so
     * isServerRunning also checks isAlive.
     */
    private NanoHTTPD server;
    private Handler handler = new Handler();

    /**
     * Device kind whose listener is registered now. It is reset to null on shutdown, so the next
     * startStreaming registers a listener again even for the same kind.
     */
    private CastDevice currentDevice;

    private SessionManagerListener<Session> sessionListener = new CastSessionListener<Session>() {
        @Override
        public void onSessionEnded(Session session, int error) {
            shutdownService();
        }
    };

    /**
     * Replaced on every start command that has extras, becoming null if the extra is absent. It
     * only reaches a server built after it arrives, so it must be set before startStreaming starts
     * the server.
     */
    public String headers;
    public String format;
    /**
     * Removes itself from the disconnected device as well, because shutdownService only
     * unregisters from whatever device the controller holds at that moment.
     */
    private final ConnectableDeviceListener deviceListener = new ConnectableDeviceListenerAdapter() {
        @Override
        public void onDeviceDisconnected(ConnectableDevice connectableDevice) {
            shutdownService();
            connectableDevice.removeListener(this);
        }
    };

    public BaseCastService(String name) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Created once here, so every onBind returns the same binder.
        this.binder = createBinder();
    }

    @Override
    public void onDestroy() {
        shutdownService();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;

        if (extras != null) {

           headers = extras.getString("headers");
           // A missing format extra leaves the earlier format in place, unlike headers, which are
           // overwritten with null.
           String format = extras.getString("format");
           if (format != null){
               this.format = format;
           }

        }
        // The system may recreate the service after killing it, which is why the null checks above
        // are needed.
        return START_STICKY;
    }

    private void startForegroundNotification() {

        // The resource id doubles as the notification id, so every start reuses one notification
        // slot.
        startForeground(R.id.castHttpNotification, createNotification());
    }

    private void startServer() throws IOException {
        // Stops any earlier instance before replacing the reference, so two servers never hold
        // listening sockets at once.
        stopServer();
        this.server = createHttpServer(hostAddress);

        this.server.start();
    }

    private void stopForegroundNotification() {
        // true also removes the notification.
        stopForeground(true);
    }

    private void stopServer() {
        if (this.server != null) {
            this.server.stop();
        }
    }

    private void registerSessionListener() {
        SessionManager sessionManager = Chromecast.getSessionManager(this);
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(this.sessionListener);
        }
    }

    private void registerDeviceListener() {
        ConnectableDevice device = ConnectManager.getController().getDevice();
        if (device != null) {
            device.addListener(this.deviceListener);
        }
    }

    private void unregisterListeners() {
        unregisterSessionListener();
        unregisterDeviceListener();
    }

    private void unregisterSessionListener() {
        SessionManager sessionManager = Chromecast.getSessionManager(this);
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(this.sessionListener);
        }
    }

    private void unregisterDeviceListener() {
        ConnectableDevice device = ConnectManager.getController().getDevice();
        if (device != null) {
            device.removeListener(this.deviceListener);
        }
    }

    protected boolean isServerRunning() {
        return this.server != null && this.server.isAlive();
    }

    protected void applyDevice(CastDevice device) {
        // Clears both listeners first, so switching from CHROMECAST to DLNA does not leave the
        // session listener attached.
        unregisterListeners();
        switch (device) {
            case CHROMECAST:
                registerSessionListener();
                return;
            case DLNA:
                registerDeviceListener();
                return;
            default:
                return;
        }
    }

    protected void handleAction(Intent intent, String action) {
        // The two actions are checked independently. handleIntent guarantees that action is not
        // null here.
        if (action.equals("com.cynetia.pw.data.network.cast.services.action.CLOSE")) {

            closeStream();

        }
        if (action.equals("com.cynetia.pw.data.network.cast.services.action.STOP")) {

                shutdownService();

        }
    }

    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            handleAction(intent, action);
        }
    }

    void closeStream() {
        if (this.server != null) {
            this.server.closeAllConnections();
        }
    }

    void startStreaming(CastDevice device) {
        try {
            // Re-registers only when the kind changes. Calling CHROMECAST twice keeps one session
            // listener.
            if (this.currentDevice != device) {
                applyDevice(device);
            }
            this.currentDevice = device;
            // A running server is reused as it is. A later call with another device kind only
            // swaps the listeners, and the host and port stay the same.
            if (!isServerRunning()) {
                this.hostAddress = LocalAddressResolver.getLocalAddress();
                startServer();
                startForegroundNotification();
            }
        } catch (Exception e) {
            // The caller must not go on to hand out a stream URL that no server answers.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reached from session end, device disconnect, the STOP action and onDestroy, so it may run
     * more than once. The listeners go too; the next startStreaming registers them again.
     */
    void shutdownService() {
        unregisterListeners();
        this.currentDevice = null;
        stopServer();
        stopForegroundNotification();
        stopSelf();
    }

    public String getHostAddress() {
        return this.hostAddress;
    }

    public int getPort() {
        // 0 means no server has been created yet. CastTranscodeService treats 0 as not ready.
        return this.server != null ? this.server.getListeningPort() : 0;
    }

    protected abstract IBinder createBinder();

    protected abstract Notification createNotification();

    /**
     * Called from startServer with the address resolved in startStreaming.
     */
    protected abstract NanoHTTPD createHttpServer(String hostAddress);
}
