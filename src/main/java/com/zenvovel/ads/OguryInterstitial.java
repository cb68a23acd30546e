/*
 * Adapts an Ogury (Presage) interstitial to the custom interstitial listener: loadInterstitial
 * builds and loads the ad for the adUnitId in the server extras, and showInterstitial displays it
 * once the SDK says it can. SDK callbacks are re-posted through a Handler before reaching the
 * listener. Validation and show failures are reported directly instead. onInvalidate destroys the
 * ad and clears the field, after which showInterstitial reports failure rather than showing.
 */
package com.zenvovel.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenvovel.ads.custom.CustomEventInterstitial;

import io.presage.ads.PresageInterstitial;

import java.util.Map;

public class OguryInterstitial extends CustomEventInterstitial implements PresageInterstitial.PresageInterstitialCallback {

    private static final String TAG = "OguryInterstitial";

    private CustomEventInterstitialListener mInterstitialListener;
    private PresageInterstitial mInterstitial;
    /**
     * Created with the object, so it posts to the Looper of the thread that constructed this
     * adapter; SDK callbacks reach the listener on that thread.
     */
    private Handler mHandler = new Handler();
    public static final String AD_UNIT_ID_KEY = "adUnitId";

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        if (extrasAreValid(serverExtras)) {
            String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
            Log.d(TAG, "loadInterstitial adUnitId: " + adUnitId);
            mInterstitial = new PresageInterstitial(context.getApplicationContext(), adUnitId);
            // The callback is registered before load so every load result comes back to this
            // instance.
            mInterstitial.setPresageInterstitialCallback(this);
            mInterstitial.load();
        }
        else {
            Log.d(TAG, "onInterstitialFailed: " + AdError.INVALID_PARAMS);
            // Unlike the SDK callbacks, this failure is delivered synchronously, inside
            // loadInterstitial.
            mInterstitialListener.onInterstitialFailed(AdError.INVALID_PARAMS);
        }
    }

    @Override
    public void onInvalidate() {
        // The null check makes repeated invalidation harmless.
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public void showInterstitial() {
        // Covers a never-built ad, an invalidated one and one the SDK cannot show yet; each case
        // reports UNSPECIFIED to the listener.
        if (mInterstitial != null && mInterstitial.canShow()) {
            mInterstitial.show();
            Log.d(TAG, "showInterstitial: show");
        }
        else {
            Log.d(TAG, "showInterstitial Failed: " + AdError.UNSPECIFIED);
            mInterstitialListener.onInterstitialFailed(AdError.UNSPECIFIED);
        }
    }

    private boolean extrasAreValid(Map<String, String> extras) {
        return extras.containsKey(AD_UNIT_ID_KEY);
    }

    /**
     * An ad is on offer but not loaded yet; onAdLoaded alone reports the load.
     */
    @Override
    public void onAdAvailable() {
        Log.d(TAG, "onAdAvailable");
    }

    @Override
    public void onAdNotAvailable() {
        // No ad to load is reported as NETWORK_NO_FILL.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onAdNotAvailable: " + AdError.NETWORK_NO_FILL);
                mInterstitialListener.onInterstitialFailed(AdError.NETWORK_NO_FILL);
            }
        });
    }

    @Override
    public void onAdLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onAdLoaded");
                mInterstitialListener.onInterstitialLoaded();
            }
        });
    }

    @Override
    public void onAdClosed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onAdClosed");
                mInterstitialListener.onInterstitialDismissed();
            }
        });
    }

    @Override
    public void onAdError(int errorCode) {
        // The SDK error code is dropped; every error becomes UNSPECIFIED.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onAdError: " + AdError.UNSPECIFIED);
                mInterstitialListener.onInterstitialFailed(AdError.UNSPECIFIED);
            }
        });
    }

    @Override
    public void onAdDisplayed() {
        // The SDK's displayed event is forwarded as onInterstitialShown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onInterstitialShown");
                mInterstitialListener.onInterstitialShown();
            }
        });
    }
}
