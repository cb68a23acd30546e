// Stand-in for the Connect SDK's DiscoveryManager. Nothing is searched for on the network here:
// a device appears only when a test calls addDevice, and is reported while discovery runs and
// one of the capability filters matches it.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Map<String, ConnectableDevice> compatibleDevices = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new ArrayList<>();
    private final List<CapabilityFilter> filters = new ArrayList<>();
    private boolean running;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static DiscoveryManager getInstance() {
        if (instance == null) {
            throw new Error("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public void setCapabilityFilters(CapabilityFilter... capabilityFilters) {
        filters.clear();
        filters.addAll(Arrays.asList(capabilityFilters));
    }

    /**
     * This stub ignores the level, while the Connect SDK applies it to the services of the devices
     * it finds.
     */
    public void setPairingLevel(PairingLevel pairingLevel) {
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * No device is ever removed here, so listeners never hear onDeviceRemoved. The Connect SDK
     * reports devices that drop off the network.
     */
    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return compatibleDevices;
    }

    /** For tests: a device answered discovery. */
    public synchronized void addDevice(ConnectableDevice device) {
        if (!running || !isCompatible(device)) {
            return;
        }
        compatibleDevices.put(device.getId(), device);
        for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceAdded(this, device);
        }
    }

    private boolean isCompatible(ConnectableDevice device) {
        if (filters.isEmpty()) {
            return true;
        }
        for (CapabilityFilter filter : filters) {
            if (filter.matches(device)) {
                return true;
            }
        }
        return false;
    }
}
