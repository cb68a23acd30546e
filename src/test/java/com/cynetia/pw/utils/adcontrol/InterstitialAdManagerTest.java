/*
 * Tests InterstitialAdManager mainly by returning from the player activity, which is when an
 * interstitial is requested. The manager's private static state is read by reflection: adConfig
 * and the per-network maps from unit or key to ad object. This lets the test see which ad exists
 * and whether it is loaded. InterstitialGate.isShown turns true when an ad is requested and false
 * again after a failed load or once a shown ad is done. The static fillForTests flags on the ad
 * classes decide whether loads succeed.
 */
package com.cynetia.pw.utils.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.activities.VideoPlayerActivity;
import com.cynetia.pw.api.models.Config;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

public class InterstitialAdManagerTest extends AppTest {

    @After
    public void noFill() {
        InterstitialAd.fillForTests = false;
        MoPubInterstitial.fillForTests = false;
        com.zenvovel.ads.interstitial.InterstitialAd.fillForTests = false;
        adConfig().adSystem = 0;
        InterstitialGate.clearShown();
    }

    @Test
    public void returningFromThePlayerLoadsAnAdmobAdAndShowsItTheNextTime() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        InterstitialAd.fillForTests = true;
        // The first return finds no loaded ad, so it sets the gate and starts a load for the
        // configured unit.
        returnFromPlayer(activity);
        assertTrue(InterstitialGate.isShown());
        Backend.waitFor(() -> admob("admob-interstitial-unit").isLoaded());
        InterstitialAd loaded = admob("admob-interstitial-unit");

        // Shown and closed; the next one is preloaded.
        returnFromPlayer(activity);
        Backend.waitFor(() -> !InterstitialGate.isShown() && admob("admob-interstitial-unit").isLoaded());
        // The ad that was shown is spent, and a new object stored under the same unit is preloaded
        // for the next return.
        assertFalse(loaded.isLoaded());
        assertNotSame(loaded, admob("admob-interstitial-unit"));
    }

    @Test
    public void aFailedLoadClearsTheGateAndNothingHappensWithoutAds() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // With fill off, the load fails and the failure clears the gate.
        returnFromPlayer(activity);
        assertTrue(InterstitialGate.isShown());
        Backend.waitFor(() -> !InterstitialGate.isShown());

        // With the AdStatus flag off, a return neither sets the gate nor creates an ad. The map is
        // emptied first, so any entry would reveal a new load.
        Hawk.put("AdStatus", false);
        admobAds().clear();
        returnFromPlayer(activity);
        assertFalse(InterstitialGate.isShown());
        assertTrue(admobAds().isEmpty());
    }

    @Test
    public void mopubServesWhenItIsTheAdSystem() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        adConfig().adSystem = 1;
        // No fill: the failure clears the gate and one more load is tried, then nothing more.
        returnFromPlayer(activity);
        // Runs the main looper one task at a time, at most ten, and then requires it to be idle,
        // which shows the failed retries stop instead of repeating.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(InterstitialGate.isShown());

        MoPubInterstitial.fillForTests = true;
        returnFromPlayer(activity);
        assertTrue(InterstitialGate.isShown());
        // The mopub ad is keyed by the same unit string that the admob case uses.
        Backend.waitFor(() -> mopub("admob-interstitial-unit").isReady());

        // Calling showInterstitialAd directly with a ready ad shows it, and the gate clears
        // afterwards.
        InterstitialAdManager.showInterstitialAd(activity, "admob-interstitial-unit");
        Backend.waitFor(() -> !InterstitialGate.isShown());
    }

    @Test
    public void aUnitOrAZenvovelKeyWorkTheSameWay() throws Exception {
        ActivityItems activity = startItems("2", "Noticias").get();
        // An arbitrary unit string becomes the unit of a new admob ad, which gets no fill and
        // clears the gate.
        InterstitialAdManager.showInterstitialAd(activity, "unit-7");
        assertEquals("unit-7", admob("unit-7").getAdUnitId());
        Backend.waitFor(() -> !InterstitialGate.isShown());

        com.zenvovel.ads.interstitial.InterstitialAd.fillForTests = true;
        // Zenvovel keys follow the same pattern: the first call loads and sets the gate, and a
        // second call after the ad is available shows it, after which it is no longer available.
        InterstitialAdManager.showZenvovelInterstitial(activity, "z-1");
        assertTrue(InterstitialGate.isShown());
        Backend.waitFor(() -> zenvovel("z-1").isAvailable());
        InterstitialAdManager.showZenvovelInterstitial(activity, "z-1");
        Backend.waitFor(() -> !InterstitialGate.isShown());
        assertFalse(zenvovel("z-1").isAvailable());
    }

    /** The player opens as CastPlayerLauncher opens it, and closes. */
    private static void returnFromPlayer(BaseActivity activity) {
        // Starting the player with REQUEST_PLAYER and delivering RESULT_OK drives the activity's
        // result handling, which is the path under test.
        Intent player = new Intent(activity, VideoPlayerActivity.class);
        activity.startActivityForResult(player, BaseActivity.REQUEST_PLAYER);
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null);
    }

    private static Config adConfig(){
        return (Config) field("adConfig");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, InterstitialAd> admobAds(){
        return (HashMap<String, InterstitialAd>) field("admobAds");
    }

    private static InterstitialAd admob(String key){
        return admobAds().get(key);
    }

    @SuppressWarnings("unchecked")
    private static MoPubInterstitial mopub(String key){
        return ((HashMap<String, MoPubInterstitial>) field("mopubAds")).get(key);
    }

    @SuppressWarnings("unchecked")
    private static com.zenvovel.ads.interstitial.InterstitialAd zenvovel(String key){
        return ((HashMap<String, com.zenvovel.ads.interstitial.InterstitialAd>) field("zenvovelAds")).get(key);
    }

    /**
     * Reads a private static field of InterstitialAdManager by name. A missing field fails the
     * test with an AssertionError instead of a checked exception.
     */
    private static Object field(String name) {
        try {
            Field field = InterstitialAdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
