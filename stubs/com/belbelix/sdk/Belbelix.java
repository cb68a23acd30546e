// Stand-in for the belbelix ad SDK's entry point (its other parts are not in this project).
package com.belbelix.sdk;

public class Belbelix {
    private static boolean testMode;

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        Belbelix.testMode = testMode;
    }
}
