/*
 * Shows or hides the remove-ads card on the given activity, showing it only when ads are allowed
 * and a rewarded ad is ready; its buttons play the ad or just hide the card.
 */
package com.cynetia.pw.utils.ads;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import com.cynetia.pw.R;
import com.cynetia.pw.utils.adcontrol.AdStatus;

public class RewardedCardController {
    private static String tag = "RewardedAdsCardView";

    public static void updateRewardCard(Activity activity) {
        // The activity's layout must hold card_remove_ads, which is used without a null check.
        CardView removeCard = activity.findViewById(R.id.card_remove_ads);

        if (AdStatus.isAdAllowed(activity) && RewardedAdManager.rewardedAd != null && RewardedAdManager.rewardedAd.isAvailable()) {
            removeCard.setVisibility(View.VISIBLE);
            Button btnShowRewarded = activity.findViewById(R.id.btn_view_rewarded);
            btnShowRewarded.setOnClickListener(v -> RewardedAdManager.showRewardedAd());
            Button closeRewarded = activity.findViewById(R.id.close_card_remove_ads);
            closeRewarded.setOnClickListener(v -> removeCard.setVisibility(View.GONE));
        } else {
            removeCard.setVisibility(View.GONE);
        }
    }
}
