// Stand-in for AppLovin's AppLovinAdClickListener (AppLovin is an ad network, not served here).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
