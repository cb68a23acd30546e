/*
 * Keeps one Connect SDK device as the current target and tracks its connection, exposing the media
 * player and media control once the device is ready. connectDevice disconnects any earlier device,
 * makes this object the new device's listener and starts the connection. onDeviceReady then marks
 * it connected, reads its capabilities, rejoins a stored web app session and shows a toast. Media
 * and web app launch sessions are saved through LaunchSessionStore so a later onDeviceReady can
 * rejoin them. A static activity set by setActivity is shared by all instances for toasts and
 * pairing dialogs, and these are skipped while it is null.
 */
package com.cynetia.pw.data.network.cast.connect;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import com.cynetia.pw.R;
import com.cynetia.pw.data.network.ToastHelper;
import com.cynetia.pw.data.network.cast.connect.dialogs.FirstScreenPairingDialog;
import com.cynetia.pw.data.network.cast.connect.dialogs.PinCodePairingDialog;

import java.util.List;

public class ConnectController implements ConnectableDeviceListener
{
    private ConnectableDevice device;
    @SuppressLint("StaticFieldLeak")
    private static FragmentActivity activity;

    private MediaControl mediaControl;
    private MediaPlayer mediaPlayer;

    /**
     * Set to true only by onDeviceReady for the current device and reset by resetState, so
     * isConnected stays false between connect and ready.
     */
    private boolean connected;

    public ConnectController()
    {
        resetState();
    }

    private void resetState()
    {
        connected = false;
    }

    private void rejoinWebApp()
    {
        // Nothing is stored before the first successful launch, and the store returns null on any
        // read error, so the method then does nothing.
        LaunchSession launchSession = LaunchSessionStore.loadLaunchSession();

        if (launchSession == null)
            return;

        // Called from onDeviceReady, so device is the current device that has just become ready.
        WebAppLauncher webAppLauncher = device.getCapability(WebAppLauncher.class);

        if (webAppLauncher != null)
            webAppLauncher.joinWebApp(launchSession, webAppLaunchListener);
    }

    public synchronized void setDevice(ConnectableDevice device)
    {
        // clear detaches this listener from the previous device first, so its events no longer
        // reach this controller.
        clear();

        this.device = device;
        this.device.addListener(this);
    }

    public static void setActivity(FragmentActivity activity)
    {
        ConnectController.activity = activity;
    }

    public void connectDevice(ConnectableDevice device)
    {
        // Repeating a connect to the current, already ready device does nothing; a current device
        // that is not yet ready is disconnected and connected again.
        if (isConnectedTo(device))
            return;

        // Disconnects and clears the earlier device before setDevice replaces it.
        disconnect();

        setDevice(device);

        // Drop the AirPlay service when the device offers others
        if (device.getServices().size() > 1)
            device.removeServiceWithId("AirPlay");

        // The outcome arrives later through onDeviceReady, onConnectionFailed or
        // onPairingRequired.
        device.connect();
    }

    public synchronized void clear()
    {
        if (device != null)
            device.removeListener(this);

        device = null;

        mediaControl = null;
        mediaPlayer = null;

        resetState();
    }

    public void disconnect()
    {
        if (device == null)
            return;

        device.disconnect();

        clear();
    }

    public ConnectableDevice getDevice()
    {
        return device;
    }

    public MediaControl getMediaControl()
    {
        return mediaControl;
    }

    public MediaPlayer getMediaPlayer()
    {
        return mediaPlayer;
    }

    public boolean hasCapability(String capability)
    {
        if (device == null)
            return false;

        return device.hasCapability(capability);
    }

    // region Convenience methods
    public boolean isCurrentDevice(ConnectableDevice otherDevice)
    {
        if (device == null)
            return false;

        // Devices are matched by id, so a different object for the same device still counts as
        // current.
        return otherDevice.getId().equals(device.getId());
    }

    public boolean isConnectedTo(ConnectableDevice device)
    {
        return isConnected() && isCurrentDevice(device);
    }

    public boolean isConnected()
    {
        return device != null && connected;
    }

    public boolean playMedia(MediaInfo contentInfo)
    {
        try
        {
            // mediaPlayer stays null until onDeviceReady, so a call before then throws and returns
            // false; true only means the request was sent, with the launch result going to
            // mediaLaunchListener.
            mediaPlayer.playMedia(contentInfo, false, mediaLaunchListener);

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    // endregion

    // region Launch listeners
    private final MediaPlayer.LaunchListener mediaLaunchListener = new MediaPlayer.LaunchListener() {
        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject object) {
            onMediaLaunched(object);
        }

        @Override
        public void onError(ServiceCommandError error) { }

        // Stores the launch session so rejoinWebApp can join it when a device next becomes ready.
        public void onMediaLaunched(MediaPlayer.MediaLaunchObject object) { LaunchSessionStore.saveLaunchSession(object.launchSession); }
    };

    private final WebAppSession.LaunchListener webAppLaunchListener = new WebAppSession.LaunchListener() {
        @Override
        public void onSuccess(WebAppSession webAppSession)
        {
            onWebAppLaunched(webAppSession);
        }

        @Override
        public void onError(ServiceCommandError error) { }

        public void onWebAppLaunched(WebAppSession webAppSession) {
            LaunchSessionStore.saveLaunchSession(webAppSession.launchSession);
          }
    };
    // endregion

    // region Listeners
    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        // Only the listener is removed here; the device field stays set, and the toast names the
        // device that failed.
        device.removeListener(this);

        if(activity != null)
            ToastHelper.makeToast(activity, R.string.failed_to_connect, device.getFriendlyName()).show();
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device)
    {
        device.removeListener(this);

        // A disconnect from a device that is no longer current only detaches the listener.
        if (isCurrentDevice(device))
            clear();
    }

    @Override
    public void onDeviceReady(ConnectableDevice device)
    {
        // Ignores a ready event from any device other than the current one.
        if (!isCurrentDevice(device))
            return;

        connected = true;

        mediaControl = device.getCapability(MediaControl.class);
        mediaPlayer = device.getCapability(MediaPlayer.class);

        // Runs after the capabilities are read, once the device is marked connected.
        rejoinWebApp();

        if(activity != null)
            ToastHelper.makeToast(activity, R.string.connected_to, device.getFriendlyName()).show();
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed)
    {

    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType)
    {
        if(activity == null) return;

        // MIXED shows the same PIN dialog as PIN_CODE; any other pairing type shows nothing.
        switch (pairingType)
        {
            case FIRST_SCREEN:
                FirstScreenPairingDialog.show(activity);
                break;

            case PIN_CODE:
            case MIXED:
                PinCodePairingDialog.show(activity);
                break;

            default:
                break;
        }
    }
    // endregion
}
