// Stand-in for AppLovin's AppLovinAdLoadListener (AppLovin is an ad network, not served here).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);
    void failedToReceiveAd(int errorCode);
}
