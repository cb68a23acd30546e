// Stand-in for AppLovin's rewarded (incentivized) interstitial: an ad network, not rebuilt here.
// A preload fills only while a test has set fillForTests; otherwise it fails with no fill. A shown
// video plays to its end and is hidden.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    public static boolean fillForTests = false;
    public static final int NO_FILL = 204;

    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        ad = fillForTests ? new AppLovinAd(zoneId) : null;
        if (listener == null) {
            return;
        }
        if (ad != null) {
            listener.adReceived(ad);
        } else {
            listener.failedToReceiveAd(NO_FILL);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * The reward and click listeners are never called here, and playback ends at once at 100
     * percent, fully watched. AppLovin's SDK plays the video and reports reward validation to the
     * reward listener.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        if (displayListener != null) displayListener.adDisplayed(shown);
        if (videoListener != null) {
            videoListener.videoPlaybackBegan(shown);
            videoListener.videoPlaybackEnded(shown, 100, true);
        }
        if (displayListener != null) displayListener.adHidden(shown);
    }
}
