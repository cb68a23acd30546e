/*
 * Checks which of a channel's cast URLs the source dialog offers for the connected device, and
 * that the picked one is loaded on the Chromecast session before the expanded controller opens. It
 * also checks that a channel with no cast URLs plays its own URL with no dialog. The third test
 * decodes the token payload added to a URL on the local backend, and checks that a token fetch
 * while offline keeps the configured key while an online fetch replaces it. newsChannel and
 * castUrl build the fixture, and names reads the dialog back.
 */
package com.cynetia.pw.utils.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.CastUrl;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.config.items.ListItem;
import com.cynetia.pw.data.auth.ApiTokenHelper;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SourceChooserTest extends AppTest {

    @Test
    public void theChooserListsTheChromecastsSourcesAndPlaysThePickedOne() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        CastSession session = connectCast();
        CastPlayerLauncher.playVideo(activity, newsChannel());

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The fixture's three sources have the targets "cast", " smartv " and null, so with a
        // Chromecast the list keeps the cast one and the untargeted one, in fixture order, and
        // drops the Smart TV one.
        assertEquals(java.util.Arrays.asList("HD Chromecast", "Directo"), names(dialog));
        // RecyclerView binds rows only after layout, and findViewHolderForAdapterPosition gives
        // null until then, so clicking before this wait would throw a NullPointerException.
        Backend.waitFor(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        // Row 0 is "HD Chromecast", so the session below must carry that source's URL rather than
        // the channel's own url.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyt_parent).performClick();

        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("http://cdn.streaming.example/live/201-hd.mp4", media.getContentId());
        assertEquals(ExpandedControllerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSmartTvSeesItsOwnSourcesAndAChannelWithoutSourcesPlaysAtOnce() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // A DLNA device connected through ConnectManager counts as a Smart TV; the padded " smartv
        // " target is expected to match it, so spaces around a target are ignored.
        ConnectableDevice tv = new ConnectableDevice("192.0.2.10", "Salón");
        tv.addService(new DeviceService("DLNA"));
        ConnectManager.getController().connectDevice(tv);

        CastPlayerLauncher.playVideo(activity, newsChannel());
        assertEquals(java.util.Arrays.asList("Smart TV", "Directo"), names((MaterialDialog) ShadowDialog.getLatestDialog()));

        // The reset clears the recorded dialog, so the assertNull below can only see a dialog
        // shown by the second playVideo call.
        ShadowDialog.reset();
        CastSession session = connectCast();
        Channel plain = newsChannel();
        // With castUrls null there is nothing to choose, so the channel's url is expected to be
        // cast at once.
        plain.castUrls = null;
        CastPlayerLauncher.playVideo(activity, plain);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(plain.url, session.getRemoteMediaClient().getMediaInfo().getContentId());
    }

    @Test
    public void aProtectedSourceIsCastWithATokenPayload() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        CastSession session = connectCast();
        Channel channel = newsChannel();
        channel.castUrls = null;
        // A URL on the local backend under /protected/ is the case in which the cast URL gets a
        // token payload appended.
        channel.url = "http://localhost:" + Backend.start().getPort() + "/protected/204.mp4";

        CastPlayerLauncher.playVideo(activity, channel);
        String url = session.getRemoteMediaClient().getMediaInfo().getContentId();
        // The expected form is channel url, "@", Base64 payload, then "/source.mp4"; the message
        // argument prints the actual URL when this fails.
        assertTrue(url, url.startsWith(channel.url + "@") && url.endsWith("/source.mp4"));
        // The payload lies between the "@" and the 11-character suffix, so for a 40-character
        // channel url it runs from index 41 up to url.length() - 11.
        String payload = url.substring(channel.url.length() + 1, url.length() - "/source.mp4".length());
        JSONObject data = new JSONObject(new String(Base64.decode(payload, Base64.NO_WRAP), "UTF-8"));
        assertTrue(data.getBoolean("cs"));
        // "a" must be 32 lowercase hex digits, the length and alphabet of an MD5 hex digest.
        assertTrue(data.getString("a").matches("[0-9a-f]{32}"));
        // A digest that begins with zeros keeps them.
        assertEquals("000c76a19bf090685cae570810980449", ApiTokenHelper.md5("canal-1058"));
        assertEquals(data.getString("b"), ApiTokenHelper.md5(ApiTokenHelper.md5(ApiTokenHelper.formatByCode(16))));
        // "h" must match md5Salted of the very URL being cast, salted with the "b" value from the
        // same payload.
        assertEquals(ApiTokenHelper.md5Salted(channel.url, data.getString("b")), data.getString("h"));
        assertNotNull(data.getString("c"));
        assertEquals("1.3.4", data.getString("p"));
        assertEquals("2", data.getString("v"));

        String key = AppConfig.getConfig().key;
        assertNotNull(key);
        // A fetch run while the backend is offline must leave the stored key as it was, and an
        // online fetch must replace it.
        Backend.offline(ApiTokenHelper::fetchToken);
        assertEquals(key, AppConfig.getConfig().key);
        ApiTokenHelper.fetchToken();
        assertNotEquals(key, AppConfig.getConfig().key);
    }

    private static Channel newsChannel() {
        Channel channel = new Channel();
        channel.id = "201";
        channel.name = "Noticias 24";
        channel.url = "http://cdn.streaming.example/live/201.mp4";
        channel.castUrls = new ArrayList<>();
        channel.castUrls.add(castUrl("HD Chromecast", "cast", "http://cdn.streaming.example/live/201-hd.mp4"));
        channel.castUrls.add(castUrl("Smart TV", " smartv ", "http://cdn.streaming.example/live/201-tv.ts"));
        channel.castUrls.add(castUrl("Directo", null, "http://cdn.streaming.example/live/201-any.mp4"));
        return channel;
    }

    private static CastUrl castUrl(String name, String target, String url) {
        CastUrl castUrl = new CastUrl();
        castUrl.name = name;
        castUrl.target = target;
        castUrl.url = url;
        return castUrl;
    }

    /**
     * The cast fails if the dialog uses another adapter; each item is a ListItem read back with
     * asUrl, in adapter order.
     */
    private static List<String> names(MaterialDialog dialog) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = dialog.getRecyclerView().getAdapter();
        for (Object item : ((com.cynetia.pw.config.adapters.CastUrlAdapter) adapter).getItems())
            names.add(((ListItem) item).asUrl().name);
        return names;
    }
}
