/*
 * Hands out native ads from a static cache keyed by ad unit ID, creating a loader only when the
 * cache returns no entry. Every load overload fills its missing arguments with null and ends in
 * the six-argument form, which finds or builds a PooledNativeAd, attaches the callback and starts
 * a reload before returning.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;

import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.nativead.json2view.DynamicNativeAdView;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.belbelix.sdk.nativead.pool.NativeAdLoaderFactory;

public class NativeAdPool {

    /**
     * Shared by all callers; each new PooledNativeAd also receives it.
     */
    private static final NativeAdCache pool = new NativeAdCache();

    private NativeAdPool() {
    }

    /**
     * This and the following overloads only pass null for whatever builder, attributes, callback
     * or config they lack.
     */
    public static NativeAd load(final Context context, final String adUnitId) {
        return load(context, adUnitId, null, null, null);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                           final NativeAdCallback callback) {
        return load(context, adUnitId, null, null, callback);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Builder nativeAdViewBuilder) {
        return load(context, adUnitId, nativeAdViewBuilder, null, null);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Builder nativeAdViewBuilder,
                                final NativeAdCallback callback) {
        return load(context, adUnitId, nativeAdViewBuilder, null, callback);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Builder nativeAdViewBuilder,
                                final NativeAdView.Attributes attributes) {
        return load(context, adUnitId, nativeAdViewBuilder, attributes, null);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Attributes attributes,
                                final NativeAdCallback callback) {
        return load(context, adUnitId, null, attributes, callback);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Builder nativeAdViewBuilder,
                                final NativeAdView.Attributes attributes,
                                final NativeAdCallback callback) {
        return load(context, adUnitId, nativeAdViewBuilder, attributes, callback, null);
    }

    public static NativeAd load(final Context context, final String adUnitId,
                                final NativeAdView.Builder nativeAdViewBuilder,
                                final NativeAdView.Attributes attributes,
                                final NativeAdCallback callback,
                                final NativeAdConfig config) {

        // Built on every call, hit or miss, and passed to the lookup together with the ad unit ID.
        NativeAdLoaderFactory factory = new NativeAdLoaderFactory(context, nativeAdViewBuilder, attributes);
        // The entry is cast to PooledNativeAd; null means the cache returned nothing and a new
        // entry is made below.
        PooledNativeAd pooledNativeAd = (PooledNativeAd) pool.get(adUnitId, factory);

        if (pooledNativeAd == null) {
            // The last argument is true only when the builder is the very object
            // DynamicNativeAdView.BUILDER. config reaches a loader only on this path, so on a hit
            // the passed config goes unused here.
            final NativeAdLoader nativeAdLoader = new NativeAdLoader(context,
                    adUnitId,
                    nativeAdViewBuilder,
                    attributes,
                    new StandaloneVisibilityChecker(),
                    null,
                    config,
                    nativeAdViewBuilder == DynamicNativeAdView.BUILDER);

            // Wraps the loader with a reference back to the shared pool, then adds the new entry
            // to it.
            pooledNativeAd = new PooledNativeAd(nativeAdLoader, pool);
            pool.add(pooledNativeAd);
        }

        // The callback and reload apply on hits and misses alike, so each load call sets this
        // call's callback, even null, and triggers reloadAd.
        pooledNativeAd.setCallback(callback);
        pooledNativeAd.reloadAd();

        return pooledNativeAd;
    }

}
