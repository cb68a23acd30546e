// Stand-in for the Connect SDK's DeviceService: one way of talking to a TV (DLNA, a vendor's
// protocol). This one plays media: it keeps the MediaInfo it is given and reports the launch.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.Arrays;
import java.util.List;

public class DeviceService implements MediaPlayer, MediaControl {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    private static final List<String> CAPABILITIES = Arrays.asList(
            "MediaPlayer.Play.Video", "MediaPlayer.Play.Audio",
            "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop");

    private final String serviceName;
    private MediaInfo mediaInfo;

    public DeviceService(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean hasCapability(String capability) {
        if (capability.endsWith(".Any")) {
            String prefix = capability.substring(0, capability.length() - 3);
            for (String own : CAPABILITIES) {
                if (own.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
        return CAPABILITIES.contains(capability);
    }

    /**
     * This does nothing here, while a Connect SDK service sends the key to the TV to finish
     * pairing.
     */
    public void sendPairingKey(String pairingKey) {
    }

    /**
     * This succeeds at once with no TV, and the session id here is only the URL's hash in hex.
     */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        this.mediaInfo = mediaInfo;
        LaunchSession session = new LaunchSession();
        session.setAppId(serviceName);
        session.setSessionId(Integer.toHexString(mediaInfo.getUrl().hashCode()));
        if (listener != null) {
            listener.onSuccess(new MediaLaunchObject(session, this));
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        answer(listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        answer(listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        answer(listener);
    }

    private static void answer(ResponseListener<Object> listener) {
        if (listener != null) {
            listener.onSuccess(null);
        }
    }
}
