// Stand-in for AppLovin's AppLovinAdRewardListener (AppLovin is an ad network, not served here).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, java.util.Map<String, String> response);
}
