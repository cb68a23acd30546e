/*
 * Tests how a channel reaches a Google Cast receiver. With a session from connectCast,
 * CastPlayerLauncher.playVideo is expected to load the channel into the session's remote media
 * client and open the expanded controller. Without a session, the Chromecast helper reports no
 * connection, gives no client and loads nothing.
 */
package com.cynetia.pw.data.network.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.player.CastPlayerLauncher;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChromecastTest extends AppTest {

    @Test
    public void aConnectedChromecastGetsTheChannelAndItsControllerOpens() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // The session is connected before playVideo because the launcher is expected to take the
        // cast route only when one exists.
        CastSession session = connectCast();
        Channel channel = new Channel();
        channel.name = "Noticias 24";
        channel.url = "http://cdn.streaming.example/live/201.mp4";
        channel.thumb = "http://cdn.streaming.example/thumbs/201.png";

        CastPlayerLauncher.playVideo(activity, channel);
        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals(channel.url, media.getContentId());
        // The .mp4 URL is expected to give the video/mp4 content type and a buffered, not live,
        // stream type.
        assertEquals("video/mp4", media.getContentType());
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.getStreamType());
        // The title carries the app name and the subtitle the channel name.
        assertEquals(activity.getString(R.string.app_name), media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("Noticias 24", media.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        // The channel thumbnail is expected as the first metadata image.
        assertEquals(channel.thumb, media.getMetadata().getImages().get(0).getUrl().toString());
        assertEquals(ExpandedControllerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutASessionThereIsNoClientAndNothingLoads() {
        // These checks run before connectCast, so the application has no cast session yet.
        assertFalse(Chromecast.isCastConnected());
        assertNull(Chromecast.getRemoteMediaClient(RuntimeEnvironment.getApplication()));
        assertFalse(Chromecast.loadMedia(RuntimeEnvironment.getApplication(), new MediaInfo.Builder("http://x/a.mp4").build(), null));
        // isPlayServicesAvailable is expected to be false here, yet connectCast below still gives
        // a connected session.
        assertFalse(Chromecast.isPlayServicesAvailable(RuntimeEnvironment.getApplication()));

        connectCast();
        assertTrue(Chromecast.isCastConnected());
    }
}
