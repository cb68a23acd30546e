// Stand-in for Google Mobile Ads' RewardItem: what a watched video earned.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
