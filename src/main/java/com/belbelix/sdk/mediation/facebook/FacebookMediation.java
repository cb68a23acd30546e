/*
 * Mediation configuration for the Facebook ads adapters: it reports the network name, an
 * availability check by API level, and adapter builder class names as strings. It keeps local
 * arguments such as test device IDs fixed at construction, and buildArgs merges them with one ad
 * request's server parameters. Instances come from the constructors or from Builder, which can
 * start from an existing instance's arguments.
 */
package com.belbelix.sdk.mediation.facebook;

import android.content.Context;
import android.os.Build;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.device.DeviceId;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.List;

public class FacebookMediation implements MediationConfig {

    private final static String FACEBOOK = "facebook";

    /**
     * Set once in the constructor; buildArgs reads it but adds per-request test devices to a
     * builder from newBuilder() instead.
     */
    private final Args.LocalArgs localArgs;

    private FacebookMediation(final Args.LocalArgs localArgs) {
        // The Facebook test mode follows Belbelix.isTestMode() as it stands at each construction.
        AdSettings.setTestMode(Belbelix.isTestMode());
        this.localArgs = localArgs;
    }

    public FacebookMediation() {
        // Starts with empty local arguments.
        this(new Args.LocalArgs.Builder().build());
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public List<String> names() {
        return Collections.singletonList(FACEBOOK);
    }

    @Override
    public boolean available() {
        // True on API 15 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public Args buildArgs(final AdRequestData adRequestData,
                          final Context context) throws InvalidConfigurationException {
        Args.LocalArgs.Builder localArgsBuilder = localArgs.newBuilder();
        // Test mode is read again for each request, so it can differ from the value given to
        // AdSettings at construction.
        if (Belbelix.isTestMode()) {
            // In test mode both the emulator ID and this device's hashed ID are added as test
            // devices.
            localArgsBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            localArgsBuilder.addTestDevice(DeviceId.getHashDeviceId(context));
        }

        return new Args.Builder()
                .setServerArgs(new Args.ServerArgs.Builder(adRequestData.serverParameters))
                .setLocalArgs(localArgsBuilder)
                .build();
    }

    @Override
    public String getBannerAdapterBuilder() {
        return "com.belbelix.sdk.banner.mediation.facebook.FacebookBannerMediationAdapterBuilder";
    }

    @Override
    public String getInterstitialAdapterBuilder() {
        return "com.belbelix.sdk.interstitial.mediation" +
                ".facebook.FacebookInterstitialMediationAdapterBuilder";
    }

    @Override
    public String getNativeAdapterBuilder() {
        return "com.belbelix.sdk.nativead.mediation.facebook.FacebookNativeMediationAdapterBuilder";
    }

    @Override
    public String getVideoAdapterBuilder() {
        // Returns null: no video adapter builder class is named for this network.
        return null;
    }

    @Override
    public String name() {
        return FACEBOOK;
    }

    public static class Builder {

        /**
         * Null after the no-argument constructor until addTestDevice or build creates it.
         */
        private Args.LocalArgs.Builder localArgs;

        public Builder(final FacebookMediation facebookMediation) {
            // Starts from the given instance's local arguments, so test devices added here join
            // those already set.
            localArgs = new Args.LocalArgs.Builder(facebookMediation.localArgs);
        }

        public Builder() { }

        public Builder addTestDevice(String hashedDeviceId) {
            if (localArgs == null) {
                localArgs = new Args.LocalArgs.Builder();
            }

            localArgs.addTestDevice(hashedDeviceId);
            return this;
        }

        public FacebookMediation build() {
            if (localArgs == null) {
                localArgs = new Args.LocalArgs.Builder();
            }

            return new FacebookMediation(localArgs.build());
        }
    }
}
