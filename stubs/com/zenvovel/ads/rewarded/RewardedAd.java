// Stand-in for the zenvovel ad SDK's RewardedAd: an ad network, not rebuilt here. A load fills
// only while a test has set fillForTests; otherwise it fails with no fill, later
// on the main thread as a network's answer comes. A shown ad plays to
// its end, completes with its reward and closes.
package com.zenvovel.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenvovel.ads.AdError;

import java.util.concurrent.TimeUnit;

public class RewardedAd {
    public static boolean fillForTests = false;

    private final String adUnitId;
    private Listener listener;
    private long timeoutMillis;
    private boolean available;

    public RewardedAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNetworkTimeout(long timeout, TimeUnit unit) {
        timeoutMillis = unit.toMillis(timeout);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = fillForTests;
            if (listener == null) {
                return;
            }
            if (available) {
                listener.onRewardedAdLoaded(this);
            } else {
                listener.onRewardedAdFailed(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAvailable() {
        return available;
    }

    public void showAd() {
        if (!available) {
            return;
        }
        available = false;
        if (listener != null) {
            listener.onRewardedAdStarted(this);
            listener.onRewardedAdCompleted(this, ZenvovelReward.success(adUnitId, 1));
            listener.onRewardedAdClosed(this);
        }
    }

    public void destroy() {
        listener = null;
        available = false;
    }

    public interface Listener {
        void onRewardedAdLoaded(RewardedAd ad);

        void onRewardedAdFailed(RewardedAd ad, AdError error);

        void onRewardedAdStarted(RewardedAd ad);

        void onRewardedAdClicked(RewardedAd ad);

        void onRewardedAdClosed(RewardedAd ad);

        void onRewardedAdCompleted(RewardedAd ad, ZenvovelReward reward);

        void onRewardedAdPlaybackError(RewardedAd ad, AdError error);
    }
}
