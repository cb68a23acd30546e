// Stand-in for the belbelix ad SDK's NativeAdLoader: asks the ad network for one native ad. The
// network is not rebuilt here: a load fills only while a test has set fillForTests.
package com.belbelix.sdk.nativead;

import android.content.Context;

import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

public class NativeAdLoader {
    public static boolean fillForTests = false;

    private final String adUnitId;
    private int loads;

    public NativeAdLoader(Context context, String adUnitId, NativeAdView.Builder builder,
                          NativeAdView.Attributes attributes, StandaloneVisibilityChecker visibilityChecker,
                          NativeAdCallback callback, NativeAdConfig config, boolean dynamic) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getLoadCount() {
        return loads;
    }

    /** Loads an ad for nativeAd and reports to callback. */
    void load(NativeAd nativeAd, NativeAdCallback callback) {
        loads++;
        if (callback == null) {
            return;
        }
        if (fillForTests) {
            callback.onAdLoaded(nativeAd);
        } else {
            callback.onAdFailedToLoad(nativeAd, "no fill");
        }
    }
}
