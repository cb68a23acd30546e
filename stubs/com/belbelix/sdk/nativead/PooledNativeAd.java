// Stand-in for the belbelix ad SDK's PooledNativeAd: a native ad kept in a NativeAdCache so that
// later loads of its ad unit reuse it.
package com.belbelix.sdk.nativead;

import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

public class PooledNativeAd implements NativeAd {
    private final NativeAdLoader loader;
    private NativeAdCallback callback;

    public PooledNativeAd(NativeAdLoader loader, NativeAdCache cache) {
        this.loader = loader;
    }

    @Override
    public String getAdUnitId() {
        return loader.getAdUnitId();
    }

    @Override
    public void setCallback(NativeAdCallback callback) {
        this.callback = callback;
    }

    public NativeAdCallback getCallback() {
        return callback;
    }

    public NativeAdLoader getLoader() {
        return loader;
    }

    @Override
    public void reloadAd() {
        loader.load(this, callback);
    }
}
