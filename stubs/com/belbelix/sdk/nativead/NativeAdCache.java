// Stand-in for the belbelix ad SDK's NativeAdCache: native ads kept by ad unit id.
package com.belbelix.sdk.nativead;

import com.belbelix.sdk.nativead.pool.NativeAdLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public class NativeAdCache {
    private final Map<String, NativeAd> ads = new HashMap<>();

    /** The ad kept for adUnitId, or null; factory says how a new one would be made. */
    public synchronized NativeAd get(String adUnitId, NativeAdLoaderFactory factory) {
        return ads.get(adUnitId);
    }

    public synchronized void add(NativeAd ad) {
        ads.put(ad.getAdUnitId(), ad);
    }
}
