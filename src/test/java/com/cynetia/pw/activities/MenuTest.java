/*
 * Drives the launcher's options menu. The parental-control item toggles a stored setting that a
 * new MainActivity reads back. The community item opens a web page unless the component named
 * telegram is installed with a launcher filter, in which case it opens that app's link. Each test
 * begins from startMain, so the message of the day is already accepted.
 */
package com.cynetia.pw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.R;
import com.cynetia.pw.api.ApiConfig;
import com.cynetia.pw.utils.parental.ParentalControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTest {

    @Test
    public void parentalControlTurnsOnAndOffAndLastsAcrossRestarts() throws Exception {
        MainActivity activity = startMain().get();
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.action_parental).isChecked());

        // Selecting the item changes the stored setting, not just the menu check, as
        // ParentalControl.isEnabled shows.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_parental));
        assertTrue(ParentalControl.isEnabled(activity));

        // A second MainActivity acts as a restart, and its menu check comes from the stored
        // setting.
        MainActivity restarted = start(MainActivity.class, null).get();
        Menu restartedMenu = menu(restarted);
        assertTrue(restartedMenu.findItem(R.id.action_parental).isChecked());
        restarted.onOptionsItemSelected(restartedMenu.findItem(R.id.action_parental));
        // Turning the setting off from the new screen changes the same setting the first screen
        // reads.
        assertFalse(ParentalControl.isEnabled(activity));

        // Back on the first screen, its menu is shown again.
        activity.onPrepareOptionsMenu(menu);
        // Preparing the old menu again refreshes its check from the setting, which is now off.
        assertFalse(menu.findItem(R.id.action_parental).isChecked());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_parental));
        assertTrue(ParentalControl.isEnabled(activity));
    }

    @Test
    public void communityLinkOpensTheFirstLinkThatCanOpen() throws Exception {
        MainActivity activity = startMain().get();
        Menu menu = menu(activity);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_community));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // With no other handler installed, the item falls back to a web link ending in
        // /community.html.
        assertTrue(opened.getDataString().endsWith("/community.html"));

        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.messenger.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a launcher activity for that package makes the app count as installed, so
        // the next tap uses its deep link instead of the web page.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(telegram, launcher);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_community));
        assertEquals("tg://resolve?domain=pwchannels", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // An unknown link name returns false and starts nothing.
        assertFalse(ApiConfig.openCommunityLink("discord"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
