/*
 * Loads and shows a rewarded video through an AppLovin incentivized interstitial for the zone id
 * given in the server extras, and passes AppLovin's load, display, click and playback callbacks on
 * to the rewarded-ad listener. loadRewardedAd stores the activity and listener and starts the
 * preload; showRewardedAd later uses the interstitial and activity it stored, so it depends on a
 * successful load having run first.
 */
package com.zenvovel.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zenvovel.ads.custom.CustomEventRewardedAd;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import java.util.Map;

public class AppLovinRewardedVideo extends CustomEventRewardedAd implements
        AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    /**
     * Set on every load; each SDK callback checks it for null before forwarding.
     */
    private CustomEventRewardedAdListener mRewardedAdListener;

    private AppLovinIncentivizedInterstitial mInterstitial;
    /**
     * Kept from load so showRewardedAd can pass it to the SDK.
     */
    private Activity mActivity;

    private static final String ZONE_ID_KEY = "zone_id";

    @Override
    protected void loadRewardedAd(Activity activity,
                                  CustomEventRewardedAdListener customEventRewardedAdListener, Map<String, String> serverExtras) {
        mActivity = activity;
        mRewardedAdListener = customEventRewardedAdListener;
        if (extrasAreValid(serverExtras)) {
            mInterstitial = AppLovinIncentivizedInterstitial.create(serverExtras.get(ZONE_ID_KEY), AppLovinSdk.getInstance(activity));
            // This instance is the load listener, so the outcome arrives in adReceived or
            // failedToReceiveAd.
            mInterstitial.preload(AppLovinRewardedVideo.this);
            return;
        }

        // A missing zone id fails at once with INVALID_PARAMS and never reaches the SDK.
        mRewardedAdListener.onRewardedAdFailed(AdError.INVALID_PARAMS);
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    public void showRewardedAd() {
        if (mInterstitial.isAdReadyToDisplay()) {
            // No reward listener is passed; this instance gets playback, display and click
            // callbacks, so completion is reported only through videoPlaybackEnded.
            mInterstitial.show(mActivity, null, this, this, this);
        }
        else {
            // An unready ad is only logged; the listener gets no failure callback.
            Log.d("Zenvovel", "Tried to show a Google Play Services interstitial ad before it finished loading. Please try again.");
        }
    }

    private boolean extrasAreValid(Map<String, String> extras) {
        // Only the key's presence is checked, so an empty zone id still passes.
        return extras.containsKey(ZONE_ID_KEY);
    }

    //AD LOADED
    @Override
    public void adReceived(AppLovinAd ad) {
        if (mRewardedAdListener != null) mRewardedAdListener.onRewardedAdLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Every AppLovin error code is reported the same way, as NETWORK_NO_FILL.
        if (mRewardedAdListener != null) mRewardedAdListener.onRewardedAdFailed(AdError.NETWORK_NO_FILL);
    }

    //AD DISPLAYED
    @Override
    public void adDisplayed(AppLovinAd ad) {

    }

    //AD DISMISSED
    @Override
    public void adHidden(AppLovinAd ad) {
        if (mRewardedAdListener != null) mRewardedAdListener.onRewardedAdClosed();
    }

    //AD CLICK
    @Override
    public void adClicked(AppLovinAd ad) {
        if (mRewardedAdListener != null) mRewardedAdListener.onRewardedAdClicked();
    }

    //Video
    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        if (mRewardedAdListener != null) mRewardedAdListener.onRewardedAdStarted();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // Completion is reported only for a fully watched video; one closed or skipped early earns
        // nothing.
        if (mRewardedAdListener != null && fullyWatched) mRewardedAdListener.onRewardedAdCompleted(ZenvovelReward.success("", -123));
    }
}
