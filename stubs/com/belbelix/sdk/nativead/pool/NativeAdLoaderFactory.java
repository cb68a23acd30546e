// Stand-in for the belbelix ad SDK's NativeAdLoaderFactory: how the ads of a pool are made.
package com.belbelix.sdk.nativead.pool;

import android.content.Context;

import com.belbelix.sdk.nativead.NativeAdView;

public class NativeAdLoaderFactory {
    private final Context context;
    private final NativeAdView.Builder builder;
    private final NativeAdView.Attributes attributes;

    public NativeAdLoaderFactory(Context context, NativeAdView.Builder builder, NativeAdView.Attributes attributes) {
        this.context = context;
        this.builder = builder;
        this.attributes = attributes;
    }
}
