// Stand-in for the belbelix ad SDK's NativeAd: a native ad that loads and reports to its callback.
package com.belbelix.sdk.nativead;

import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

public interface NativeAd {
    String getAdUnitId();

    void setCallback(NativeAdCallback callback);

    void reloadAd();
}
