// Stand-in for Facebook Audience Network's AdSettings test-mode switch (the network is an ad service).
package com.facebook.ads;

public class AdSettings {
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
