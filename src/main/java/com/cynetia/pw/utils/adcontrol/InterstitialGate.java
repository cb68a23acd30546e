/*
 * One static flag, set by the interstitial paths while a load is pending and cleared on close or
 * failure.
 */
package com.cynetia.pw.utils.adcontrol;

public class InterstitialGate {
    public static boolean shown = false;

    public static void clearShown() {
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }

    public static void setShown(boolean shown) {
        InterstitialGate.shown = shown;
    }
}
