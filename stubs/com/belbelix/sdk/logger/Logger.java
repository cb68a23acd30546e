// Stand-in for the belbelix ad SDK's logger.
package com.belbelix.sdk.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "Belbelix";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
