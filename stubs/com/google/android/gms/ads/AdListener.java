// Stand-in for Google Mobile Ads' AdListener (the served 8.4.0 SDK lacks calls the code makes).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
