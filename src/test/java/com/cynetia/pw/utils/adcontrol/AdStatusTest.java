/*
 * Covers AdStatus in three parts. getAdSystemMessage turns a resource key into an ad unit string
 * from the stored config's network maps. isAdAllowed combines the AdStatus flag with the temporal
 * check for an activity. Posting OnAdsStatusChanged wraps list adapters in the native-ad adapter
 * or removes that wrapper. Between assertions the config is changed through AppConfig.setConfig or
 * deleted from Hawk, so each assertion reads the state set just before it.
 */
package com.cynetia.pw.utils.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cynetia.pw.AppTest;
import com.cynetia.pw.Backend;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.MainActivity;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.config.adapters.CardAdapter;
import com.cynetia.pw.config.adapters.GridAdapter;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import org.junit.Test;

import pw.ioob.nativeads.MoPubRecyclerAdapter;

public class AdStatusTest extends AppTest {

    @Test
    public void theAdUnitComesFromTheConfiguredNetworksMap() {
        // With the default config, the interstitial unit comes from the admob map.
        assertEquals("admob-interstitial-unit", AdStatus.getAdSystemMessage(R.string.interstitial));

        Config config = AppConfig.getConfig();
        // Once the admob entry is removed, the lookup falls back to the mopub map.
        config.ads.admob.remove("interstitial");
        AppConfig.setConfig(config);
        assertEquals("mopub-interstitial-unit", AdStatus.getAdSystemMessage(R.string.interstitial));

        // With adSystem 1 and an empty mopub map the nativeAd key is not found, and a null map
        // gives the same message.
        config.adSystem = 1;
        config.ads.mopub = new HashMap<>();
        AppConfig.setConfig(config);
        assertEquals("adsystems_not_found", AdStatus.getAdSystemMessage(R.string.nativeAd));

        config.ads.mopub = null;
        AppConfig.setConfig(config);
        assertEquals("adsystems_not_found", AdStatus.getAdSystemMessage(R.string.nativeAd));

        // With no stored config at all, a separate message is returned.
        Hawk.delete("app_config");
        assertEquals("ad_config_empty", AdStatus.getAdSystemMessage(R.string.nativeAd));
    }

    @Test
    public void adsShowForAnActivityWhileTheFlagAndTheTemporalCheckAllow() {
        AppCompatActivity activity = start(AppCompatActivity.class, null).get();
        // A null activity never allows ads.
        assertFalse(AdStatus.isAdAllowed(null));
        assertTrue(AdStatus.isAdAllowed(activity));

        // TAM_status false with a disabled-at time of now blocks ads.
        Hawk.put("TAM_status", false);
        Hawk.put("TAM_disabled_at", System.currentTimeMillis() / 1000);
        assertFalse(AdStatus.isAdAllowed(activity));

        // With TAM_status back on, the AdStatus flag set to false still blocks ads.
        Hawk.put("TAM_status", true);
        Hawk.put("AdStatus", false);
        assertFalse(AdStatus.isAdAllowed(activity));
    }

    @Test
    public void listsSitBehindTheNativeAdAdapterOnlyWhileAdsAreAllowed() throws Exception {
        MainActivity main = startMain().get();
        RecyclerView categories = main.findViewById(R.id.mListViewLay);
        // The categories list in the main screen is wrapped for the admob native unit, and the
        // wrapper reports the four categories as its count.
        MoPubRecyclerAdapter wrapped = (MoPubRecyclerAdapter) categories.getAdapter();
        assertEquals("admob-native-unit", wrapped.getAdUnitId());
        assertEquals(4, wrapped.getItemCount());

        ActivityItems items = startItems("1", "Deportes").get();
        RecyclerView grid = items.findViewById(R.id.mListViewLay);
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 13);
        assertTrue(grid.getAdapter() instanceof MoPubRecyclerAdapter);

        // After the flag is turned off, posting OnAdsStatusChanged makes both open screens drop
        // the wrapper for their plain adapter, with unchanged item counts.
        Hawk.put("AdStatus", false);
        com.cynetia.pw.utils.EventBus.AdsEventBus.post(com.cynetia.pw.utils.EventBus.BusEvent.OnAdsStatusChanged);
        Backend.waitFor(() -> grid.getAdapter() instanceof GridAdapter && grid.getAdapter().getItemCount() == 13);
        Backend.waitFor(() -> categories.getAdapter() instanceof CardAdapter && categories.getAdapter().getItemCount() == 4);
    }
}
