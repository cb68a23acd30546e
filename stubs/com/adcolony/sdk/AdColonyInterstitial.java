// Stand-in for AdColony's AdColonyInterstitial: a filled ad. Shown, it plays to its end, rewards
// through the SDK's reward listener and closes.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        if (listener != null) listener.onOpened(this);
        AdColony.reward(new AdColonyReward(true, zoneId, 1));
        if (listener != null) listener.onClosed(this);
        return true;
    }

    public boolean destroy() {
        expired = true;
        listener = null;
        return true;
    }
}
