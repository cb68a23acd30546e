/*
 * Tests the smart TV path built on Connect SDK. ConnectManager's dialog lists the devices its
 * DiscoveryManager finds, and ConnectController connects the one picked, prompts for pairing,
 * plays channels through the device's service and forgets the device on disconnect. The tests
 * build TVs by hand with tv() and give each one the service under test. WebAppService records the
 * pairing key and the joined launch session so both can be checked. Played media is read back from
 * the service with getMediaInfo, and launch sessions saved in LaunchSessionStore are expected to
 * be rejoined by a later web app service.
 */
package com.cynetia.pw.data.network.cast.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.player.CastPlayerLauncher;
import com.cynetia.pw.utils.player.ConnectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends AppTest {

    /** A TV service that offers web apps and keeps what it is told. */
    static class WebAppService extends DeviceService implements WebAppLauncher {
        /**
         * The last key given to sendPairingKey, null until the PIN dialog sends one; the pairing
         * test polls for it.
         */
        String pairingKey;
        /**
         * The session given to joinWebApp; the listener is ignored, so the join never reports
         * back.
         */
        LaunchSession joined;

        WebAppService() {
            super("webOS");
        }

        @Override
        public void sendPairingKey(String pairingKey) {
            this.pairingKey = pairingKey;
        }

        @Override
        public void joinWebApp(LaunchSession session, WebAppSession.LaunchListener listener) {
            joined = session;
        }
    }

    @Test
    public void theDialogListsTheTvsFoundAndPickingOneConnects() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // A device whose only service is DLNA is expected to connect as soon as it is picked.
        ConnectableDevice tv = tv(new DeviceService("DLNA"));

        // The dialog starts discovery itself, and the test waits until the manager runs before
        // adding the device, so the running discovery sees it.
        ConnectManager.showDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DiscoveryManager discovery = ConnectManager.getDiscoveryManager(activity);
        Backend.waitFor(discovery::isRunning);
        discovery.addDevice(tv);
        // The list fills asynchronously and shows the device by its friendly name.
        Backend.waitFor(() -> dialog.getListView().getAdapter().getCount() == 1);
        assertEquals("Salón", dialog.getListView().getAdapter().getItem(0));

        // Picking the row is expected to connect and show the connected_to toast with the TV's
        // name.
        shadowOf(dialog.getListView()).performItemClick(0);
        assertTrue(ConnectManager.isConnected());
        assertEquals(activity.getString(R.string.connected_to, "Salón"), ShadowToast.getTextOfLatestToast());
        // Dismissing the dialog is expected to stop discovery again.
        dialog.dismiss();
        Backend.waitFor(() -> !discovery.isRunning());
    }

    @Test
    public void pairingPromptsOpenAndThePinGoesToTheTv() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        WebAppService service = new WebAppService();
        ConnectableDevice tv = tv(service);
        ConnectController controller = ConnectManager.getController();
        // setDevice makes this TV the controller's current device, so the pairing callbacks below
        // refer to it.
        controller.setDevice(tv);

        // FIRST_SCREEN pairing only opens a dialog, with no field to fill in.
        controller.onPairingRequired(tv, service, DeviceService.PairingType.FIRST_SCREEN);
        AlertDialog firstScreen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(firstScreen.isShowing());

        // PIN_CODE opens a dialog with a text field; the PIN is typed with spaces around it to
        // check that only "1234" goes to sendPairingKey.
        controller.onPairingRequired(tv, service, DeviceService.PairingType.PIN_CODE);
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(pin.getWindow().getDecorView()).setText(" 1234 ");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The key is sent asynchronously, so the test polls for it.
        Backend.waitFor(() -> service.pairingKey != null);
        assertEquals("1234", service.pairingKey);
    }

    @Test
    public void aReadyTvPlaysTheChannelAndItsLaunchIsRejoinedNextTime() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        DeviceService dlna = new DeviceService("DLNA");
        // connectDevice with a DLNA service leaves a connected TV, so playVideo below sends the
        // channel to it.
        ConnectManager.getController().connectDevice(tv(dlna));
        Channel channel = new Channel();
        channel.name = "Noticias 24";
        channel.url = "http://cdn.streaming.example/live/201.m3u8";
        channel.thumb = "file:///sdcard/201.png";

        CastPlayerLauncher.playVideo(activity, channel);
        MediaInfo media = dlna.getMediaInfo();
        assertEquals(channel.url, media.getUrl());
        // The .m3u8 URL is expected to map to the HLS mime type.
        assertEquals("application/vnd.apple.mpegurl", media.getMimeType());
        assertEquals("Noticias 24", media.getDescription());
        assertTrue(media.getImages().isEmpty());
        assertEquals(ConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Playing is expected to store the launch session, and a web app service connected later
        // should rejoin it with the same session id.
        LaunchSession saved = LaunchSessionStore.loadLaunchSession();
        WebAppService webOs = new WebAppService();
        ConnectManager.getController().connectDevice(tv(webOs));
        assertEquals(saved.getSessionId(), webOs.joined.getSessionId());

        // With the web app TV connected, the https thumbnail is expected to reach the media info.
        channel.thumb = "https://cdn.streaming.example/thumbs/201.png";
        CastPlayerLauncher.playVideo(activity, channel);
        assertEquals(channel.thumb, webOs.getMediaInfo().getImages().get(0).getUrl());
    }

    @Test
    public void whenPlayMediaFailsTheServiceStreamsForTheTvAndADisconnectClearsTheController() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        ConnectableDevice tv = tv(new DeviceService("DLNA"));
        ConnectController controller = ConnectManager.getController();
        // setDevice plus onDeviceReady makes the TV ready without connectDevice, and
        // playMedia(null) must then return false.
        controller.setDevice(tv);
        controller.onDeviceReady(tv);
        assertFalse(controller.playMedia(null));

        // This device has no service, so the launcher is expected to start the transcoding service
        // in mpegts format instead of playing directly.
        ConnectableDevice broken = new ConnectableDevice("192.0.2.11", "Cocina");
        controller.connectDevice(broken);
        Channel channel = new Channel();
        channel.url = "http://cdn.streaming.example/live/201.mp4";
        CastPlayerLauncher.playVideo(activity, channel);
        assertEquals("mpegts", shadowOf(activity).getNextStartedService().getStringExtra("format"));

        // Disconnecting the current device must clear both the connected flag and the controller's
        // device.
        broken.disconnect();
        assertFalse(ConnectManager.isConnected());
        assertNull(controller.getDevice());
    }

    /**
     * Searches the dialog's views depth first for the first EditText, because the PIN field is
     * found without knowing its id; returns null when the tree has none.
     */
    private static EditText editText(android.view.View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Every test TV carries the same name, so toasts and list rows read "Salón", and the service
     * passed in decides what the TV can do.
     */
    private static ConnectableDevice tv(DeviceService service) {
        ConnectableDevice tv = new ConnectableDevice("192.0.2.10", "Salón");
        tv.addService(service);
        return tv;
    }
}
