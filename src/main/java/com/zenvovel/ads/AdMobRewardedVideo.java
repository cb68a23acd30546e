/*
 * Adapts the Google Mobile Ads rewarded video API to the CustomEventRewardedAd contract.
 * loadRewardedAd reads the ad unit id from the extras and obtains the SDK's rewarded video
 * instance for the activity. It then attaches an inner listener and starts loading. showRewardedAd
 * plays the ad only if the SDK reports it loaded. The inner listener turns SDK events and error
 * codes into calls on the listener supplied at load time. The lifecycle listener passes the
 * activity's pause and resume on to the ad.
 */
package com.zenvovel.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenvovel.ads.custom.CustomEventRewardedAd;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import java.util.Map;

/**
 * A custom event for loading rewarded AdMob video ads.
 */
public class AdMobRewardedVideo extends CustomEventRewardedAd {

    public static final String AD_UNIT_ID_KEY = "adUnitID";

    private RewardedVideoAd mRewardedVideoAd;
    private CustomEventRewardedAdListener mRewardedAdListener;

    /**
     * Returned by getLifecycleListener; the null checks cover a pause or resume that happens
     * before any load has created mRewardedVideoAd.
     */
    private LifecycleListener mLifecycleListener = new BaseLifecycleListener() {
        @Override
        public void onPause(Activity activity) {
            super.onPause(activity);

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.pause(activity);
            }
        }

        @Override
        public void onResume(Activity activity) {
            super.onResume(activity);

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(activity);
            }
        }
    };

    @Override
    public LifecycleListener getLifecycleListener() {
        return mLifecycleListener;
    }

    @Override
    protected void loadRewardedAd(Activity activity, CustomEventRewardedAdListener customEventRewardedAdListener, Map<String, String> localExtras) {
        // Stored first so that the invalid-extras path can report through it.
        mRewardedAdListener = customEventRewardedAdListener;

        if (!extrasAreValid(localExtras)) {
            mRewardedAdListener.onRewardedAdFailed(AdError.INVALID_PARAMS);
            return;
        }

        final String adUnitId = localExtras.get(AD_UNIT_ID_KEY);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        // Attached before loadAd so that the load result and later events are routed to this
        // adapter.
        mRewardedVideoAd.setRewardedVideoAdListener(new AdMobRewardedVideoAdListener());

        // The request carries a fixed request agent string identifying this adapter.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("Zenvovel")
                .build();

        mRewardedVideoAd.loadAd(adUnitId, adRequest);
    }

    @Override
    protected void onInvalidate() {
        // Only the listener is detached, so SDK events arriving after invalidation are no longer
        // passed on; the ad instance itself is kept.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.setRewardedVideoAdListener(null);
        }
    }

    @Override
    public void showRewardedAd() {
        // If loading has not finished, nothing is shown and the caller gets no failure callback,
        // only a debug log entry.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Log.d("Zenvovel", "Tried to show a Google Play Services " +
                    "interstitial ad before it finished loading. Please try again.");
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }

    /*
     * RewardedVideoAdListener implementation.
     */
    private class AdMobRewardedVideoAdListener implements RewardedVideoAdListener {

        @Override
        public void onRewardedVideoAdLoaded() {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Do nothing.
        }

        @Override
        public void onRewardedVideoStarted() {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdStarted();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdClosed();
            }
        }

        /**
         * Rewards reach the caller only through this callback, always as ZenvovelReward.success;
         * this class never sends ZenvovelReward.failure().
         */
        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdCompleted(ZenvovelReward.success(
                        rewardItem.getType(), rewardItem.getAmount()));
            }
        }

        /**
         * Leaving the application is reported to the caller as a click.
         */
        @Override
        public void onRewardedVideoAdLeftApplication() {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdFailed(getAdError(errorCode));
            }
        }

        /**
         * Maps the SDK's load error codes onto AdError values, and any code not listed becomes
         * UNSPECIFIED. Example: ERROR_CODE_NO_FILL yields NO_FILL, and ERROR_CODE_INTERNAL_ERROR
         * yields SERVER_ERROR.
         */
        private AdError getAdError(int errorCode) {
            AdError adError;

            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    adError = AdError.SERVER_ERROR;
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    adError = AdError.INVALID_PARAMS;
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    adError = AdError.NO_NETWORK;
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    adError = AdError.NO_FILL;
                    break;
                default:
                    adError = AdError.UNSPECIFIED;
            }
            return adError;
        }
    }

}
