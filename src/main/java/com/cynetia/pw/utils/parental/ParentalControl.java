package com.cynetia.pw.utils.parental;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Parental control blocks adult categories and channels. The setting is kept across runs.
 */
public class ParentalControl {

    private static final String KEY = "parental_control";

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).apply();
    }
}
