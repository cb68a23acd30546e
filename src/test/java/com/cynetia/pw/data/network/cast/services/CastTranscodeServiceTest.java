/*
 * Tests CastTranscodeService, which serves a channel again as a local stream when the channel's
 * transcode flag matches the target: a Cast session gets Matroska and a smart TV gets MPEG-TS.
 * play() builds the service with Robolectric, binds bindService calls to its binder, plays the
 * channel, and then runs the start command the launcher asked for, so the service's server runs.
 * The tests then end the stream in three ways: the notification's stop action, the end of the cast
 * session, and the TV disconnecting. listeners() counts the session manager's private listeners to
 * show that the service registers itself and then unregisters.
 */
package com.cynetia.pw.data.network.cast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.cynetia.pw.data.network.httpd.LocalAddressResolver;
import com.cynetia.pw.utils.player.CastPlayerLauncher;
import com.cynetia.pw.utils.player.ConnectActivity;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class CastTranscodeServiceTest extends AppTest {

    @Test
    public void chromecastPlaysTheServicesStreamUntilStopIsTapped() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        CastSession session = connectCast();
        Channel channel = channel();
        // transcodeCast sends the Cast route through the service instead of the channel URL.
        channel.transcodeCast = true;
        SessionManager sessions = CastContext.getSharedInstance(activity).getSessionManager();
        // The listeners are counted before play, so the service's own session listener shows up as
        // one extra.
        int listening = listeners(sessions);

        CastTranscodeService service = play(activity, channel, "matroska");
        // The receiver gets the service's local URL, not the channel URL, and streamUrl rebuilds
        // that URL for the comparison.
        assertEquals(streamUrl(service, channel.url), session.getRemoteMediaClient().getMediaInfo().getContentId());
        assertTrue(service.isServerRunning());
        assertEquals(listening + 1, listeners(sessions));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The first action of the foreground notification is the stop button, and its saved intent
        // is passed to onStartCommand as a tap would pass it.
        assertEquals(activity.getString(R.string.stop), notification.actions[0].title.toString());
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // startId 2 follows the 1 used in play; the service is expected to stop its server and
        // then itself.
        service.onStartCommand(stop, 0, 2);
        assertFalse(service.isServerRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The stopped service no longer hears the session.
        assertEquals(listening, listeners(sessions));
    }

    @Test
    public void theEndOfTheCastSessionShutsTheServiceDown() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        CastSession session = connectCast();
        Channel channel = channel();
        channel.transcodeCast = true;
        CastTranscodeService service = play(activity, channel, "matroska");
        assertTrue(service.isServerRunning());

        // Ending the session with stopCasting true reaches the service through its session
        // listener, which is expected to stop the server and the service.
        com.google.android.gms.cast.framework.CastContext.getSharedInstance(activity).getSessionManager().endCurrentSession(true);
        assertFalse(service.isServerRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aSmartTvGetsTheMpegTsStreamAndItsDisconnectShutsTheServiceDown() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        DeviceService dlna = new DeviceService("DLNA");
        ConnectableDevice tv = new ConnectableDevice("192.0.2.10", "Salón");
        tv.addService(dlna);
        ConnectManager.getController().connectDevice(tv);
        Channel channel = channel();
        // transcodeSmart, not transcodeCast, makes the TV route use the service, in mpegts format.
        channel.transcodeSmart = true;

        CastTranscodeService service = play(activity, channel, "mpegts");
        // The TV's DLNA service is expected to get the local stream URL, not the channel URL.
        assertEquals(streamUrl(service, channel.url), dlna.getMediaInfo().getUrl());
        assertEquals(ConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // One disconnect must both clear ConnectManager's connection and stop the server.
        tv.disconnect();
        assertFalse(ConnectManager.isConnected());
        assertFalse(service.isServerRunning());
    }

    /** Plays the channel; the transcoding service is started and bound as the app asks. */
    private static CastTranscodeService play(ActivityItems activity, Channel channel, String format) throws Exception {
        // create() runs only onCreate, and the start command runs later with the launcher's
        // intent, so the test can check that intent first.
        ServiceController<CastTranscodeService> controller = Robolectric.buildService(CastTranscodeService.class).create();
        CastTranscodeService service = controller.get();
        // Any bindService call for this component is given the real service's binder, so the
        // launcher talks to this same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, CastTranscodeService.class), service.onBind(null));

        // The launcher is expected to unbind once after using the service, so the count of unbound
        // connections grows by exactly one.
        int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        CastPlayerLauncher.playVideo(activity, channel);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(format, started.getStringExtra("format"));
        // The channel's "X-Channel,201" header pair is expected as an HTTP header line ending in
        // CRLF.
        assertEquals("X-Channel: 201\r\n", started.getStringExtra("headers"));
        controller.withIntent(started).startCommand(0, 1);
        // The server comes up asynchronously, so the test polls isServerRunning.
        Backend.waitFor(() -> service.isServerRunning());
        assertEquals(format, service.format);
        assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        return service;
    }

    /**
     * Reads SessionManager's private listeners field by reflection, which must be a List; the
     * difference in its size only counts the service's listener while no other listener is added
     * or removed.
     */
    private static int listeners(SessionManager sessions) throws Exception {
        Field listeners = SessionManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(sessions)).size();
    }

    /**
     * The expected stream URL is the local address, the service's port, and the source URL as
     * URL-safe Base64 with no line wrap, followed by .ts.
     */
    private static String streamUrl(CastTranscodeService service, String source) throws Exception {
        return "http://" + LocalAddressResolver.getLocalAddress() + ":" + service.getPort() + "/"
                + Base64.encodeToString(source.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".ts";
    }

    private static Channel channel() {
        Channel channel = new Channel();
        channel.name = "Noticias 24";
        channel.url = "http://cdn.streaming.example/live/201.mp4";
        // Headers are given as a "name,value" pair here, and play() checks how they are
        // reformatted.
        channel.headers = "X-Channel,201";
        return channel;
    }
}
