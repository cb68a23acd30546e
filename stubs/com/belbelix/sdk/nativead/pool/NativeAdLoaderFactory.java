// Stand-in for the belbelix ad SDK's NativeAdLoaderFactory: how the ads of a pool are made.
package com.belbelix.sdk.nativead.pool;

import android.content.Context;

import com.belbelix.sdk.nativead.NativeAdView;

public class NativeAdLoaderFactory {
    public NativeAdLoaderFactory(Context context, NativeAdView.Builder builder, NativeAdView.Attributes attributes) {
    }
}
