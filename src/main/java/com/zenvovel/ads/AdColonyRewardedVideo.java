/*
 * Adapts the AdColony SDK to the CustomEventRewardedAd contract. loadRewardedAd validates the
 * server extras, then configures or reconfigures the AdColony singleton and requests an
 * interstitial for one zone through an inner listener. That listener stores the filled ad in
 * mInterstitial, which showRewardedAd then plays. It also passes load, open, click, close and
 * reward events to the listener given at load time. Each of those events is posted through
 * mHandler, so the caller receives it on the thread that constructed this object. The static
 * previousAdColonyAllZoneIds is shared by every instance and holds the zone ids from the last
 * configure call.
 */
package com.zenvovel.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.zenvovel.ads.custom.CustomEventRewardedAd;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import java.util.Arrays;
import java.util.Map;

/**
 * A custom event for showing rewarded AdColony ads.
 */
public class AdColonyRewardedVideo extends CustomEventRewardedAd {

    public static final String APP_ID_KEY = "appId";
    public static final String ZONE_ID_KEY = "zoneId";

    private static final String CONSENT_GIVEN = "explicit_consent_given";
    private static final String CONSENT_RESPONSE = "consent_response";
    private static final String TAG = "AdColonyInterstitial";
    /**
     * Static because AdColony is set up through static calls shared by every instance; the next
     * load compares its zones against this array to decide whether to reconfigure.
     */
    private static String[] previousAdColonyAllZoneIds;

    private AdColonyInterstitial mInterstitial;
    private CustomEventRewardedAdListener mRewardedAdListener;
    private AdColonyListener mListener;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so every posted callback
     * runs there; the constructor therefore needs a thread that has a looper.
     */
    private final Handler mHandler;

    public AdColonyRewardedVideo() {
        mHandler = new Handler();
    }

    @Override
    protected void loadRewardedAd(Activity activity, CustomEventRewardedAdListener customEventRewardedAdListener, Map<String, String> serverExtras) {
        // Stored before validation so that the invalid-params path just below can report through
        // it.
        mRewardedAdListener = customEventRewardedAdListener;

        if (!extrasAreValid(serverExtras)) {
            mRewardedAdListener.onRewardedAdFailed(AdError.INVALID_PARAMS);
            return;
        }

        final String appId = serverExtras.get(APP_ID_KEY);
        final String zoneId = serverExtras.get(ZONE_ID_KEY);
        // Each load passes exactly one zone, so consecutive loads for the same zone compare equal
        // in shouldReconfigure and only refresh the app options.
        final String[] zoneIds = new String[]{zoneId};

        final AdColonyAppOptions adColonyAppOptions = AdColonyAppOptions
                .getMoPubAppOptions("version:1.0,store:google");
        adColonyAppOptions.setOption(CONSENT_GIVEN, true).setOption(CONSENT_RESPONSE, true);

        /*
         * Configure the AdColony singleton on first use or when the zone ids changed; otherwise
         * only update its app options.
         */
        mListener = new AdColonyListener();
        if (!isAdColonyConfigured()) {
            AdColony.configure(activity, adColonyAppOptions, appId, zoneIds);
            previousAdColonyAllZoneIds = zoneIds;
        } else if (shouldReconfigure(previousAdColonyAllZoneIds, zoneIds)) {
            AdColony.configure(activity, adColonyAppOptions, appId, zoneIds);
            previousAdColonyAllZoneIds = zoneIds;
        } else {
            AdColony.setAppOptions(adColonyAppOptions);
        }

        /*
         * Regardless of whether the AdColony singleton has been configured or reconfigured,
         * register for reward events and request mInterstitial for the current zone id.
         */
        AdColony.setRewardListener(mListener);
        // The outcome arrives asynchronously, through mListener's onRequestFilled or
        // onRequestNotFilled.
        AdColony.requestInterstitial(zoneId, mListener);
    }

    @Override
    public void showRewardedAd() {
        // An ad that never filled, was invalidated or has expired cannot be shown; the failure is
        // posted rather than called directly, so it reaches the caller on the same thread as every
        // other event.
        if (mInterstitial == null || mInterstitial.isExpired()) {
            Log.e(TAG, "AdColony interstitial ad is null or has expired");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdFailed(AdError.VIDEO_PLAYBACK_ERROR);
                }
            });
        } else {
            mInterstitial.show();
        }
    }

    @Override
    protected void onInvalidate() {
        // The listener is detached before destroying so that no further events reach this adapter;
        // clearing mInterstitial makes a later showRewardedAd report VIDEO_PLAYBACK_ERROR.
        if (mInterstitial != null) {
            mListener = null;
            mInterstitial.setListener(null);
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    /*
     * AdColony SDK implementation
     */

    private boolean isAdColonyConfigured() {
        // A non-empty SDK version string is taken as the sign that configure has already run.
        return !AdColony.getSDKVersion().isEmpty();
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras != null
                && serverExtras.containsKey(APP_ID_KEY)
                && serverExtras.containsKey(ZONE_ID_KEY);
    }

    /**
     * Returns true when no earlier zones are recorded or the zone sets differ; a null new list
     * never forces reconfiguring. Example: previous {"b","a"} and new {"a","b"} have equal length,
     * sort to the same order and compare equal, so the result is false. Sorting works in place, so
     * the stored static array is left sorted.
     */
    private static boolean shouldReconfigure(String[] currentZones, String[] newZones) {
        if (currentZones == null) {
            return true;
        }

        if (newZones == null) {
            return false;
        }

        if (currentZones.length != newZones.length) {
            return true;
        }

        /*
         * Both arrays have the same length; once sorted, each index corresponds to the same
         * zone id if they hold the same zones.
         */
        Arrays.sort(currentZones);
        Arrays.sort(newZones);

        return !Arrays.equals(currentZones, newZones);
    }

    /**
     * One object serves both as the interstitial listener and as the global reward listener, and
     * it forwards each event to mRewardedAdListener.
     */
    private class AdColonyListener extends AdColonyInterstitialListener implements AdColonyRewardListener {

        private static final String TAG = "AdColonyListener";

        @Override
        public void onReward(AdColonyReward reward) {
            final ZenvovelReward moPubReward;
            if (reward.success()) {
                Log.d(TAG, "AdColonyReward name: " + reward.getRewardName());
                Log.d(TAG, "AdColonyReward amount: " + reward.getRewardAmount());
                // A failed reward is still reported through onRewardedAdCompleted, carrying
                // ZenvovelReward.failure().
                moPubReward = ZenvovelReward.success(reward.getRewardName(), reward.getRewardAmount());
            } else {
                Log.d(TAG, "AdColonyReward failed");
                moPubReward = ZenvovelReward.failure();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdCompleted(moPubReward);
                }
            });
        }

        @Override
        public void onRequestFilled(final AdColonyInterstitial ad) {
            // Assigned before the loaded event is posted, so once the caller is notified,
            // showRewardedAd finds the ad.
            mInterstitial = ad;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdLoaded();
                }
            });
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            Log.d(TAG, "AdColony rewarded ad has no fill.");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdFailed(AdError.NETWORK_NO_FILL);
                }
            });
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            Log.d(TAG, "AdColony rewarded ad has been dismissed.");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdClosed();
                }
            });
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            Log.d(TAG, "AdColony rewarded ad shown: " + ad.getZoneID());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdStarted();
                }
            });
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            Log.d(TAG, "AdColony rewarded ad is expiring; requesting new ad");
            // Nothing is reported to the caller here. A replacement ad is requested for the same
            // zone, and when it fills it overwrites mInterstitial and posts another loaded event.
            AdColony.requestInterstitial(ad.getZoneID(), mListener);
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRewardedAdListener.onRewardedAdClicked();
                }
            });
        }
    }
}
