/*
 * Robolectric tests of the playlist loader path. Either CastPlayerLauncher.playVideo or a direct
 * PlaylistLoaderTask.handleResponse call takes a channel page or a LIVETV answer. The tests then
 * expect one of three results: a VideoPlayerActivity started for result with RPlayerOPTS and
 * RLoaderOPTS maps, a toast, or an alert dialog. Pages and streams are served by the local
 * Backend, whose port base() reads, so every URL is built at run time. The helpers answer, task
 * and waitForPlayer build the JSON answer, build a task with empty options, and wait for the
 * player intent.
 */
package com.cynetia.pw.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.VideoPlayerActivity;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.player.CastPlayerLauncher;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistLoaderTaskTest extends AppTest {

    @Test
    public void aLoaderChannelIsResolvedAndPlaysWithItsTranscodeFlags() throws Exception {
        // The items screen for category "2" gives playVideo an activity to start the player from
        // and to show the progress dialog on.
        ActivityController<ActivityItems> controller = startItems("2", "Noticias");
        ActivityItems activity = controller.get();
        Channel channel = new Channel();
        channel.id = "202";
        channel.name = "Noticias Loader";
        // The channel URL points at a page on the local backend, and the test expects the stream
        // found there, /stream.ts, to reach the player.
        channel.url = base() + "/page.html";
        // The query characters in the referer, and the spaces, slash and plus in the user agent,
        // check that both values reach the loader options unchanged.
        channel.referer = base() + "/?a=1&b=2";
        channel.userAgent = "PW Player/1.0 (x+y)";
        channel.transcodeCast = true;
        channel.transcodeSmart = true;

        controller.windowFocusChanged(true);
        CastPlayerLauncher.playVideo(activity, channel);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must already be showing when playVideo returns, so the loading
        // finishes after the call.
        assertTrue(progress.isShowing());
        // The progress dialog takes the window focus from the screen while it shows.
        controller.windowFocusChanged(false);
        // waitForPlayer polls until the loader has started the player, and by then the progress
        // dialog must be closed.
        Intent player = waitForPlayer(activity);
        assertFalse(progress.isShowing());
        // Player options are a serialized HashMap of strings, so the transcode flags are compared
        // with "true", not with a boolean.
        HashMap<?, ?> playerOptions = (HashMap<?, ?>) player.getSerializableExtra("RPlayerOPTS");
        assertEquals(base() + "/stream.ts", playerOptions.get("prp_url"));
        assertEquals("Noticias Loader", playerOptions.get("prp_name"));
        assertEquals("true", playerOptions.get("prp_transcode_cast"));
        assertEquals("true", playerOptions.get("prp_transcode_smart"));
        // The loader options carry the referer and user agent separately from the player options,
        // and they are expected exactly as set on the channel.
        HashMap<?, ?> loaderOptions = (HashMap<?, ?>) player.getSerializableExtra("RLoaderOPTS");
        assertEquals(base() + "/?a=1&b=2", loaderOptions.get("referer"));
        assertEquals("PW Player/1.0 (x+y)", loaderOptions.get("user_agent"));
    }

    @Test
    public void aPageWithoutAStreamShowsTheLoadersMessage() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        Channel channel = new Channel();
        // empty.html holds no stream, so the loader's own message is expected as a toast and no
        // player start.
        channel.name = "Noticias Sin Señal";
        channel.url = base() + "/empty.html";

        CastPlayerLauncher.playVideo(activity, channel);
        // The toast appears asynchronously, so the test polls until any toast text exists before
        // comparing it.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se encontró la emisión", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivityForResult gives null when nothing was started, which shows the
        // player was not opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aRequestRunsTheLoaderAgainWithTheNewParametersAndTheTranscodeFlags() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // Only the cast flag is set in the channel options, and the test expects it to survive the
        // second loader run into the player options.
        HashMap<String, String> channelOptions = new HashMap<>();
        channelOptions.put("prp_transcode_cast", "true");
        // A "request" answer makes the task run the loader again on the given page URL, and the
        // player is expected to get the stream found there.
        new PlaylistLoaderTask(activity, "Canal", null, channelOptions).handleResponse(answer("request", base() + "/page.html"));
        Intent player = waitForPlayer(activity);
        HashMap<?, ?> playerOptions = (HashMap<?, ?>) player.getSerializableExtra("RPlayerOPTS");
        assertEquals(base() + "/stream.ts", playerOptions.get("prp_url"));
        assertEquals("true", playerOptions.get("prp_transcode_cast"));
    }

    @Test
    public void errorsInvalidUrlsAndNoAnswerAreShown() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();

        // The "dialog_error" action is expected to show an alert whose message is the
        // error_content added to the first LIVETV entry.
        JSONObject dialog = answer("dialog_error", "http://cdn.streaming.example/x.mp4");
        dialog.getJSONArray("LIVETV").getJSONObject(0).put("error_title", "Aviso").put("error_content", "Canal en pausa");
        task(activity).handleResponse(dialog);
        assertEquals("Canal en pausa", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A playVideo action whose url is not an HTTP URL gives the "Invalid HTTP Url" toast.
        task(activity).handleResponse(answer("playVideo", "no es una url"));
        assertEquals("Invalid HTTP Url", ShadowToast.getTextOfLatestToast());

        // A null answer gets its own toast, and none of the three cases in this test starts the
        // player.
        task(activity).handleResponse(null);
        assertEquals("RLoader is NULL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Builds a task named "Canal" with a null second argument and empty options, for cases where
     * no flags matter.
     */
    private static PlaylistLoaderTask task(ActivityItems activity) {
        return new PlaylistLoaderTask(activity, "Canal", null, new HashMap<>());
    }

    /**
     * Builds the smallest answer the task reads: an object with a LIVETV array holding one entry
     * with action, url, step, referer, user_agent and playback; for example, answer("request", u)
     * gives {"LIVETV":[{"action":"request","url":u,...}]}.
     */
    private static JSONObject answer(String action, String url) throws Exception {
        JSONObject entry = new JSONObject().put("action", action).put("url", url).put("step", "1")
                .put("referer", "").put("user_agent", "PWPlayer/1.0").put("playback", "");
        return new JSONObject().put("LIVETV", new org.json.JSONArray().put(entry));
    }

    /**
     * Waits for a start for result, not a plain start, and checks that the started component is
     * the video player; the get call then takes the entry that peek only looked at.
     */
    private static Intent waitForPlayer(ActivityItems activity) throws Exception {
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        return player;
    }

    /**
     * Every URL in a test comes from this call, so they agree only while Backend.start() keeps
     * giving the same running server's port.
     */
    private static String base() throws Exception {
        return "http://127.0.0.1:" + Backend.start().getPort();
    }
}
