/*
 * Reports whether a device lock is set, as a Boolean that is null when the pre-Marshmallow setting
 * is missing. The way of checking is picked once by API level when the class loads.
 */
package com.belbelix.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks if the device is using a lock screen.
 */
public final class LockScreenStateCompat {

    private static final LockStateResolver strategy;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strategy = new Api23LockState();
        } else {
            strategy = new SettingsLockState();
        }
    }

    private LockScreenStateCompat() {
    }

    /**
     * @param context application's context
     * @return true if the system has a lock screen
     */
    public static Boolean isEnabled(final Context context) {
        return strategy.checkLockEnabled(context);
    }

    private static final class Api23LockState implements LockStateResolver {

        @Override
        public Boolean checkLockEnabled(final Context context) {
            // KeyguardManager.isDeviceSecure, added in API 23, is true when a PIN, pattern or
            // password is set.
            return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                    .isDeviceSecure();
        }
    }

    private static final class SettingsLockState implements LockStateResolver {

        @Override
        public Boolean checkLockEnabled(final Context context) {
            // Only a stored value of exactly 1 counts as enabled; any other value gives false.
            try {
                //noinspection deprecation
                return Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
            } catch (Settings.SettingNotFoundException ignored) {
            }

            // Null means the setting was not found, which callers can tell apart from false.
            return null;
        }
    }

    private interface LockStateResolver {

        Boolean checkLockEnabled(final Context context);
    }
}
