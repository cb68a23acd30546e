// Stand-in for AppLovin's AppLovinAdDisplayListener (AppLovin is an ad network, not served here).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
