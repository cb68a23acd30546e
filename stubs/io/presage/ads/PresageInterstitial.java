// Stand-in for Presage's interstitial ad: an ad network, not rebuilt here. A load fills only
// while a test has set fillForTests; otherwise the network answers that no ad is available.
package io.presage.ads;

import android.content.Context;

public class PresageInterstitial {
    public static boolean fillForTests = false;

    private final String adUnitId;
    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPresageInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        loaded = fillForTests;
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onAdLoaded();
            callback.onAdAvailable();
        } else {
            callback.onAdNotAvailable();
        }
    }

    public boolean canShow() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (callback != null) {
            callback.onAdDisplayed();
        }
    }

    public void destroy() {
        loaded = false;
        callback = null;
    }

    public interface PresageInterstitialCallback {
        void onAdAvailable();

        void onAdNotAvailable();

        void onAdLoaded();

        void onAdClosed();

        void onAdError(int code);

        void onAdDisplayed();
    }
}
