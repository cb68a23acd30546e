/*
 * Reports the device's location mode as one of three strings, or null when location is off or the
 * mode can't be read. From KitKat it maps the LOCATION_MODE setting; before that it infers the
 * mode from which providers appear in LOCATION_PROVIDERS_ALLOWED. The resolver is picked once when
 * the class loads.
 */
package com.belbelix.sdk.device;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The possible ways to get the current location.
 */
public final class LocationAccuracyCompat {

    /**
     * Location will be acquired using "GPS and network"
     */
    public static final String HIGH = "high";

    /**
     * Location will be acquired using "network only"
     */
    public static final String BATTERY_SAVING = "batterySaving";

    /**
     * Location will be acquired using "only GPS"
     */
    public static final String SENSORS_ONLY = "sensorsOnly";

    /**
     * Chosen in the static block below and never reassigned.
     */
    private static final AccuracyResolver strategy;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            strategy = new LocationModeAccuracy();
        } else {
            strategy = new ProviderStringAccuracy();
        }
    }

    private LocationAccuracyCompat() {
    }

    /**
     * @param context application's context
     * @return the current location accuracy
     */
    public static String getAccuracy(final Context context) {
        return strategy.resolveAccuracy(context);
    }


    private static final class LocationModeAccuracy implements AccuracyResolver {

        @Override
        public String resolveAccuracy(final Context context) {
            try {
                // getInt throws SettingNotFoundException when the setting is absent, which leads
                // to the null return.
                int accuracy = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (accuracy == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    return HIGH;
                } else if (accuracy == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    return BATTERY_SAVING;
                } else if (accuracy == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    return SENSORS_ONLY;
                }
            } catch (Settings.SettingNotFoundException ignored) {
            }
            // Reached for LOCATION_MODE_OFF, any other unmatched value, or a missing setting.
            return null;
        }
    }

    private static final class ProviderStringAccuracy implements AccuracyResolver {

        @Override
        public String resolveAccuracy(final Context context) {
            //noinspection deprecation
            String allowedProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // A null or empty provider string skips every check and returns null.
            if (!TextUtils.isEmpty(allowedProviders)) {
                // The combined check must come first: a list such as "gps,network" also contains
                // "gps" alone and would otherwise be reported as SENSORS_ONLY. All checks are
                // substring matches on the comma-separated list, not exact entries.
                if (allowedProviders.contains(LocationManager.GPS_PROVIDER) &&
                        allowedProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    return HIGH;
                } else if (allowedProviders.contains(LocationManager.GPS_PROVIDER)) {
                    return SENSORS_ONLY;
                } else if (allowedProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    return BATTERY_SAVING;
                }
            }
            return null;
        }
    }

    private interface AccuracyResolver {

        /**
         * Returns HIGH, BATTERY_SAVING, SENSORS_ONLY, or null.
         */
        String resolveAccuracy(final Context context);
    }
}
