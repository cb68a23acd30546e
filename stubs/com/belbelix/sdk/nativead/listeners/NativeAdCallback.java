// Stand-in for the belbelix ad SDK's NativeAdCallback.
package com.belbelix.sdk.nativead.listeners;

import com.belbelix.sdk.nativead.NativeAd;

public interface NativeAdCallback {
    void onAdLoaded(NativeAd ad);

    void onAdFailedToLoad(NativeAd ad, String error);
}
