package com.cynetia.pw.data.network.cast.connect;

import android.content.Context;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts and stops discovery off the calling thread. A null manager turns every call into a no-op.
 */
public class DiscoveryController {

    /** One thread for every start and stop, so they reach the manager in the order called. */
    private static final ExecutorService discoveryThread = Executors.newSingleThreadExecutor();

    private DiscoveryManager discoveryManager;

    public DiscoveryController(Context context) {
        this(ConnectManager.getDiscoveryManager(context));
    }

    public DiscoveryController(DiscoveryManager discoveryManager) {
        this.discoveryManager = discoveryManager;
    }

    /**
     * Synchronized so the start and stop calls from worker threads never overlap on the manager.
     */
    private synchronized void startDiscovery() {
        if(discoveryManager != null) discoveryManager.start();
    }

    private synchronized void stopDiscovery() {
        if(discoveryManager != null) discoveryManager.stop();
    }

    public void addListener(DiscoveryManagerListener listener) {
        if(discoveryManager != null) discoveryManager.addListener(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        if(discoveryManager != null) discoveryManager.removeListener(listener);
    }

    /**
     * Each call is queued on the discovery thread and returns immediately. Discovery may not have
     * started when it returns.
     */
    public synchronized void start() {
        discoveryThread.execute(this::startDiscovery);
    }

    public synchronized void stop() {
        discoveryThread.execute(this::stopDiscovery);
    }
}
