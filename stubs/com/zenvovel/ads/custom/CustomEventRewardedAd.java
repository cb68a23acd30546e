// Stand-in for the zenvovel ad SDK's CustomEventRewardedAd: the base of an adapter that loads a
// rewarded ad from another network and reports to the SDK through its listener.
package com.zenvovel.ads.custom;

import android.app.Activity;

import com.zenvovel.ads.AdError;
import com.zenvovel.ads.LifecycleListener;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import java.util.Map;

public abstract class CustomEventRewardedAd {
    protected abstract void loadRewardedAd(Activity activity, CustomEventRewardedAdListener listener, Map<String, String> serverExtras);

    public abstract void showRewardedAd();

    protected abstract void onInvalidate();

    public LifecycleListener getLifecycleListener() {
        return null;
    }

    public interface CustomEventRewardedAdListener {
        void onRewardedAdLoaded();

        void onRewardedAdFailed(AdError error);

        void onRewardedAdStarted();

        void onRewardedAdClicked();

        void onRewardedAdClosed();

        void onRewardedAdCompleted(ZenvovelReward reward);
    }
}
