/*
 * Holds the app-wide ConnectController and a lazily built DiscoveryManager, so the discovery setup
 * and the current device are shared by every caller. Callers reach the device only through the one
 * static controller.
 */
package com.cynetia.pw.data.network.cast.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.CapabilityFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.cynetia.pw.data.network.cast.connect.dialogs.ConnectDialog;
import com.cynetia.pw.utils.player.ConnectActivity;

@SuppressLint("StaticFieldLeak")
public class ConnectManager {

    /**
     * One filter holding the video, audio and media control capabilities, applied to the discovery
     * manager when it is built.
     */
    private static final CapabilityFilter capabilityFilter = new CapabilityFilter(
            "MediaPlayer.Play.Video",
            "MediaPlayer.Play.Audio",
            "MediaControl.Any"
    );

    private static DiscoveryManager discoveryManager;

    private static ConnectController controller = new ConnectController();

    /**
     * Uses the application context so the manager holds no activity, and turns pairing on for
     * discovered devices.
     */
    private static DiscoveryManager initDiscoveryManager(Context context) {
        DiscoveryManager.init(context.getApplicationContext());
        DiscoveryManager dm = DiscoveryManager.getInstance();

        dm.setCapabilityFilters(capabilityFilter);
        dm.setPairingLevel(DiscoveryManager.PairingLevel.ON);

        return dm;
    }

    public static ConnectController getController() {
        return controller;
    }

    public static Intent createConnectIntent(Context context) {
        return new Intent(context, ConnectActivity.class);
    }

    public static DiscoveryManager getDiscoveryManager(Context context) {
        // Built on the first call and reused afterwards, so context arguments on later calls are
        // ignored.
        if(discoveryManager == null) discoveryManager = initDiscoveryManager(context);
        return discoveryManager;
    }

    public static boolean isConnected() {
        return controller.isConnected();
    }

    public static boolean playMedia(Context context, MediaInfo media) {
        // The context is not used; playback goes to the shared controller's current device.
        return controller.playMedia(media);
    }

    public static void showDialog(AppCompatActivity activity) {
        ConnectDialog.show(activity);
    }

}
