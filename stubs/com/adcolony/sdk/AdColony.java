// Stand-in for AdColony's SDK entry point: an ad network, not rebuilt here. It keeps how it was
// configured; a request fills only while a test has set fillForTests, and is otherwise not filled.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class AdColony {
    public static boolean fillForTests = false;

    private static String sdkVersion = "";
    private static String appId;
    private static List<String> zoneIds;
    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.zoneIds = Arrays.asList(zoneIds.clone());
        sdkVersion = "3.3.5";
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }

    public static List<String> getZoneIds() {
        return zoneIds;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (fillForTests) {
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        } else {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        }
        return true;
    }

    static void reward(AdColonyReward reward) {
        if (rewardListener != null) {
            rewardListener.onReward(reward);
        }
    }
}
