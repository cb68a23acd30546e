/*
 * Exercises four ad-network adapters against the stubbed SDKs, recording each listener callback as
 * a string in events so that a test can compare the exact sequence. Each test first loads with
 * missing or misnamed extras and expects a failure, then sets the stub's fillForTests flag so the
 * next request fills, and shows the ad. Idling the main looper runs anything queued there before
 * the events are checked. noFill clears the four static flags after each test, since they would
 * otherwise carry into the next one.
 */
package com.zenvovel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenvovel.ads.custom.CustomEventInterstitial;
import com.zenvovel.ads.custom.CustomEventRewardedAd;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import io.presage.ads.PresageInterstitial;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity and an
     * empty events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * A completion records label and amount after a space each, so an empty label shows as two
     * spaces, as in "completed  -123".
     */
    private final CustomEventRewardedAd.CustomEventRewardedAdListener rewarded = new CustomEventRewardedAd.CustomEventRewardedAdListener() {
        public void onRewardedAdLoaded() { events.add("loaded"); }
        public void onRewardedAdFailed(AdError error) { events.add("failed " + error); }
        public void onRewardedAdStarted() { events.add("started"); }
        public void onRewardedAdClicked() { events.add("clicked"); }
        public void onRewardedAdClosed() { events.add("closed"); }
        public void onRewardedAdCompleted(ZenvovelReward reward) { events.add("completed " + reward.getLabel() + " " + reward.getAmount()); }
    };

    private final CustomEventInterstitial.CustomEventInterstitialListener interstitial = new CustomEventInterstitial.CustomEventInterstitialListener() {
        public void onInterstitialLoaded() { events.add("loaded"); }
        public void onInterstitialFailed(AdError error) { events.add("failed " + error); }
        public void onInterstitialShown() { events.add("shown"); }
        public void onInterstitialDismissed() { events.add("dismissed"); }
    };

    @After
    public void noFill() {
        AdColony.fillForTests = false;
        RewardedVideoAd.fillForTests = false;
        AppLovinIncentivizedInterstitial.fillForTests = false;
        PresageInterstitial.fillForTests = false;
    }

    @Test
    public void adColonyLoadsShowsRewardsAndConfiguresOnlyWhenTheZonesChange() throws Exception {
        AdColonyRewardedVideo adapter = new AdColonyRewardedVideo();
        // A map with appId but no zoneId fails with INVALID_PARAMS; events.remove(0) checks that
        // event and drops it, so the later assertions start from an empty list.
        adapter.loadRewardedAd(activity, rewarded, Collections.singletonMap("appId", "app"));
        assertEquals("failed INVALID_PARAMS", events.remove(0));

        AdColony.fillForTests = true;
        adapter.loadRewardedAd(activity, rewarded, extras("appId", "app", "zoneId", "z1"));
        List<String> configured = AdColony.getZoneIds();
        assertEquals(Collections.singletonList("z1"), configured);
        // The stub's configure builds a new zone list on each call, so getting back the same list
        // object proves that loading the same zone again did not reconfigure.
        adapter.loadRewardedAd(activity, rewarded, extras("appId", "app", "zoneId", "z1"));
        assertSame(configured, AdColony.getZoneIds());
        // A different zone must reconfigure, giving a new list that holds only z2.
        adapter.loadRewardedAd(activity, rewarded, extras("appId", "app", "zoneId", "z2"));
        assertNotSame(configured, AdColony.getZoneIds());
        assertEquals(Collections.singletonList("z2"), AdColony.getZoneIds());

        adapter.showRewardedAd();
        shadowOf(Looper.getMainLooper()).idle();
        // "completed z2 1" follows from the stub rewarding with the zone id as the reward name and
        // an amount of 1.
        assertTrue(events.containsAll(java.util.Arrays.asList("loaded", "started", "completed z2 1", "closed")));

        // shouldReconfigure is private static, so it is called through reflection; the cases
        // expect arrays that differ only in order to give false, a different set to give true, and
        // a null second array to give false.
        Method shouldReconfigure = AdColonyRewardedVideo.class.getDeclaredMethod("shouldReconfigure", String[].class, String[].class);
        shouldReconfigure.setAccessible(true);
        assertFalse((Boolean) shouldReconfigure.invoke(null, new String[]{"b", "a"}, new String[]{"a", "b"}));
        assertTrue((Boolean) shouldReconfigure.invoke(null, new String[]{"a"}, new String[]{"a", "b"}));
        assertFalse((Boolean) shouldReconfigure.invoke(null, new String[]{"a"}, null));
    }

    @Test
    public void adMobLoadsShowsRewardsAndMapsItsErrors() throws Exception {
        AdMobRewardedVideo adapter = new AdMobRewardedVideo();
        adapter.loadRewardedAd(activity, rewarded, Collections.emptyMap());
        assertEquals("failed INVALID_PARAMS", events.remove(0));

        RewardedVideoAd.fillForTests = true;
        adapter.loadRewardedAd(activity, rewarded, Collections.singletonMap("adUnitID", "unit"));
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showRewardedAd();
        // Here the order is exact: loaded, started, a completion labelled "coins" worth 1, then
        // closed.
        assertEquals(java.util.Arrays.asList("loaded", "started", "completed coins 1", "closed"), events);

        // Pausing and resuming through the adapter's lifecycle listener must reach the shared
        // RewardedVideoAd instance.
        adapter.getLifecycleListener().onPause(activity);
        assertTrue(MobileAds.getRewardedVideoAdInstance(activity).isPaused());
        adapter.getLifecycleListener().onResume(activity);
        assertFalse(MobileAds.getRewardedVideoAdInstance(activity).isPaused());

        events.clear();
        // The stub keeps the adapter's listener in a private field, so reflection fetches it to
        // fire load errors directly.
        Field listenerField = RewardedVideoAd.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        RewardedVideoAdListener listener = (RewardedVideoAdListener) listenerField.get(MobileAds.getRewardedVideoAdInstance(activity));
        // Each AdMob error code must map to one error: internal to SERVER_ERROR, invalid request
        // to INVALID_PARAMS, network to NO_NETWORK, no fill to NO_FILL, and an unknown code such
        // as 99 to UNSPECIFIED.
        for (int code : new int[]{AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99})
            listener.onRewardedVideoAdFailedToLoad(code);
        // Leaving the application must be reported as a click.
        listener.onRewardedVideoAdLeftApplication();
        assertEquals(java.util.Arrays.asList("failed SERVER_ERROR", "failed INVALID_PARAMS", "failed NO_NETWORK",
                "failed NO_FILL", "failed UNSPECIFIED", "clicked"), events);
    }

    @Test
    public void appLovinLoadsShowsAndReportsEachStep() {
        AppLovinRewardedVideo adapter = new AppLovinRewardedVideo();
        // Only the key "zone_id" is accepted; "zoneId" fails as INVALID_PARAMS, and a valid zone
        // with no fill gives NETWORK_NO_FILL.
        adapter.loadRewardedAd(activity, rewarded, Collections.singletonMap("zoneId", "z"));
        assertEquals("failed INVALID_PARAMS", events.remove(0));
        adapter.loadRewardedAd(activity, rewarded, Collections.singletonMap("zone_id", "z"));
        assertEquals("failed NETWORK_NO_FILL", events.remove(0));

        AppLovinIncentivizedInterstitial.fillForTests = true;
        adapter.loadRewardedAd(activity, rewarded, Collections.singletonMap("zone_id", "z"));
        adapter.showRewardedAd();
        // The ad-listener callbacks are called directly with a null ad; showing alone must report
        // started, completion and closed, so clicked comes last and the playback-ended call adds
        // no event.
        adapter.adClicked(null);
        // A video closed early earns nothing.
        adapter.videoPlaybackEnded(null, 40, false);
        assertEquals(java.util.Arrays.asList("loaded", "started", "completed  -123", "closed", "clicked"), events);
    }

    @Test
    public void oguryLoadsShowsAndReportsANotLoadedShow() {
        OguryInterstitial adapter = new OguryInterstitial();
        // Loading without adUnitId fails as INVALID_PARAMS, and showing with nothing loaded fails
        // as UNSPECIFIED.
        adapter.loadInterstitial(activity, interstitial, Collections.emptyMap());
        assertEquals("failed INVALID_PARAMS", events.remove(0));
        adapter.showInterstitial();
        assertEquals("failed UNSPECIFIED", events.remove(0));

        PresageInterstitial.fillForTests = true;
        adapter.loadInterstitial(activity, interstitial, Collections.singletonMap("adUnitId", "u"));
        adapter.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("loaded", "shown"), events);

        // After onInvalidate a show fails as if nothing were loaded; the failure is at index 2
        // because loaded and shown still hold indexes 0 and 1.
        adapter.onInvalidate();
        adapter.showInterstitial();
        assertEquals("failed UNSPECIFIED", events.get(2));
    }

    /**
     * Reads the arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a repeated key keeps its later value.
     */
    private static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            extras.put(pairs[i], pairs[i + 1]);
        return extras;
    }
}
