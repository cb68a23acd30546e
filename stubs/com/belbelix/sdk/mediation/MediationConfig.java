// Stand-in for the belbelix ad SDK's MediationConfig: one mediated ad network and its adapters.
package com.belbelix.sdk.mediation;

import java.util.List;

public interface MediationConfig {
    List<String> names();

    boolean available();

    String getBannerAdapterBuilder();

    String getInterstitialAdapterBuilder();

    String getNativeAdapterBuilder();

    String getVideoAdapterBuilder();

    String name();
}
