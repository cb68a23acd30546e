// Stand-in for the zenvovel ad SDK's CustomEventInterstitial: the base of an adapter that loads
// an interstitial from another network and reports to the SDK through its listener.
package com.zenvovel.ads.custom;

import android.content.Context;

import com.zenvovel.ads.AdError;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(AdError error);

        void onInterstitialShown();

        void onInterstitialDismissed();
    }
}
