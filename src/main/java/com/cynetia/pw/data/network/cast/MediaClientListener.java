package com.cynetia.pw.data.network.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * No-op adapter. Subclasses override only the media client callbacks they need.
 */
public class MediaClientListener implements RemoteMediaClient.Listener {

    @Override
    public void onStatusUpdated() {

    }
}
