// Stand-in for the Connect SDK's DiscoveryManagerListener.
package com.connectsdk.discovery;

import com.connectsdk.device.ConnectableDevice;

/**
 * Only two callbacks here; the Connect SDK's listener also has onDeviceUpdated and
 * onDiscoveryFailed.
 */
public interface DiscoveryManagerListener {
    void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device);
}
