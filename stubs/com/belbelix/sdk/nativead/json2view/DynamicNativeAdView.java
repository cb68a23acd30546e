// Stand-in for the belbelix ad SDK's DynamicNativeAdView, a template the ad server describes in
// JSON. No server is here: its builder makes an empty template.
package com.belbelix.sdk.nativead.json2view;

import android.content.Context;
import android.view.ViewGroup;

import com.belbelix.sdk.nativead.NativeAdView;

public class DynamicNativeAdView extends NativeAdView {
    public static final Builder BUILDER = new Builder() {
        @Override
        public NativeAdView createAdView(Context context, ViewGroup parentView) {
            return new DynamicNativeAdView(context);
        }
    };

    public DynamicNativeAdView(Context context) {
        super(context);
    }
}
