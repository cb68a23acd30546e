/*
 * Plays channels from the category screen through CastPlayerLauncher and inspects the
 * IjkMediaPlayer that the player activity builds. play expects the player to be started for a
 * result with REQUEST_PLAYER. openPlayer then creates the player activity, checks the channel name
 * it shows and that playback began, tears it down and checks the player was released. The tests
 * cover request headers, RTMP options split off the URL, and parental control blocking an adult
 * channel.
 */
package com.cynetia.pw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.R;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.parental.ParentalControl;
import com.cynetia.pw.utils.player.CastPlayerLauncher;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlaybackTest extends AppTest {

    @Test
    public void aChannelPlaysInThePlayerWithItsRequestHeaders() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        Channel channel = channel("201", "Noticias 24", "http://cdn.streaming.example/live/201.mp4");
        // Referer, cookies and extra headers are joined into one headers option, with each line
        // ending in CRLF. The user agent goes into an option of its own.
        channel.referer = "http://news.streaming.example/";
        channel.userAgent = "PWPlayer/1.0";
        channel.cookies = "session=n24";
        // Name and value are separated by a comma here and come out as "X-Channel: 201" in the
        // headers.
        channel.headers = "X-Channel,201";

        IjkMediaPlayer player = play(activity, channel);
        assertEquals("http://cdn.streaming.example/live/201.mp4", player.getDataSource());
        assertEquals("Referer: http://news.streaming.example/\r\nCookie: session=n24\r\nX-Channel: 201\r\n",
                player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers"));
        assertEquals("PWPlayer/1.0", player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent"));
    }

    @Test
    public void anRtmpUrlsOptionsGoToThePlayerAndTheBareUrlPlays() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        IjkMediaPlayer player = play(activity, channel("203", "Noticias RTMP",
                "rtmp://live.streaming.example/app/n24 app=live token=t203 live=1"));
        assertEquals("rtmp://live.streaming.example/app/n24", player.getDataSource());
        assertEquals("live", player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtmp_app"));
        assertEquals("t203", player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtmp_token"));
        assertEquals("1", player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtmp_live"));
        // The RTMP source gets an rw_timeout of 30000000 microseconds, which is 30 s, and no plain
        // timeout option.
        assertEquals(30000000L, player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rw_timeout"));
        assertNull(player.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout"));
    }

    @Test
    public void parentalControlStopsAnAdultChannel() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // Parental control is on and the channel is flagged adult, so playback must stop with the
        // parental toast.
        ParentalControl.setEnabled(activity, true);
        Channel channel = channel("301", "Adultos 1", "http://cdn.streaming.example/live/301.mp4");
        channel.adults = true;

        CastPlayerLauncher.playVideo(activity, channel);
        assertEquals(activity.getString(R.string.category_parental), ShadowToast.getTextOfLatestToast());
        // No player activity may be started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Plays the channel from the screen and opens the player it asks for; returns the player. */
    static IjkMediaPlayer play(BaseActivity activity, Channel channel) {
        CastPlayerLauncher.playVideo(activity, channel);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must start the player for a result, using the request code the base activity
        // defines.
        assertEquals(BaseActivity.REQUEST_PLAYER, started.requestCode);
        return openPlayer(started.intent);
    }

    static IjkMediaPlayer openPlayer(Intent intent) {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayerActivity> player = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // The name shown in the player must equal prp_name from the RPlayerOPTS map carried by the
        // intent.
        assertEquals(intent.getSerializableExtra("RPlayerOPTS") == null ? null
                : ((java.util.HashMap<?, ?>) intent.getSerializableExtra("RPlayerOPTS")).get("prp_name"),
                ((TextView) player.get().findViewById(R.id.channel_name)).getText().toString());
        IjkMediaPlayer ijk = player.get().player;
        assertTrue(ijk.isPlaying());
        // Tearing the activity down must release the player, and the released player is still
        // returned so callers can check its options.
        player.pause().stop().destroy();
        assertTrue(ijk.isReleased());
        return ijk;
    }

    static Channel channel(String id, String name, String url) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.url = url;
        // Only id, name, url and published are set here; tests add headers or the adult flag
        // themselves.
        channel.published = true;
        return channel;
    }
}
