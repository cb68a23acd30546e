// Stand-in for the zenvovel ad SDK's InterstitialAd: an ad network, not rebuilt here. A load
// fills only while a test has set fillForTests; otherwise it fails with no fill, later
// on the main thread as a network's answer comes.
package com.zenvovel.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenvovel.ads.AdError;

public class InterstitialAd {
    public static boolean fillForTests = false;

    private final String adUnitId;
    private Listener listener;
    private boolean available;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = fillForTests;
            if (listener == null) {
                return;
            }
            if (available) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAvailable() {
        return available;
    }

    /** Shows the loaded ad; the user dismisses it at once. */
    public void showAd() {
        if (!available) {
            return;
        }
        available = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public interface Listener {
        void onInterstitialLoaded(InterstitialAd ad);

        void onInterstitialFailed(InterstitialAd ad, AdError error);

        void onInterstitialShown(InterstitialAd ad);

        void onInterstitialClicked(InterstitialAd ad);

        void onInterstitialDismissed(InterstitialAd ad);
    }
}
