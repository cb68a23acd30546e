/*
 * Checks the message-of-the-day dialog that MotdDisplayer shows. On launch, the app config is
 * fetched and stored and its message is shown. show skips the message when it is hidden or already
 * shown maxCount times. The positive button dismisses the dialog, opens the link, or keeps the
 * dialog up. The done counter is the completion callback for every show call in a test, so each
 * check compares it with its value before the call.
 */
package com.cynetia.pw.motd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.api.models.Motd;
import com.cynetia.pw.config.AppConfig;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MotdTest extends AppTest {
    /**
     * JUnit creates a new instance for each test method, so this counter starts at zero in every
     * test.
     */
    private final AtomicInteger done = new AtomicInteger();

    @Test
    public void launcherStoresTheFetchedConfigAndShowsItsMessageFirst() throws Exception {
        // Removing the stored config makes startMain fetch it, after which the fetched message is
        // readable through AppConfig.
        Hawk.delete("app_config");
        startMain();
        assertEquals("Bienvenido", AppConfig.getConfig().motd.title);
        assertEquals(2, (int) Hawk.get("motd_count", 0));
    }

    @Test
    public void messageIsSkippedWhenHiddenOrShownOften() throws Exception {
        AppCompatActivity activity = start(AppCompatActivity.class, null).get();
        Motd motd = motd("dismiss");

        motd.show = false;
        assertFalse(shows(activity, motd));

        // With maxCount 2 the message shows twice and is skipped on the third call.
        motd.show = true;
        motd.maxCount = 2;
        assertTrue(shows(activity, motd));
        assertTrue(shows(activity, motd));
        assertFalse(shows(activity, motd));

        // countReset lets the message show again even though the limit was reached.
        motd.countReset = true;
        assertTrue(shows(activity, motd));

        motd.countReset = false;
        // Here maxCount 0 sets no limit, so the message shows even after earlier displays.
        motd.maxCount = 0;
        assertTrue(shows(activity, motd));
    }

    @Test
    public void buttonsDismissOpenTheLinkOrLockTheApp() throws Exception {
        AppCompatActivity activity = start(AppCompatActivity.class, null).get();

        // "dismiss" closes the dialog, calls back once and starts no activity.
        MaterialDialog dialog = showAndClick(activity, motd("dismiss"));
        assertFalse(dialog.isShowing());
        assertEquals(1, done.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // "openlink" also closes the dialog and calls back, and starts an ACTION_VIEW intent for
        // the message link.
        dialog = showAndClick(activity, motd("openlink"));
        assertFalse(dialog.isShowing());
        assertEquals(2, done.get());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.streaming.example/", opened.getDataString());

        // "lockapp" opens the link but leaves the dialog showing and never calls back, so done
        // stays at 2.
        dialog = showAndClick(activity, motd("lockapp"));
        assertTrue(dialog.isShowing());
        assertEquals(2, done.get());
        assertEquals("http://news.streaming.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private Motd motd(String action) {
        Motd motd = new Motd();
        motd.show = true;
        motd.title = "Aviso";
        motd.message = "Mensaje";
        motd.positive = "Aceptar";
        motd.actionPositive = action;
        motd.link = "http://news.streaming.example/";
        return motd;
    }

    /** Whether the message was shown; shown and accepted, or skipped, the callback hears once. */
    private boolean shows(AppCompatActivity activity, Motd motd) throws Exception {
        // Clearing the dialog record ensures any dialog found belongs to this call.
        ShadowDialog.reset();
        int before = done.get();
        MotdDisplayer.show(activity, motd, done::incrementAndGet);
        Backend.waitFor(() -> true);
        boolean shown = ShadowDialog.getLatestDialog() != null;
        if (shown)
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The callback must run exactly once whether or not a dialog appeared, so a skipped
        // message still calls back.
        assertEquals(before + 1, done.get());
        return shown;
    }

    /**
     * Shows the message, waits for its dialog and presses the positive button. It returns the
     * dialog so the caller can check whether the dialog stayed open.
     */
    private MaterialDialog showAndClick(AppCompatActivity activity, Motd motd) throws Exception {
        ShadowDialog.reset();
        MotdDisplayer.show(activity, motd, done::incrementAndGet);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> true);
        return dialog;
    }
}
