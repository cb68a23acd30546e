/*
 * Checks the remove-ads card and the temporary pause on ads. When a rewarded video is ready, the
 * card shows on the items screen. Watching the video turns ads off, swaps the grid's adapter and
 * stores a check period. TemporalAdsManager turns ads back on once that period has passed or the
 * stored time is invalid. StatusEvents counts every BusEvent posted on AdsEventBus while it is
 * registered, so a test can count status changes.
 */
package com.cynetia.pw.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.config.adapters.GridAdapter;
import com.cynetia.pw.utils.EventBus.AdsEventBus;
import com.cynetia.pw.utils.EventBus.BusEvent;
import com.cynetia.pw.utils.adcontrol.AdStatus;
import com.orhanobut.hawk.Hawk;
import com.zenvovel.ads.rewarded.RewardedAd;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pw.ioob.nativeads.MoPubRecyclerAdapter;

public class RemoveAdsTest extends AppTest {

    /**
     * The class and its handler are public because greenrobot EventBus only delivers to public
     * subscriber methods.
     */
    public static class StatusEvents {
        public int count;

        @Subscribe
        public void onEvent(BusEvent event) {
            count++;
        }
    }

    @After
    public void noFill() {
        // The rewarded fill flag is static, so it is switched off after every test.
        RewardedAd.fillForTests = false;
    }

    @Test
    public void theCardShowsAReadyVideoAndWatchingItTurnsAdsOffForAWhile() throws Exception {
        RewardedAd.fillForTests = true;
        ActivityItems activity = startItems("1", "Deportes").get();
        View card = activity.findViewById(R.id.card_remove_ads);
        Backend.waitFor(() -> card.getVisibility() == View.VISIBLE);
        // Closing the card hides it, and updateRewardCard shows it again while a video is ready.
        activity.findViewById(R.id.close_card_remove_ads).performClick();
        assertEquals(View.GONE, card.getVisibility());

        RewardedCardController.updateRewardCard(activity);
        assertEquals(View.VISIBLE, card.getVisibility());
        RecyclerView grid = activity.findViewById(R.id.mListViewLay);
        assertTrue(grid.getAdapter() instanceof MoPubRecyclerAdapter);

        // Watching the video disallows ads, removes the grid's native-ad wrapper and stores a
        // check period of 3600 seconds, which the dialog reports as one hour. With ads off, the
        // card stays hidden.
        activity.findViewById(R.id.btn_view_rewarded).performClick();
        Backend.waitFor(() -> grid.getAdapter() instanceof GridAdapter);
        assertFalse(AdStatus.isAdAllowed(activity));
        assertEquals(3600, (int) Hawk.get("TAM_check_every", 0));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No verás anuncios durante 1 horas."));
        RewardedCardController.updateRewardCard(activity);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void adsComeBackOnceThePeriodIsOverOrTheStoredTimeIsInvalid() {
        StatusEvents events = new StatusEvents();
        AdsEventBus.register(events);
        try {
            Config config = AppConfig.getConfig();
            // With tamTime 0, disabling ads stores a check period of 7200 seconds.
            config.tamTime = 0;
            AppConfig.setConfig(config);
            TemporalAdsManager.setTemporalEnabled(false);
            assertEquals(7200, (int) Hawk.get("TAM_check_every", 0));
            assertFalse(TemporalAdsManager.shouldShowAds());

            // A disabled-at time 7201 seconds ago is past the 7200-second period, so ads return
            // and TAM_status is stored as true.
            Hawk.put("TAM_disabled_at", System.currentTimeMillis() / 1000 - 7201);
            assertTrue(TemporalAdsManager.shouldShowAds());
            assertTrue(Hawk.get("TAM_status", false));

            TemporalAdsManager.setTemporalEnabled(false);
            // A disabled-at value of -1 is treated as invalid and also brings ads back.
            Hawk.put("TAM_disabled_at", -1L);
            assertTrue(TemporalAdsManager.shouldShowAds());
            // The two disables and the two returns of ads are expected to post one status event
            // each, four in all.
            assertEquals(4, events.count);
        } finally {
            AdsEventBus.unregister(events);
        }
    }
}
