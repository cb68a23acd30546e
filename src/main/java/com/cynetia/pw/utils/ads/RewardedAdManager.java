/*
 * Keeps one static Zenvovel rewarded ad and drives its cycle. initRewardedAd builds it and starts
 * a load. A finished load refreshes the remove-ads card, completion turns ads off for a period and
 * shows the dialog, and closing starts the next load. initRewardedAd must run before
 * loadRewardedAd, isRewardedAvailable or showRewardedAd, which use the field without a null check.
 */
package com.cynetia.pw.utils.ads;

import android.app.Activity;
import android.util.Log;

import com.zenvovel.ads.AdError;
import com.zenvovel.ads.rewarded.RewardedAd;
import com.zenvovel.ads.rewarded.ZenvovelReward;

import java.util.concurrent.TimeUnit;

public class RewardedAdManager {
    private static String tag = "RewardedVideoManager";
    public static RewardedAd rewardedAd;

    public static void initRewardedAd(Activity activity) {
        // The listener below keeps this activity for as long as the static ad lives, so the ad
        // of an earlier activity is destroyed first.
        if (rewardedAd != null)
            rewardedAd.destroy();
        rewardedAd = new RewardedAd(activity, "332");
        rewardedAd.setNetworkTimeout(40, TimeUnit.SECONDS);
        rewardedAd.setListener(new RewardedAd.Listener() {
            @Override
            public void onRewardedAdClicked(RewardedAd rewardedAd) {
                Log.d(tag, "onRewardedAdClicked");
            }

            @Override
            public void onRewardedAdClosed(RewardedAd rewardedAd) {
                Log.d(tag, "onRewardedAdClosed");
                // Loading the next ad here makes onRewardedAdLoaded run again, which shows the
                // card once that ad is ready.
                loadRewardedAd();
            }

            @Override
            public void onRewardedAdCompleted(RewardedAd rewardedAd, ZenvovelReward zenvovelReward) {
                Log.d(tag, "onRewardedAdCompleted");
                // Runs before the dialog. It passes the "TAM_check_every" key to Hawk.put, and the
                // dialog reads that same key through Hawk.get.
                TemporalAdsManager.setTemporalEnabled(false);
                // activity is the one passed to initRewardedAd, so the dialog opens there.
                TemporalAdsManager.showTemporalDialog(activity);
            }

            @Override
            public void onRewardedAdFailed(RewardedAd rewardedAd, AdError adError) {
                Log.d(tag, "onRewardedAdFailed: " + adError);
                if (adError != null) {
                    Log.d(tag, "onRewardedAdFailed: " + adError.toString());
                }
            }

            @Override
            public void onRewardedAdLoaded(RewardedAd rewardedAd) {
                Log.d(tag, "onRewardedAdLoaded");
                // The card checks availability itself and hides when ads are off, for example
                // right after a completed reward.
                RewardedCardController.updateRewardCard(activity);
            }

            @Override
            public void onRewardedAdPlaybackError(RewardedAd rewardedAd, AdError adError) {
                Log.d(tag, "onRewardedAdPlaybackError");
            }

            @Override
            public void onRewardedAdStarted(RewardedAd rewardedAd) {
                Log.d(tag, "onRewardedAdStarted");
            }
        });
        loadRewardedAd();
    }

    public static void loadRewardedAd() {
        rewardedAd.loadAd();
    }

    public static Boolean isRewardedAvailable() {
        return rewardedAd.isAvailable();
    }

    public static void showRewardedAd() {
        // Nothing happens when no ad is ready; the card only offers its button once one has
        // loaded.
        if (isRewardedAvailable())
            rewardedAd.showAd();
    }
}
