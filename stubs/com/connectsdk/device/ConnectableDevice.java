// Stand-in for the Connect SDK's ConnectableDevice: a smart TV found on the network and the
// services it offers. No TV exists here: a test builds one and hands it to DiscoveryManager.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ConnectableDevice {
    private final String id = UUID.randomUUID().toString();
    private final String friendlyName;
    private final List<DeviceService> services = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();

    /**
     * The IP address is dropped here, while the Connect SDK's device keeps it.
     */
    public ConnectableDevice(String ipAddress, String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void addService(DeviceService service) {
        services.add(service);
    }

    public Collection<DeviceService> getServices() {
        return services;
    }

    public void removeServiceWithId(String serviceId) {
        for (DeviceService service : new ArrayList<>(services)) {
            if (service.getServiceName().equals(serviceId)) {
                services.remove(service);
            }
        }
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** Connects to the device's services; the listeners hear onDeviceReady. */
    public void connect() {
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceReady(this);
        }
    }

    public void disconnect() {
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceDisconnected(this);
        }
    }

    public void sendPairingKey(String pairingKey) {
        for (DeviceService service : services) {
            service.sendPairingKey(pairingKey);
        }
    }

    public <T> T getCapability(Class<T> capabilityClass) {
        for (DeviceService service : services) {
            if (capabilityClass.isInstance(service)) {
                return capabilityClass.cast(service);
            }
        }
        return null;
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : services) {
            if (service.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }
}
