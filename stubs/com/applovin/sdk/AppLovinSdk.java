// Stand-in for AppLovin's AppLovinSdk entry point.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    /**
     * This stub ignores the context, which AppLovin's SDK reads its settings from.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }
}
